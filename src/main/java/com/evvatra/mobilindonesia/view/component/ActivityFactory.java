/*
 * Starts one of three screens by matching a type string against the constants below. The matching
 * activity class is launched from the Activity that ApplicationFacade currently holds, using that
 * activity's application context for the Intent. Any failure, including a null type, is logged as
 * a "LogCommand" notification instead of thrown.
 */
package com.evvatra.mobilindonesia.view.component;

import android.app.Activity;
import android.content.Intent;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class ActivityFactory {

    public static final String NAME = "ActivityFactory";
    public static final String SPLASH = NAME + ".Splash";
    public static final String MAIN_ACTIVITY = NAME + ".MainActivity";
    public static final String VEHICLE_ACTIVITY = NAME + ".VehicleActivity";

    public static void NewActivity(String type) {
        try {

            Activity activity = ApplicationFacade.getInstance().getActivity();
            Intent intent = null;

            // The three checks are independent ifs; a type matching none of the constants leaves
            // intent null when startActivity is reached.
            if (type.equals(SPLASH))
                intent = new Intent(activity.getApplicationContext(), SplashActivity.class);

            if (type.equals(MAIN_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), MainActivity.class);

            if (type.equals(VEHICLE_ACTIVITY))
                intent = new Intent(activity.getApplicationContext(), VehicleActivity.class);

            activity.startActivity(intent);

        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create new activity", e));
        }
    }

}
