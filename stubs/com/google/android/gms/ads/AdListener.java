// Stand-in of the Google Mobile Ads SDK, which is not served here: the interstitial's listener.
package com.google.android.gms.ads;

/**
 * Holds only onAdClosed, unlike the SDK's listener, which has other callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
