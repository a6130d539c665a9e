/*
 * Holds the vehicle list for the vehicle screen and passes it to that screen on request. SET_DATA
 * stores the notification body as the list; SHOW_VEHICLE_LIST hands the stored list to the view
 * component, which must implement IVehicleView. SET_DATA therefore has to arrive before
 * SHOW_VEHICLE_LIST. Otherwise the view receives null and only shows its refresh toast.
 * getInstance registers the mediator with the facade on first use.
 */
package com.evvatra.mobilindonesia.view.mediator;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;
import com.evvatra.mobilindonesia.view.component.IVehicleView;

import java.util.ArrayList;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class VehicleMediator extends Mediator {
    public static final String NAME = "VehicleMediator";
    public static final String SHOW_VEHICLE_LIST =NAME+".ShowVehicleList";
    public static final String SET_DATA=NAME+".SetData";
    private static VehicleMediator instance=null;

    private IVehicleView vehicleView;
    /**
     * Stays null until the first SET_DATA; each later SET_DATA replaces it.
     */
    private ArrayList<Vehicle> vehicleList;

    public static VehicleMediator getInstance(){
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME))
                ApplicationFacade.getInstance().registerMediator(new VehicleMediator(NAME, null));

            instance = (VehicleMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        }
        catch (Exception ex){
            ApplicationFacade.getInstance().sendNotification("LogCommand",
                    LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return instance;
    }


    @Override
    public String[] listNotificationInterests() {
        return new String[]{SHOW_VEHICLE_LIST,SET_DATA};
    }

    public VehicleMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(SHOW_VEHICLE_LIST)) {
            try {
                vehicleView=(IVehicleView) getViewComponent();
                // The stored list is passed as it is, null included; the view decides what to show
                // when it is null or empty.
                vehicleView.showVehicleList(vehicleList);
            } catch (Exception ex) {
                this.sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't show vehicle list", ex));
            }
        }

        if (notification.getName().equals(SET_DATA)) {
            try {
               // An unchecked cast: a body of the wrong element type is not caught here but only
               // when its elements are read.
               vehicleList=(ArrayList<Vehicle>)notification.getBody();
            } catch (Exception ex) {
                this.sendNotification("LogCommand",
                        LogFactory.newLogError(NAME, "Can't show vehicle list", ex));
            }
        }
    }
}
