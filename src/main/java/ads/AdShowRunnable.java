/*
 * Dismisses the SplashAdManager's progress dialog, if there is one, and shows its loaded
 * interstitial on the given activity. Any exception, including a null interstitialAd, is caught,
 * and the listener, cast to CallbackHandler, is sent to openHome(false) instead.
 */
package ads;

import android.util.Log;

import app.input.CallbackHandler;

import androidx.appcompat.app.AppCompatActivity;

public class AdShowRunnable implements Runnable {
    public final SplashAdManager manager;
    public final AppCompatActivity activity;

    public AdShowRunnable(SplashAdManager manager, AppCompatActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (manager.progressDialog != null) {
                manager.progressDialog.dismiss();
            }

            Log.d("TAG", "MYIntCon: ad shown");
            manager.interstitialAd.show(activity);
        } catch (Exception ex) {
            ((CallbackHandler) manager.listener).openHome(false);
        }
    }
}
