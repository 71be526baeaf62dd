/*
 * Feeds a vertical stack of maneuver fragments to a wearable grid pager: each row has one column,
 * and the row count is maxCount. Fragments and received data are kept in maps keyed by row index.
 * init sizes the pager and creates missing fragments; add routes data by its index to the matching
 * fragment and remembers it for getData. Row 0 starts in the loading state and other rows in the
 * error state until their data arrives.
 */
package de.torvatec.android.mcv.wear.navigation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

import de.torvatec.android.common.util.L;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

import java.util.HashMap;
import java.util.Map;

public class ManeuverGridPagerAdapter extends FragmentGridPagerAdapter {

    /**
     * Starts at 1 to match the single fragment created in the constructor, so the pager has one
     * page before init runs.
     */
    private int maxCount = 1;

    Map<Integer, FragmentManeuver> wearManeuverFragmentMap = new HashMap<>();
    Map<Integer, WearManeuverData> wearManeuverDataMap = new HashMap<>();

    public ManeuverGridPagerAdapter(final FragmentManager fm) {
        super(fm);
        final FragmentManeuver fragment = new FragmentManeuver();
        wearManeuverFragmentMap.put(0, fragment);
    }

    @Override
    public Fragment getFragment(final int row, final int column) {
        // The column is ignored. It returns null for a row with no fragment; after init, rows 0 to
        // maxCount-1 all have one.
        return wearManeuverFragmentMap.get(row);
    }

    @Override
    public int getRowCount() {
        return maxCount;
    }

    @Override
    public int getColumnCount(final int rowNum) {
        return 1;
    }

    /**
     * Data arriving again for the same index replaces the earlier entry. The panel state is set
     * before setManeuver; once views exist, setManeuver then hides both panels.
     */
    public void add(final WearManeuverData wearManeuverData) {
        FragmentManeuver fragment = wearManeuverFragmentMap.get(wearManeuverData.getIndex());

        if (fragment == null) {
            L.d("should not happen");
            fragment = new FragmentManeuver();
            wearManeuverFragmentMap.put(wearManeuverData.getIndex(), fragment);
        }

        wearManeuverDataMap.put(wearManeuverData.getIndex(), wearManeuverData);

        if (wearManeuverData.getIndex() == 0) {
            fragment.showNavigationLoader();
        } else {
            fragment.hideNavigationLoader();
        }

        fragment.setManeuver(wearManeuverData);
    }

    public WearManeuverData getData(final int index) {
        return wearManeuverDataMap.get(index);
    }

    /**
     * Existing fragments are kept. If maxCount is lowered, extra entries stay in the maps but
     * getRowCount hides them. Example: init(3) keeps row 0 from the constructor and creates rows 1
     * and 2 with the loader off.
     */
    public void init(final int maxCount) {
        this.maxCount = maxCount;
        L.d("maxCount: " + maxCount);

        for (int i = 0; i < maxCount; i++) {
            FragmentManeuver fragment = wearManeuverFragmentMap.get(i);

            if (fragment == null) {
                fragment = new FragmentManeuver();
                if (i == 0) {
                    fragment.showNavigationLoader();
                } else {
                    fragment.hideNavigationLoader();
                }
                wearManeuverFragmentMap.put(i, fragment);
            }
        }
    }
}
