/*
 * Fetches the vehicle list off the UI thread and broadcasts it. getVehicleList starts a new
 * GetVehicleTask. The task's doInBackground reads JSON from URL_VEHICLE through HTTPProxy and
 * parses it with Gson into an ArrayList of Vehicle. Its onPostExecute posts that list as the
 * "MainMediator.ShowVehicleList" notification. Failures at each stage are sent as "LogCommand"
 * notifications and never propagate to the caller.
 */
package com.evvatra.mobilindonesia.model.proxy;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.domain.vehicle.Vehicle;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VehicleData implements IVehicleData{

    public static final String NAME = "VehicleData";
    public static final String URL_VEHICLE = "https://api.vehicles.example/mobilindonesia/services/getVehicleList";

    public String dataHTML = "";

    @Override
    public void getVehicleList() {
        try {

            // A fresh task on every call, because an AsyncTask instance can be executed only once;
            // the field keeps just the latest one.
            this.getVehicleTask = new GetVehicleTask();
            // The empty string argument is never read by doInBackground.
            this.getVehicleTask.execute("");

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get vehicle list", e));
        }
    }

    private GetVehicleTask getVehicleTask;
    public class GetVehicleTask extends AsyncTask<String, Integer, ArrayList<Vehicle>> {

        /**
         * Starts as an empty list, so a failure before the parse assigns it makes doInBackground
         * return an empty list rather than null.
         */
        private ArrayList<Vehicle> resultList = new ArrayList<>();

        @Override
        protected ArrayList<Vehicle> doInBackground(String... params) {

            try {

                String resultJSON = HTTPProxy.getInstance().getJSON(URL_VEHICLE);
                // The TypeToken keeps the generic element type, so Gson builds Vehicle objects
                // instead of untyped maps.
                Type listType = new TypeToken<ArrayList<Vehicle>>(){}.getType();
                this.resultList = new Gson().fromJson(resultJSON, listType);

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get data vehicle data", e));
            }

            // On an exception this is whatever resultList held before, which on first use is the
            // empty list.
            return this.resultList;

        }

        @Override
        protected void onPostExecute(ArrayList<Vehicle> resultList) {

            try {

                // Runs on the UI thread, so whoever handles this notification can touch views
                // directly.
                ApplicationFacade.getInstance().sendNotification("MainMediator.ShowVehicleList", resultList);

            } catch (Exception e) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show vehicle data", e));
            }

        }

    }

}
