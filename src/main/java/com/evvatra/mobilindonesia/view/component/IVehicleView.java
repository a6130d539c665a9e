/*
 * Operations a vehicle screen offers: rendering a list of vehicles and showing a message.
 */
package com.evvatra.mobilindonesia.view.component;

import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.util.ArrayList;

public interface IVehicleView {

    void showVehicleList(ArrayList<Vehicle> vehicleList);
    void showToast(String message);

}
