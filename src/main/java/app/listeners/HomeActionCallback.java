/*
 * Reacts to an interstitial ad result on the home screen by opening the Category screen. When the
 * flag is true and preference storage exists, the user action count is set to 1 before the screen
 * opens.
 */
package app.listeners;

import android.content.Intent;

import ads.AdPreferences;
import ads.InterstitialAdManager;

import com.drabelix.maker.greetingcard.design.creator.Category;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;

public final class HomeActionCallback implements InterstitialAdManager.ShowResultListener {
    public final HomeActivity home;
    public final int index;

    public HomeActionCallback(HomeActivity homeActivity, int index) {
        this.index = index;
        this.home = homeActivity;
    }

    @Override
    public final void onResult(boolean shown) {
        // Index 0 passes pos 0 and any other index passes pos 2. The screen opens whatever the
        // flag is, and a null prefHelper just skips the reset.
        switch (this.index) {
            case 0:
                if (shown) {
                    AdPreferences prefHelper = home.prefHelper;
                    if (prefHelper != null) {
                        prefHelper.setUserActionCount(1);
                    }
                }
                home.startActivity(new Intent(home, Category.class).putExtra("pos", 0));
                return;
            default:
                if (shown) {
                    AdPreferences adPreferences = home.prefHelper;
                    if (adPreferences != null) {
                        adPreferences.setUserActionCount(1);
                    }
                }
                home.startActivity(new Intent(home, Category.class).putExtra("pos", 2));
                return;
        }
    }
}
