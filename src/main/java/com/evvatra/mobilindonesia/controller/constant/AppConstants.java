/*
 * Holds the app's fixed numbers: the database schema version and the interstitial counter's upper
 * bound.
 */
package com.evvatra.mobilindonesia.controller.constant;

public class AppConstants {

    public static final Integer DATABASE_VERSION = 1;
    /**
     * The interstitial tap counter runs from 0 to this value and then wraps to 0.
     */
    public static final Integer ADMOB_INTERSTITIAL_MAX = 5;

}
