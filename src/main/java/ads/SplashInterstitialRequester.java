package ads;

import android.content.Context;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.R;

public class SplashInterstitialRequester implements n5.c_2 {
    public final SplashAdManager manager;
    public final Context context;

    public SplashInterstitialRequester(SplashAdManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void a(n5.b_2 status) {
        // A request starts only while no ad is held. Unlike InterstitialAdManager.loadAd,
        // requestCount is not capped here.
        if (manager.interstitialAd == null) {
            manager.context = context;

            if (manager.interstitialAd == null) {
                Log.d("TAG", "MYIntCon: new req gone");
                // requestPending stays true until SplashLoadCallback clears it on either outcome.
                manager.requestPending = true;
                manager.requestCount++;

                String adUnitId = context.getString(R.string.admob_splash_interstital_id);
                i5.e_2.a_2 builder = new i5.e_2.a_2();
                i5.e_2 adRequest = new i5.e_2(builder);
                r5.a_2.a(context, adUnitId, adRequest, new SplashLoadCallback(manager, context));
            }
        }
    }
}
