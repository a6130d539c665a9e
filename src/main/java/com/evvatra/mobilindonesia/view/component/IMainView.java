/*
 * Operations the vehicle list screen offers: requesting data, optionally as a refresh, rendering a
 * list, and showing a message.
 */
package com.evvatra.mobilindonesia.view.component;

import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.util.ArrayList;

public interface IMainView {

    void getVehicleList(Boolean refresh);
    void showVehicleList(ArrayList<Vehicle> vehicleList);
    void showToast(String message);

}
