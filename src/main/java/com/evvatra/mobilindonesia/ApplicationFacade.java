/*
 * Holds the app's single PureMVC core. getInstance creates it on first use, and the PureMVC Facade
 * constructor runs initializeController while the object is being built. startUp must then be
 * called once with the current activity before any screen is started or the database is used.
 */
package com.evvatra.mobilindonesia;

import android.app.Activity;

import com.evvatra.mobilindonesia.controller.LogCommand;
import com.evvatra.mobilindonesia.model.helper.DatabaseManager;

import org.puremvc.java.multicore.patterns.facade.Facade;

/**
 * The app's PureMVC MultiCore facade, one core under NAME. LogCommand is registered when the core is
 * made, so logs sent before startUp are written too.
 */
public class ApplicationFacade extends Facade {

    public static final String NAME = "ApplicationFacade";
    /**
     * Null until startUp runs.
     */
    private Activity activity;

    protected ApplicationFacade(String key) {
        super(key);
    }

    /**
     * Synchronized so two threads cannot both build the core. The new object is not kept here
     * because the Facade constructor files it under NAME, and the return line reads it back from
     * there.
     */
    public static synchronized ApplicationFacade getInstance() {
        if (!hasCore(NAME))
            new ApplicationFacade(NAME);
        return (ApplicationFacade) instanceMap.get(NAME);
    }

    @Override
    protected void initializeController() {
        super.initializeController();
        registerCommand("LogCommand", new LogCommand());
    }

    /**
     * Keeps the activity that ActivityFactory starts screens from, and opens the database.
     */
    public void startUp(Activity activity) {
        this.activity = activity;
        // Passes the application context, not the activity, so the database is not tied to this
        // one screen.
        DatabaseManager.init(activity.getApplicationContext());
    }

    public Activity getActivity() {
        return activity;
    }
}
