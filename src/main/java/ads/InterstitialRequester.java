package ads;

import android.content.Context;

public class InterstitialRequester implements n5.c_2 {
    public final InterstitialAdManager manager;
    public final Context context;

    public InterstitialRequester(InterstitialAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void a(n5.b_2 status) {
        // A load starts only while no ad is held. loadAd also enforces its own request cap.
        if (manager.interstitialAd == null) {
            manager.loadAd(context);
        }
    }
}
