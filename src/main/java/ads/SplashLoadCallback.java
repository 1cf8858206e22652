/*
 * Writes the result of a splash interstitial load into the shared SplashAdManager. On success it
 * stores the ad and attaches the manager's full-screen callback; on failure it clears the ad.
 * Either way it tells loadListener, if one is set, whether an ad is ready. The Context passed to
 * the constructor is not kept.
 */
package ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashLoadCallback extends InterstitialAdLoadCallback {
    public final SplashAdManager manager;

    public SplashLoadCallback(SplashAdManager manager, Context context) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Both outcomes clear requestPending, so a new request can start.
        SplashAdManager.adState = 0;
        manager.interstitialAd = null;
        manager.requestPending = false;
        if (manager.loadListener != null) {
            manager.loadListener.onSettingsChanged(false);
        }
        Log.d("TAG", "MYIntCon: ad failed ");
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        SplashAdManager.adState = 0;
        manager.interstitialAd = ad;
        manager.requestPending = false;
        // Must be attached before the ad is shown, or a dismissal never reaches openHome.
        manager.interstitialAd.setFullScreenContentCallback(manager.callback);
        if (manager.loadListener != null) {
            manager.loadListener.onSettingsChanged(true);
        }
        Log.d("TAG", "MYIntCon: ad load");
    }
}
