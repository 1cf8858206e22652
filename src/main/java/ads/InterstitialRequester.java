/*
 * Once the Mobile Ads SDK finishes initializing, starts the first interstitial load on the given
 * InterstitialAdManager, but only when that manager holds no ad yet. loadAd still applies its own
 * request cap.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InterstitialRequester implements OnInitializationCompleteListener {
    public final InterstitialAdManager manager;
    public final Context context;

    public InterstitialRequester(InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        if (manager.interstitialAd == null) {
            manager.loadAd(context);
        }
    }
}
