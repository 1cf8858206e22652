package ads;

import android.util.Log;

import app.input.CallbackHandler;

import f.h_2;

public class AdShowRunnable implements Runnable {
    public final SplashAdManager manager;
    public final h_2 activity;

    public AdShowRunnable(SplashAdManager manager, h_2 activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The dialog is dismissed before showing, so it never stays over the ad.
            if (manager.progressDialog != null) {
                manager.progressDialog.dismiss();
            }

            Log.d("TAG", "MYIntCon: ad shown");
            // Any exception here, including a null interstitialAd, falls back to openHome(false)
            // so navigation still continues.
            manager.interstitialAd.d(activity);
        } catch (Exception ex) {
            ((CallbackHandler) manager.listener).openHome(false);
        }
    }
}
