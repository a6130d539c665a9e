/*
 * Reads and writes single int and string values in the app's default SharedPreferences, always
 * resolved through the application context. Writes use commit, which saves before returning.
 * Overloads are picked by the static type of the value or default, so a key must be read with the
 * type it was stored as.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class SharePreferenceHelper {

	public final static String NAME = "SharePreferenceHelper";

	public static void setPreference(Context context, String preference, Integer value) {
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			SharedPreferences.Editor editor = preferences.edit();
			// A null value fails unboxing here, so nothing is written and the error is logged.
			editor.putInt(preference, value);
			editor.commit();
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set integer preference", e));
		}
	}

	public static void setPreference(Context context, String preference, String value) {
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString(preference, value);
			editor.commit();
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't set string preference", e));
		}
	}

	public static String getPreference(Context context, String preference, String defaultValue) {
		// If the key holds an int, getString throws ClassCastException and the method returns ""
		// rather than the default.
		String result = "";
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			result = preferences.getString(preference, defaultValue);
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get string preference", e));
		}
		return result;
	}

	public static Integer getPreference(Context context, String preference, Integer defaultValue) {
		// A null default fails unboxing inside getInt, and a stored string throws
		// ClassCastException. In both cases the method returns 0, not the default.
		Integer result = 0;
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			result = preferences.getInt(preference, defaultValue);
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get integer preference", e));
		}
		return result;
	}
}
