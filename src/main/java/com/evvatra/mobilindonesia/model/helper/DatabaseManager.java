/*
 * Holds one process-wide DatabaseHelper behind a static singleton. init must run before
 * getInstance or getHelper, which return null until then. Later init calls are ignored, so the
 * helper keeps the first context passed. Every getter call also emits a debug Log.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.content.Context;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class DatabaseManager {

	public final static String NAME = "DatabaseManager";
	private static DatabaseManager instance;
	private static DatabaseHelper helper;

	private DatabaseManager(Context context) {
		helper = new DatabaseHelper(context);
	}
	
	public static void init(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Initialize"));
		}
	}

	public static DatabaseManager getInstance() {
		ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Instance"));
		return instance;
	}

	public static DatabaseHelper getHelper() {
		ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Get Helper"));
		return helper;
	}
}
