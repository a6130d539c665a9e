/*
 * Contract for starting a vehicle list fetch; the void method means results arrive some other way.
 */
package com.evvatra.mobilindonesia.model.proxy;

public interface IVehicleData {
    void getVehicleList();
}
