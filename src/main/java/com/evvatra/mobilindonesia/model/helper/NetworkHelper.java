/*
 * Reports whether the device has a connected network. It checks the active network first as Wi-Fi,
 * then as mobile, then as any type, with a debug Log before each check. A connected active network
 * of any type ends with true. An exception yields false after an error Log.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class NetworkHelper {

	public final static String NAME = "NetworkHelper";

	public static boolean hasConnection(Context context) {
		Boolean result  = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			//WIFI
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check WIFI Network"));
			// Each check asks the ConnectivityManager again for the active network rather than
			// reusing one answer.
			NetworkInfo infoWifi = manager.getActiveNetworkInfo();
			if (infoWifi != null && infoWifi.isConnected() && infoWifi.getType() == ConnectivityManager.TYPE_WIFI) {
				result = true;
			} 
			else {
				//MOBILE 
				ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Mobile Network"));
				NetworkInfo infoMobile = manager.getActiveNetworkInfo();
				if (infoMobile != null && infoMobile.isConnected() && infoWifi.getType() == ConnectivityManager.TYPE_MOBILE) {
					result = true;
				} 
				else {
					//ACTIVE
					ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogDebug(NAME, "Check Active Network"));
					NetworkInfo networkInfo = manager.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						result = true;
					}
				}
			}
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(DatabaseHelper.class.getName(), "Can't check network connection", e));
		}
		return result;
	}
}
