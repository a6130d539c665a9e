/*
 * PureMVC proxy that hands getVehicleList on to a VehicleData it creates in its constructor.
 * getInstance registers one VehicleProxy under NAME with ApplicationFacade the first time it is
 * needed. After that it returns the registered object, so callers share one proxy through the
 * facade rather than through the static field alone.
 */
package com.evvatra.mobilindonesia.model.proxy;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class VehicleProxy extends Proxy implements IVehicleData {

    public static final String NAME = "VehicleProxy";
    private static VehicleProxy instance = null;
    private IVehicleData vehicleData;

    public VehicleProxy(String proxyName) {
        super(proxyName);
        this.vehicleData = new VehicleData();
    }

    /**
     * If registration or retrieval throws, the error is logged and the previously cached instance
     * is returned, which is null if no call has succeeded yet.
     */
    public static VehicleProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(VehicleProxy.NAME)) {
                ApplicationFacade.getInstance().registerProxy(new VehicleProxy(VehicleProxy.NAME));
            }
            // The cast assumes whatever is registered under NAME is a VehicleProxy.
            instance = (VehicleProxy) ApplicationFacade.getInstance().retrieveProxy(VehicleProxy.NAME);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return instance;
    }

    @Override
    public void getVehicleList() {
        try {
            this.vehicleData.getVehicleList();
        } catch (Exception e) {
            this.sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get vehicle list", e));
        }
    }

}
