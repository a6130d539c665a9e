// Stand-in of the Google Mobile Ads SDK, which is not served here: the banner size the app asks for.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no width or height, unlike the SDK's full-width, auto-height size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
