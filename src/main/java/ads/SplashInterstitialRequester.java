/*
 * Once the Mobile Ads SDK finishes initializing, requests one splash interstitial with the splash
 * ad unit id and records the request on the shared SplashAdManager. The result goes to a new
 * SplashLoadCallback. Unlike InterstitialAdManager.loadAd, it applies no request cap; it only
 * increments requestCount.
 */
package ads;

import android.content.Context;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SplashInterstitialRequester implements OnInitializationCompleteListener {
    public final SplashAdManager manager;
    public final Context context;

    public SplashInterstitialRequester(SplashAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        if (manager.interstitialAd == null) {
            manager.context = context;

            if (manager.interstitialAd == null) {
                Log.d("TAG", "MYIntCon: new req gone");
                // Set before the load starts so a request in flight can be seen;
                // SplashLoadCallback clears it on either outcome.
                manager.requestPending = true;
                manager.requestCount++;

                String adUnitId = context.getString(R.string.admob_splash_interstital_id);
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, adUnitId, adRequest, new SplashLoadCallback(manager, context));
            }
        }
    }
}
