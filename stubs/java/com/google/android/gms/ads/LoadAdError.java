// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): every ad load fails
// with a "no fill" LoadAdError, posted on the main looper, so each flow takes its no-ad path.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error code the real SDK gives when no ad was returned (AdRequest.ERROR_CODE_NO_FILL). */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** For the stand-ins in the sub-packages. */
    public static LoadAdError createNoFill() {
        return noFill();
    }
}
