package ads;

import android.content.Context;
import android.util.Log;

import app.calendar.MultiTaskDispatcher;

import i5.k_2;

public class SplashLoadCallback extends r5.b_2 {
    public final SplashAdManager manager;

    public SplashLoadCallback(SplashAdManager manager, Context context) {
        super();
        this.manager = manager;
    }

    @Override
    public void a(k_2 error) {
        // Both outcomes clear requestPending, so a new request can start. loadListener must be a
        // MultiTaskDispatcher.
        SplashAdManager.adState = 0;
        manager.interstitialAd = null;
        manager.requestPending = false;
        if (manager.loadListener != null) {
            ((MultiTaskDispatcher) manager.loadListener).onSettingsChanged(false);
        }
        Log.d("TAG", "MYIntCon: ad failed ");
    }

    @Override
    public void b(Object interstitialObj) {
        r5.a_2 ad = (r5.a_2) interstitialObj;
        SplashAdManager.adState = 0;
        manager.interstitialAd = ad;
        manager.requestPending = false;
        // The manager callback is attached before listeners are notified, so the stored ad reports
        // back to the manager.
        manager.interstitialAd.b(manager.callback);
        if (manager.loadListener != null) {
            ((MultiTaskDispatcher) manager.loadListener).onSettingsChanged(true);
        }
        Log.d("TAG", "MYIntCon: ad load");
    }
}
