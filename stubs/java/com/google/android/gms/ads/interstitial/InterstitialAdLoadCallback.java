// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): every ad load fails
// with a "no fill" LoadAdError, posted on the main looper, so each flow takes its no-ad path.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
