// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): every ad load fails
// with a "no fill" LoadAdError, posted on the main looper, so each flow takes its no-ad path.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Builder builder) {
        super(null);
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
