package de.torvatec.android.mcv.presenter.hero;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.HeroVisibilityListener;
import de.torvatec.android.remote.communication.statistics.StatisticsListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * The hero screen: the Status, Mobility and Efficiency heroes side by side in a pager; the action bar names the one
 * shown, and heroes that registered for it are told when they are shown or hidden.
 */
public class HeroActivity extends McvBaseActivity implements ViewPager.OnPageChangeListener {
    /** The heroes by class name and title, in page order; a hero the build leaves out gets no page. */
    private static final Object[][] HEROES = {
            {"de.torvatec.android.mcv.presenter.hero.status.StatusFragment", R.string.hero_status},
            {"de.torvatec.android.mcv.presenter.hero.mobility.MobilityFragment", R.string.hero_mobility},
            {"de.torvatec.android.mcv.presenter.hero.efficiency.EfficiencyFragment", R.string.hero_efficiency}};

    /**
     * heroClasses and heroTitles run in parallel: the same index is the same hero and its pager
     * position.
     */
    private final List<String> heroClasses = new ArrayList<String>();
    private final List<String> heroTitles = new ArrayList<String>();
    private final List<HeroVisibilityListener> visibilityListeners = new ArrayList<HeroVisibilityListener>();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHeroActionBar();
        setContentView(R.layout.hero_activity);
        for (Object[] hero : HEROES) {
            try {
                // Only checks that the class is in the build, and runs its static initialisation;
                // a missing hero moves the later ones up a position.
                Class.forName((String) hero[0]);
                heroClasses.add((String) hero[0]);
                // Added only after the class was found, which keeps the two lists aligned.
                heroTitles.add(getString((Integer) hero[1]));
            } catch (ClassNotFoundException e) {
                // not in this build
            }
        }
        pager = (ViewPager) findViewById(R.id.heroPager);
        pager.setAdapter(new HeroPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(this);
        // With no hero found the pager is empty and the header shows the app name.
        setHeroActionBarHeader(heroTitles.isEmpty() ? getString(R.string.app_name) : heroTitles.get(0));
    }

    /** The efficiency statistics and the settings, from the action bar (started by name, as the heroes are found). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hero, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Names are relative to "de.torvatec.android.mcv.presenter.": "settings.SettingsActivity"
        // starts de.torvatec.android.mcv.presenter.settings.SettingsActivity.
        String screen = item.getItemId() == R.id.action_settings ? "settings.SettingsActivity"
                : item.getItemId() == R.id.action_statistics ? "hero.efficiency.subhero.SubHeroStatisticsActivity"
                : item.getItemId() == R.id.action_weekly_planner ? "hero.status.subhero.weeklyplanner.SubHeroWeeklyPlannerOverviewActivity" : null;
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent().setClassName(this, "de.torvatec.android.mcv.presenter." + screen));
        return true;
    }

    /** The efficiency hero registers when it is created: it hears the last trip stored (the car selection fetched it before). */
    public void registerVisibilityListener(HeroVisibilityListener listener) {
        // A listener registering twice is kept once and fetches the last trip only once.
        if (!visibilityListeners.contains(listener)) {
            visibilityListeners.add(listener);
            getStatisticCommunication().fetchLastTrip(false);
        }
        // Matched by exact class name, so only the hero listed for the current page hears onShow
        // here.
        if (listener.getClass().getName().equals(heroClasses.get(pager.getCurrentItem()))) {
            listener.onShow(); // the hero shown first gets no page change
        }
    }

    /** Back from another screen: a car selection there dropped every statistics listener, so the efficiency hero listens again and hears the last trip. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only listeners that are also StatisticsListener2 are added back.
        for (HeroVisibilityListener listener : visibilityListeners) {
            if (listener instanceof StatisticsListener2) {
                getStatisticCommunication().addListener((StatisticsListener2) listener);
                getStatisticCommunication().fetchLastTrip(false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes both lists, as the adapter built the pages from them.
        setHeroActionBarHeader(heroTitles.get(position));
        final String shown = heroClasses.get(position);
        for (HeroVisibilityListener listener : visibilityListeners) {
            // Every other registered hero hears onHide, even one already hidden, so onHide can
            // arrive repeatedly.
            if (listener.getClass().getName().equals(shown)) {
                listener.onShow();
            } else {
                listener.onHide();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class HeroPagerAdapter extends FragmentPagerAdapter {
        HeroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Created by name with no arguments; FragmentPagerAdapter calls this only for a
            // position with no fragment yet.
            return Fragment.instantiate(HeroActivity.this, heroClasses.get(position));
        }

        @Override
        public int getCount() {
            // Counts the heroes found in the build, not the HEROES rows.
            return heroClasses.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return heroTitles.get(position);
        }
    }
}
