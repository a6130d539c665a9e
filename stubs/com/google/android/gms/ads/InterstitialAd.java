// Stand-in of the Google Mobile Ads SDK, which is not served here. It serves no ad: loadAd makes the
// interstitial loaded, and show() closes it again at once through its listener. Both say so in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("InterstitialAd", "loadAd");
        // The SDK sets this only once an ad arrives and then calls onAdLoaded; here neither waits
        // nor calls back.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show");
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
