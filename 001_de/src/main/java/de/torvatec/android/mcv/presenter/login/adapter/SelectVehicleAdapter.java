/*
 * Supplies the pages of the vehicle gallery pager, one CarImageFragment per vehicle in the list
 * given through setVehicles. Each page is built with the hosting FragmentCarSelect, so a tap on a
 * page can call back into that fragment to confirm the choice.
 */
package de.torvatec.android.mcv.presenter.login.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import de.torvatec.android.mcv.presenter.login.fragment.CarImageFragment;
import de.torvatec.android.mcv.presenter.login.fragment.FragmentCarSelect;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;

import java.util.List;

/**
 * Swipe images with cars
 * 
 */
public class SelectVehicleAdapter extends FragmentPagerAdapter
{
    private final FragmentCarSelect hostFragment;

    /**
     * Stays null until setVehicles is called; until then getCount reports 0 pages and getVehicle
     * returns null.
     */
    private List<Vehicle> vehicles;

    public SelectVehicleAdapter(FragmentManager fragmentManager, FragmentCarSelect hostFragment)
    {
        super(fragmentManager);
        this.hostFragment = hostFragment;
    }

    public void setVehicles(List<Vehicle> vehicles)
    {
        this.vehicles = vehicles;
    }

    public Vehicle getVehicle(int position)
    {
        Vehicle v = null;
        if (null != vehicles)
        {
            v = vehicles.get(position);
        }

        return v;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Relies on the pager asking only for positions below getCount, so the list is set and the
        // index is in range here.
        return new CarImageFragment(vehicles.get(position), this.hostFragment);
    }

    @Override
    public int getCount()
    {
        int vehicleCount = 0;

        if (null != vehicles)
        {
            vehicleCount = vehicles.size();
        }

        return vehicleCount;
    }
}
