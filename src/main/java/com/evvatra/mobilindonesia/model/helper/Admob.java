/*
 * Shows a banner ad in the activity's layoutAdmob container, and loads and shows an interstitial
 * ad, using the Google Mobile Ads classes. The banner view and the interstitial are each created
 * on first use and kept in fields, so later calls only send a new ad request to the same object.
 * The string flags gate every call: nothing happens unless the enable flag equals "TRUE", and the
 * debug flag selects a request tied to a test device. Any failure is caught and reported as an
 * error Log through the application facade.
 */
package com.evvatra.mobilindonesia.model.helper;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.R;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;

public class Admob {

	public final static String NAME = "Admob";
	/**
	 * Compared to "TRUE" at run time; any other value turns every public method here into a no-op.
	 */
	private final static String ADMOB_ENABLE = "TRUE";
	private final static String ADMOB_DEBUG = "FALSE";
	private final static String ADMOB_DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private final static String ADMOB_BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";
	private final static String ADMOB_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private AdView 		adView;
	private LinearLayout	layoutAd;
	private InterstitialAd	interstitialAd;
	
	public InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}
	
	public void showAdmob(Activity activity) {
		try {
			if ("TRUE".equals(ADMOB_ENABLE)) {
				// With the debug flag set, the request carries the test device ID; otherwise a
				// plain request is built.
				if ("TRUE".equals(ADMOB_DEBUG)) {
					AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(ADMOB_DEVICE_ID)
					.build();
					// The view is built once and attached to layoutAdmob of the activity passed on
					// that first call. Later calls, even from another activity, only reload the
					// existing view. That activity must hold a LinearLayout with that ID, or the
					// cast or addView throws and the error is logged.
					if (adView == null) {
						adView = new AdView(activity);
						adView.setAdUnitId(ADMOB_BANNER_ID);
						adView.setAdSize(AdSize.SMART_BANNER);
						layoutAd = (LinearLayout) activity.findViewById(R.id.layoutAdmob);
						layoutAd.setGravity(Gravity.CENTER);
						layoutAd.addView(adView);
						adView.loadAd(adRequest);
					}
					else {
						adView.loadAd(adRequest);
					}
				}
				else {
					if (adView == null) {
						adView = new AdView(activity);
						adView.setAdUnitId(ADMOB_BANNER_ID);
						adView.setAdSize(AdSize.SMART_BANNER);
						layoutAd = (LinearLayout) activity.findViewById(R.id.layoutAdmob);
						layoutAd.setGravity(Gravity.CENTER);
						layoutAd.addView(adView);
						adView.loadAd(new AdRequest.Builder().build());
					}
					else {
						adView.loadAd(new AdRequest.Builder().build());
					}
				}
			}
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show Admob", e));
		}
	}
	
	public void loadAdmobInterstitial(Activity activity) {
		try {
			if ("TRUE".equals(ADMOB_ENABLE)) {
				if ("TRUE".equals(ADMOB_DEBUG)) {
					AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(ADMOB_DEVICE_ID)
					.build();
					if (interstitialAd == null) {
						interstitialAd 		= new InterstitialAd(activity);
						interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
						interstitialAd.loadAd(adRequest);
					}
					else {
						interstitialAd.loadAd(adRequest);
					}
				}
				else {
					if (interstitialAd == null) {
						interstitialAd 		= new InterstitialAd(activity);
						interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);
						interstitialAd.loadAd(new AdRequest.Builder().build());
					}
					else {
						interstitialAd.loadAd(new AdRequest.Builder().build());
					}
				}
			}
		} 
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't load Admob interstitial", e));
		}
	}
	
	/**
	 * Needs loadAdmobInterstitial to have run first, since that method creates the interstitial.
	 * An ad that has not finished loading is skipped, not queued.
	 */
	public void showAdmobInterstitial() {
		try {
			if ("TRUE".equals(ADMOB_ENABLE)) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}
		catch (Exception e) {
			ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't display Admob interstitial", e));
		}
	}
}
