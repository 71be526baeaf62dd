// Stand-in for the Android wearable support library's FragmentGridPagerAdapter (not served here): puts the
// fragment of the shown row and column into the pager.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentGridPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    void show(GridViewPager pager, int row, int column) {
        Fragment fragment = getFragment(row, column);
        if (fragment != null) {
            fragmentManager.beginTransaction().replace(pager.getId(), fragment).commitAllowingStateLoss();
        }
    }
}
