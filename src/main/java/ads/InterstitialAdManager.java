/*
 * Process-wide singleton that preloads one interstitial ad and shows it once a caller's action
 * count reaches a stored threshold. loadAd keeps at most one loaded ad in interstitialAd and stops
 * making requests after the stored cap. showAd checks the stored flags and counts user actions. It
 * then shows the ad after a one-second progress dialog, or reports failure and starts a reload.
 * Every outcome reaches the caller through ShowResultListener.onResult, which gets true only when
 * a shown ad is dismissed. The shared callback clears interstitialAd, and after a dismissal it
 * preloads the next ad unless the app is purchased.
 */
package ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.AppClass;
import com.drabelix.maker.greetingcard.design.creator.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    public ShowResultListener listener;
    public LoadListener loadListener;
    public Context context;
    public InterstitialAd interstitialAd;
    /**
     * True from the moment a request starts until its load callback runs; showAd checks it so it
     * does not start a second request while one is in flight.
     */
    public boolean requestPending = false;
    /**
     * Counts load requests over the life of the singleton and is only ever incremented. Once it
     * reaches the stored cap, loadAd makes no more requests in this process.
     */
    public int requestCount = 0;
    public ProgressDialog progressDialog;
    /**
     * Static: 1 while an ad is on screen, 0 otherwise.
     */
    public static int adState = 0;

    public static InterstitialAdManager instance;

    public AdPreferences prefs;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public interface ShowResultListener {
        void onResult(boolean success);
    }

    public interface LoadListener {
    }

    public final FullScreenContentCallback callback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                listener.onResult(true);
            }
            // prefs is only set by showAd, which runs before any ad can be dismissed.
            if (prefs != null && !prefs.isAppPurchased()) {
                // Reloads with AppClass.instance, which loadAd then stores in context, rather than
                // with the activity that showed the ad.
                loadAd(AppClass.instance);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            adState = 0;
            interstitialAd = null;
            if (listener != null) {
                listener.onResult(false);
            }
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdShowedFullScreenContent() {
            adState = 1;
            // Cleared as soon as the ad appears, so a later showAd cannot reuse a consumed ad and
            // starts a new load instead.
            interstitialAd = null;
        }
    };

    public void loadAd(Context context) {
        this.context = context;

        // Example: with the cap key unset the default is 1. The first call makes a request, and
        // every later call returns here once requestCount is 1, even after a failed load.
        if (requestCount >= AdPreferences.getInstance(context).prefs.getInt("setFirebaseNumberOfInterstitialAdsCounter", 1)) {
            Log.d("TAG", "MYIntCon:  Main request Counter ended ");
            return;
        }

        // An ad that is already held is kept, and no second request is made.
        if (interstitialAd != null) {
            return;
        }
        Log.d("TAG", "MYIntCon: Main new req gone");
        requestPending = true;
        requestCount++;

        String adUnitId = context.getString(R.string.admob_interstital_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adState = 0;
                interstitialAd = ad;
                requestPending = false;
                interstitialAd.setFullScreenContentCallback(callback);
                Log.d("TAG", "MYIntCon: Main ad load");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adState = 0;
                interstitialAd = null;
                requestPending = false;
                Log.d("TAG", "MYIntCon: ad failed ");
            }
        });
    }

    public void showAd(final AppCompatActivity activity, ShowResultListener resultListener) {
        // Stored before any check, so the shared callback reports a later dismissal to the most
        // recent caller.
        this.listener = resultListener;

        if (prefs == null) {
            prefs = AdPreferences.getInstance(activity);
        }

        if (!prefs.isShowAd()) {
            // listener is called here without a null check, so resultListener must not be null.
            listener.onResult(false);
            Log.d("TAG", "MYIntCon: app purchased");
            return;
        }

        Log.d("ClickCounter", "MYIntCon: " + prefs.getUserActionCount());
        // Example: with the limit unset (2) and a count of 0, the first two calls raise the count
        // to 1 and then 2 and report false. The third call finds 2 not below 2 and goes on. This
        // method never lowers the count, so every later call goes on too.
        if (prefs.getUserActionCount() < AdPreferences.prefs.getInt("setUserActionFirebaseCounter", 2)) {
            prefs.setUserActionCount(prefs.getUserActionCount() + 1);
            listener.onResult(false);
            Log.d("TAG", "MYIntCon: Main user action counter not reached");
            return;
        }

        if (interstitialAd != null) {
            try {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading AD, Please wait.");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // Handler() binds to the calling thread's Looper, so showAd must be called on a
                // thread that has one. The ad shows 1000 ms later, right after the dialog is
                // dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null) progressDialog.dismiss();
                            Log.d("TAG", "MYIntCon: Main ad shown");
                            interstitialAd.show(activity);
                        } catch (Exception e) {
                            listener.onResult(false);
                        }
                    }
                }, 1000);

            } catch (Exception e) {
                if (listener != null) listener.onResult(false);
            }
        } else {
            // Reports false at once without waiting for the new load; a later showAd can use the
            // ad once it has loaded.
            listener.onResult(false);
            // Skips a new request when one is already in flight.
            if (!requestPending) {
                Log.d("TAG", "MYIntCon: Main load req from showMethod");
                if (prefs != null && !prefs.isAppPurchased()) {
                    loadAd(activity);
                }
            }
        }
    }
}
