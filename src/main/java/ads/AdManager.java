/*
 * Loads a fresh rewarded ad on each showAd call and reports one boolean to the caller. The result
 * is true only when the ad is dismissed after its reward callback has fired. The watermark and
 * OnAdFinished overloads wrap their listeners into AdResultListener and share the same
 * load-and-show path.
 */
package ads;

import androidx.appcompat.app.AppCompatActivity;

import com.drabelix.maker.greetingcard.design.creator.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded ads: loads one and shows it; the listener learns whether the reward was earned. A
 * failed load reports false at once.
 */
public class AdManager {
    /**
     * Created on the first getInstance call and reused; the class keeps no other state, so each
     * showAd call is independent.
     */
    private static AdManager instance;

    public interface AdResultListener {
        void onAdResult(boolean success);
    }

    public interface WatermarkListener {
        void onWatermarkDecision(boolean removed);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(AppCompatActivity activity, WatermarkListener listener) {
        // The cast picks the AdResultListener overload; without it the method reference would fit
        // all three showAd signatures.
        showAd(activity, (AdResultListener) listener::onWatermarkDecision);
    }

    public void showAd(AppCompatActivity activity, RewardedAdManager.OnAdFinished listener) {
        showAd(activity, (AdResultListener) listener::onRemoveWatermark);
    }

    public void showAd(AppCompatActivity activity, AdResultListener listener) {
        // The ad unit id comes from a string resource, and no loaded ad is kept between calls.
        RewardedAd.load(activity, activity.getString(R.string.admob_rewarded_id), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // A one-element array lets the reward lambda set the flag, which Java does
                        // not allow for a plain captured local.
                        final boolean[] earned = {false};
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                listener.onAdResult(earned[0]);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                listener.onAdResult(false);
                            }
                        });
                        // The content callback is set before show, so both dismissal and show
                        // failure are caught; the reward listener flips the flag that dismissal
                        // then reports.
                        rewardedAd.show(activity, rewardItem -> earned[0] = true);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        listener.onAdResult(false);
                    }
                });
    }
}
