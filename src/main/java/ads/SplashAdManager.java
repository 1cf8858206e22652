/*
 * Holds the state of the splash-screen interstitial: the loaded ad, request bookkeeping, listeners
 * and the full-screen callback attached to each loaded ad. It has no methods of its own.
 * SplashInterstitialRequester and SplashLoadCallback fill these fields while loading, and
 * AdShowRunnable shows the ad. When the ad closes or fails to show, the callback passes control to
 * the listener's openHome with true or false.
 */
package ads;

import android.app.ProgressDialog;
import android.content.Context;

import app.input.CallbackHandler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SplashAdManager {
    public SplashResultListener listener;
    public SplashLoadListener loadListener;
    public Context context;
    public InterstitialAd interstitialAd;
    public boolean requestPending = false;
    public int requestCount = 0;
    public ProgressDialog progressDialog;
    /**
     * Static, so every instance shares it: 1 while the splash ad is on screen, 0 otherwise.
     */
    public static int adState = 0;
    public static SplashAdManager instance;
    public AdPreferences prefs;

    public interface SplashResultListener {
    }

    public interface SplashLoadListener {
        /**
         * SplashLoadCallback calls this with true when a load succeeds and false when it fails.
         */
        void onSettingsChanged(boolean loaded);
    }

    /**
     * onAdDismissedFullScreenContent and onAdFailedToShowFullScreenContent both reset adState to 0
     * and drop interstitialAd, so a used ad is never reused.
     * listener must be a CallbackHandler, or the cast throws.
     */
    public final FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                ((CallbackHandler) listener).openHome(true);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                ((CallbackHandler) listener).openHome(false);
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdShowedFullScreenContent() {
            adState = 1;
            interstitialAd = null;
        }
    };
}
