/*
 * Connects the main screen to vehicle data through PureMVC notifications and caches the last list
 * shown. GET_VEHICLE_LIST shows the cached list when it has entries and otherwise asks
 * VehicleProxy to load; REFRESH always asks VehicleProxy. SHOW_VEHICLE_LIST stores the
 * notification body as the cache and passes it to the view component, which must implement
 * IMainView. getInstance registers the mediator with the facade on first use and returns the
 * registered one afterwards.
 */
package com.evvatra.mobilindonesia.view.mediator;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.model.proxy.VehicleProxy;
import com.evvatra.mobilindonesia.view.component.IMainView;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MainMediator extends Mediator {
    public static final String NAME = "MainMediator";
    public static final String SHOW_VEHICLE_LIST =NAME+".ShowVehicleList";
    public static final String GET_VEHICLE_LIST =NAME+".GetVehicleList";
    public static final String REFRESH =NAME+".Refresh";

    private static MainMediator instance=null;
    private IMainView mainView;
    private ArrayList<Vehicle> vehicleList;

    /**
     * If the lookup throws, the error is logged and the previous static value is returned, which
     * is null when no lookup has succeeded before.
     */
    public static MainMediator getInstance(){
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().registerMediator(new MainMediator(NAME, null));

            instance = (MainMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        }
        catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return instance;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{SHOW_VEHICLE_LIST,GET_VEHICLE_LIST,REFRESH};
    }

    public MainMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(GET_VEHICLE_LIST)) {
            try {
                // A null list and an empty list are both treated as "nothing cached" and trigger a
                // load.
                if (vehicleList==null){
                    VehicleProxy.getInstance().getVehicleList();
                }
                else if(vehicleList.size()==0){
                    VehicleProxy.getInstance().getVehicleList();
                }
                else{
                    mainView=(IMainView) getViewComponent();
                    mainView.showVehicleList(vehicleList);
                }
            } catch (Exception ex) {
                this.sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't get vehicle list", ex));
            }
        }

        // The three checks are independent ifs, but each name matches only one of them, so a
        // notification is handled once.
        if (notification.getName().equals(REFRESH)) {
            try {
                VehicleProxy.getInstance().getVehicleList();
            } catch (Exception ex) {
                this.sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't refresh", ex));
            }
        }

        if (notification.getName().equals(SHOW_VEHICLE_LIST)) {
            try {
                // The cache is assigned before the view call, so a later GET_VEHICLE_LIST can
                // reuse the list even if showing it throws here.
                vehicleList=(ArrayList<Vehicle>)notification.getBody();
                mainView=(IMainView) getViewComponent();
                mainView.showVehicleList(vehicleList);
            } catch (Exception ex) {
                this.sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't show vehicle list", ex));
            }
        }
    }
}
