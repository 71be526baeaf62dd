/*
 * Supplies the CBS pager with one SubHeroCbsFragment per entry of a list handed over at
 * construction. getItem creates or reuses a cached fragment and gives it a fresh argument bundle.
 * The bundle carries the entry, the i8 flag, a localized title, an icon resource, and a flag that
 * says whether the page may set the action-bar title. Titles and icons are chosen from the entry's
 * CbsType, and icons also depend on the i8 flag, which the caller sets through setI8 before the
 * pager first asks for items. Indexes are reduced modulo the list size.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData;
import de.torvatec.android.remote.model.dto.VehicleStatus.CbsData.CbsType;

import java.util.List;

public class CbsPagerAdapter extends FragmentPagerAdapter
{

    private final Context context;
    /**
     * The page count is taken once from the list size in the constructor. getCount returns this
     * value, not the list's current size.
     */
    private final int count;
    /**
     * Cache of fragments by real index, sized to count and filled lazily by getOrCreateFragment.
     */
    private SubHeroCbsFragment[] fragments = null;
    private final List<CbsData> cbsList;

    private boolean isI8;

    /**
     * Compared with the requested index in getFragment. This class never assigns it, so it stays 0
     * and only page 0 is created with change_title set to true.
     */
    private int currentPosition;

    @Override
    public Fragment getItem(final int index)
    {
        return this.getFragment(index);
    }

    public CbsPagerAdapter(final Context context, final FragmentManager fm, final List<CbsData> cbsList)
    {
        super(fm);
        this.context = context;
        this.count = cbsList.size();
        this.fragments = new SubHeroCbsFragment[this.count];
        this.cbsList = cbsList;
    }

    @Override
    public int getCount()
    {
        return this.count;
    }

    public SubHeroCbsFragment getFragment(final int index)
    {
        final SubHeroCbsFragment fragment = this.getOrCreateFragment(index);
        final boolean changeTitle = index == this.currentPosition;
        final CbsData cbsData = this.getCbsData(index);
        final Bundle arguments = this.createArguments(cbsData, changeTitle);
        // Arguments are rebuilt on every call, so a reused fragment receives the current isI8
        // value and title.
        fragment.setArguments(arguments);
        return fragment;
    }

    private Bundle createArguments(final CbsData cbsData, final boolean changeTitle)
    {
        final CbsType type = cbsData.getType();

        final Bundle arguments = new Bundle();
        arguments.putSerializable("cbs", cbsData);
        arguments.putBoolean("is_i8", this.isI8);
        arguments.putString("title", this.getTitle(type));
        arguments.putBoolean("change_title", changeTitle);
        arguments.putInt("imageId", this.getImageId(type));
        return arguments;
    }

    public CbsData getCbsData(final int index)
    {
        // The modulo wraps out-of-range indexes onto the list; with 3 entries, index 4 reads entry
        // 1. With an empty list getCount is 0, so the pager requests no items.
        return this.cbsList.get(index % this.count);
    }

    private SubHeroCbsFragment getOrCreateFragment(final int index)
    {
        final int realIndex = index % this.count;

        final SubHeroCbsFragment fragment;
        // A fragment is created once per real index and then reused, so with three entries indexes
        // 1 and 4 share one fragment.
        if (this.fragments[realIndex] != null)
        {
            fragment = this.fragments[realIndex];
        }
        else
        {
            this.fragments[realIndex] = new SubHeroCbsFragment();
            fragment = this.fragments[realIndex];
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        final String result;

        // Once a fragment exists, its title comes from the arguments it was last given. Otherwise
        // the title is computed from the entry's type, which yields the same text.
        if (this.fragments[position] != null)
        {
            result = this.fragments[position].getArguments().getString("title");
        }
        else
        {
            final CbsData cbsData = this.getCbsData(position);
            result = this.getTitle(cbsData.getType());
        }

        return result;
    }

    public int getImageId(final CbsType type)
    {
        int imageId;

        // This switch has no null check; callers pass entries that the activity has already
        // filtered to non-null types. Types without a case fall back to the i3 front brake icon.
        switch (type)
        {
            case BRAKE_FLUID:
                imageId = R.drawable.icon_statusdetailview_cbs3;
                break;
            case BRAKE_PADS_FRONT:
                // The i8 or i3 icon is chosen by isI8. Brake fluid and oil use the same icon for
                // both.
                imageId = this.isI8 ? R.drawable.icon_vehicle_status_cbs_brakedisc_i8_front
                        : R.drawable.icon_vehicle_status_cbs_brakedisc_i3_front;
                break;
            case BRAKE_PADS_REAR:
                imageId = this.isI8 ? R.drawable.icon_vehicle_status_cbs_brakedisc_i8_rear
                        : R.drawable.icon_vehicle_status_cbs_brakedisk_i3_rear;
                break;
            case EMISSION_CHECK:
                imageId = this.isI8 ? R.drawable.icon_vehicle_status_cbs_emission_inspection_i8
                        : R.drawable.icon_vehicle_status_cbs_emission_inspection_i3;
                break;
            case OIL:
                imageId = R.drawable.icon_statusdetailview_cbs1;
                break;
            case VEHICLE_CHECK:
                imageId = this.isI8 ? R.drawable.icon_statusdetailview_cbs_inspection_i8
                        : R.drawable.icon_statusdetailview_cbs_inspection_i3;
                break;
            case VEHICLE_TUV:
                imageId = this.isI8 ? R.drawable.icon_vehicle_status_cbs_tsa_i8 : R.drawable.icon_vehicle_status_cbs_tsa_i3;
                break;
            default:
                imageId = R.drawable.icon_vehicle_status_cbs_brakedisc_i3_front;
                break;
        }

        return imageId;
    }

    public String getTitle(final CbsType type)
    {
        // A null type gives the empty title, and unlisted types fall back to the enum constant's
        // name.
        String title = "";

        if (type != null)
        {
            switch (type)
            {
                case BRAKE_FLUID:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEFLUID);
                    break;
                case BRAKE_PADS_FRONT:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_FRONT);
                    break;
                case BRAKE_PADS_REAR:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_BRAKEDISC_REAR);
                    break;

                case EMISSION_CHECK:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_EMISSION_INSPECTION);
                    break;
                case OIL:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_OIL_CHANGE);
                    break;
                case VEHICLE_CHECK:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_INSPECTION);
                    break;
                case VEHICLE_TUV:
                    title = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_BTN_TSA);
                    break;
                default:{
                    title = type.name();
                    break;
                }
            }
        }

        return title;
    }

    public void setI8(final boolean i8)
    {
        // Must be called before pages are created, because createArguments and getImageId read the
        // flag at that point.
        this.isI8 = i8;
    }

}
