package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Page 0: the route by public transport as a list of its legs; page 1: the walk on the map. */
class RouteListAndMapPagerAdapter extends FragmentPagerAdapter
{
   RouteListAndMapPagerAdapter(final FragmentManager fm)
   {
      super(fm);
   }

   @Override
   public int getCount()
   {
      return 2;
   }

   @Override
   public Fragment getItem(final int position)
   {
      // Any position other than 0 gives the walk page. FragmentPagerAdapter calls this only when
      // it does not already hold the page's fragment.
      return position == 0 ? new IntermodalRoutesListFragment() : new IntermodalRoutesWalkFragment();
   }
}
