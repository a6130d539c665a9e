/*
 * Shows the given vehicle list as grid cells, filling each cell's title and price from the Vehicle
 * at that position.
 */
package com.evvatra.mobilindonesia.model.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.util.ArrayList;

/**
 * Grid adapter of the main screen: one item_vehicle view a vehicle, with its title and price.
 */
public class VehicleAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the grid reflects later changes to this list once it is told that the
     * data changed.
     */
    private final ArrayList<Vehicle> vehicleList;

    public VehicleAdapter(ArrayList<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public int getCount() {
        return vehicleList.size();
    }

    @Override
    public Vehicle getItem(int position) {
        return vehicleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given. Inflating with attachToRoot false leaves
        // adding the view to the caller.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
        Vehicle vehicle = getItem(position);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(vehicle.getTitle());
        ((TextView) view.findViewById(R.id.txtPrice)).setText(vehicle.getPrice().toPlainString());
        return view;
    }
}
