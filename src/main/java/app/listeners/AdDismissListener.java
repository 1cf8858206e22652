/*
 * Handles the result of an interstitial ad on the home screen, then opens the Category screen. If
 * the flag is true and the home activity has preference storage, the user action count is set to 1
 * first. The index chosen at construction decides the "pos" extra.
 */
package app.listeners;

import android.content.Intent;

import ads.AdPreferences;
import ads.InterstitialAdManager;

import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;

public final class AdDismissListener implements InterstitialAdManager.ShowResultListener {
    public final HomeActivity home;
    public final int index;

    public AdDismissListener(HomeActivity home, int index) {
        this.index = index;
        this.home = home;
    }

    @Override
    public final void onResult(boolean dismissed) {
        // Index 0 sends pos 3 and any other index sends pos 1. Category opens whether the flag is
        // true or false, and a null prefHelper only skips the count reset.
        switch (this.index) {
            case 0:
                if (dismissed) {
                    AdPreferences adPreferences = home.prefHelper;
                    if (adPreferences != null) {
                        adPreferences.setUserActionCount(1);
                    }
                }
                home.startActivity(new Intent(home, Category.class).putExtra("pos", 3));
                return;
            default:
                if (dismissed) {
                    AdPreferences adPreferences2 = home.prefHelper;
                    if (adPreferences2 != null) {
                        adPreferences2.setUserActionCount(1);
                    }
                }
                home.startActivity(new Intent(home, Category.class).putExtra("pos", 1));
                return;
        }
    }
}
