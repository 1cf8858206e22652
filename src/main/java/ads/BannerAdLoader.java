/*
 * Loads one standard-size banner ad into a given LinearLayout unless the app is marked purchased.
 * In that case the container is hidden and no request is made. Each loadBanner call creates a
 * fresh AdView and keeps it in adView. The view is only put into the container once loading
 * succeeds, and it replaces whatever the container held. A failed load hides the container.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;

import com.drabelix.maker.greetingcard.design.creator.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdLoader {
    public final AppCompatActivity activity;
    public AdView adView;

    public BannerAdLoader(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void loadBanner(final LinearLayout container) {
        if (AdPreferences.getInstance(activity).isAppPurchased()) {
            // GONE rather than INVISIBLE, so the empty container takes no layout space.
            container.setVisibility(View.GONE);
            return;
        }

        adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        adView.setAdSize(AdSize.BANNER);

        adView.loadAd(new AdRequest.Builder().build());

        // Add AdListener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                container.setVisibility(View.GONE);
            }
        });
    }
}
