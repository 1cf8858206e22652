package ads;

import android.app.ProgressDialog;
import android.content.Context;

import app.input.CallbackHandler;

public class SplashAdManager {
    public SplashResultListener listener;
    public SplashLoadListener loadListener;
    public Context context;
    public r5.a_2 interstitialAd;
    public boolean requestPending = false;
    public int requestCount = 0;
    public ProgressDialog progressDialog;
    /**
     * Static, so it is shared by all instances. It is separate from InterstitialAdManager.adState.
     */
    public static int adState = 0;
    public static SplashAdManager instance;
    public AdPreferences prefs;

    public interface SplashResultListener {
    }

    public interface SplashLoadListener {
    }

    /**
     * a() and b() both reset adState to 0 and drop interstitialAd, so a used ad is never reused.
     * listener must be a CallbackHandler, or the cast throws.
     */
    public final i5.j_2 callback = new i5.j_2() {
        @Override
        public void a() {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                ((CallbackHandler) listener).openHome(true);
            }
        }

        @Override
        public void b(i5.a_2 adError) {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                ((CallbackHandler) listener).openHome(false);
            }
        }

        @Override
        public void c() {
        }

        @Override
        public void d() {
            // Sets adState to 1 and also drops the ad.
            adState = 1;
            interstitialAd = null;
        }
    };
}
