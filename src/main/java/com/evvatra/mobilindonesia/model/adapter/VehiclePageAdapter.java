/*
 * Builds each pager page by asking an inner VehicleAdapter for a cell view, so pages and grid
 * cells look the same. The page view itself is the key object the pager tracks, which is why
 * isViewFromObject compares identity.
 */
package com.evvatra.mobilindonesia.model.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.util.ArrayList;

/**
 * Pager adapter of the vehicle screen: one vehicle a page, shown as the grid shows it.
 */
public class VehiclePageAdapter extends PagerAdapter {

    private final VehicleAdapter vehicleAdapter;

    public VehiclePageAdapter(ArrayList<Vehicle> vehicleList) {
        this.vehicleAdapter = new VehicleAdapter(vehicleList);
    }

    @Override
    public int getCount() {
        return vehicleAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No convertView is passed, so each page is a newly inflated view. The container is given
        // only for layout params, and the view is added to it explicitly.
        View view = vehicleAdapter.getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
