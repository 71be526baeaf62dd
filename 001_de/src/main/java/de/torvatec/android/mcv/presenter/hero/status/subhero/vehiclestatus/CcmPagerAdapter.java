/*
 * Backs the check-control pager with one SubHeroCcmFragment per message, created lazily and cached
 * by index. getItem hands the fragment a new bundle holding its message under "ccMsg".
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import de.torvatec.android.remote.model.dto.VehicleStatus.CheckControlMessage;

import java.util.List;

public class CcmPagerAdapter extends FragmentPagerAdapter
{

    private final List<CheckControlMessage> ccms;
    private SubHeroCcmFragment[] fragments = null;

    @Override
    public Fragment getItem(final int index)
    {
        return this.getFragment(index);
    }

    public CcmPagerAdapter(final FragmentManager manager, final List<CheckControlMessage> ccms)
    {
        super(manager);
        this.fragments = new SubHeroCcmFragment[ccms.size()];
        this.ccms = ccms;
    }

    @Override
    public int getCount()
    {
        // The count is the array length, fixed from the message list at construction.
        return this.fragments.length;
    }

    public SubHeroCcmFragment getFragment(final int index)
    {
        if (this.fragments[index] == null)
        {
            this.fragments[index] = new SubHeroCcmFragment();
        }

        // The bundle is rebuilt on every call, so a cached fragment is always given the message at
        // its own index.
        final Bundle arguments = new Bundle();
        arguments.putSerializable("ccMsg", this.ccms.get(index));
        this.fragments[index].setArguments(arguments);

        return this.fragments[index];
    }

}
