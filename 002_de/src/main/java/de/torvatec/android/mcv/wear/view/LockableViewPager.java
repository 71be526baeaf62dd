package de.torvatec.android.mcv.wear.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's pager (no caller locks its paging, so it pages like any ViewPager).
 */
public class LockableViewPager extends ViewPager {

    /**
     * Adds nothing to ViewPager. This two-argument constructor is the one layout inflation needs.
     */
    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
