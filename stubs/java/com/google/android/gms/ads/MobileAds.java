// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): every ad load fails
// with a "no fill" LoadAdError, posted on the main looper, so each flow takes its no-ad path.
// MobileAds.initialize reports an initialization status on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Posts a "no fill" failure to the main looper (used by every load of the stand-in). */
    static void failLater(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
