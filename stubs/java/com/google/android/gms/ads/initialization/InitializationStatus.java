// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): every ad load fails
// with a "no fill" LoadAdError, posted on the main looper, so each flow takes its no-ad path.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
