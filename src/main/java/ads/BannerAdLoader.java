package ads;

import android.view.View;
import android.widget.LinearLayout;

import com.drabelix.maker.greetingcard.design.creator.R;

import f.h_2;

import i5.k_2;

public class BannerAdLoader {
    public final h_2 activity;
    public i5.h_2 adView;

    public BannerAdLoader(h_2 activity) {
        this.activity = activity;
    }

    public void loadBanner(final LinearLayout container) {
        // Purchased users get the container hidden and no ad view is created at all.
        if (AdPreferences.getInstance(activity).isAppPurchased()) {
            container.setVisibility(View.GONE);
            return;
        }

        // A new view replaces adView on every call, so the field always holds the latest one.
        adView = new i5.h_2(activity);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        i5.f_2 adSize = i5.f_2.h;
        adView.setAdSize(adSize);

        i5.e_2.a_2 builder = new i5.e_2.a_2();
        i5.e_2 adRequest = new i5.e_2(builder);
        adView.a(adRequest);

        // Add AdListener
        adView.setAdListener(new i5.b_2() {
            @Override
            public void e() {
                // Code to be executed when an ad finishes loading.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void c(k_2 loadAdError) {
                // The container is hidden so it leaves no empty space.
                container.setVisibility(View.GONE);
            }
        });
    }
}
