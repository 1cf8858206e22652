/*
 * Wraps one process-wide SharedPreferences file, named by the app_name string resource, that
 * stores ad and purchase settings: show flags, counters and limits, subscription price strings and
 * the consent result. The file handle lives in the static prefs field, so every instance reads and
 * writes the same store. getInstance or the constructor must run once with a Context before any
 * getter or setter, or prefs is null. Setters use apply(), so each write is queued to disk in the
 * background but is visible at once to later reads in this process. The ad managers also read some
 * keys straight through AdPreferences.prefs.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.drabelix.maker.greetingcard.design.creator.R;

public class AdPreferences {
    /**
     * Static and shared by all instances; it stays null until the constructor or getInstance
     * assigns it.
     */
    public static SharedPreferences prefs;
    public static AdPreferences instance;

    public AdPreferences(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
    }

    public static AdPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreferences(context);
            // Sets prefs again on first creation; the constructor only sets it while still null,
            // and both calls open the same named file.
            prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
        return instance;
    }

    public static AdPreferences getPrefIns(Context context) {
        return getInstance(context);
    }

    // User action counter

    public int getUserActionCount() {
        // Defaults to 0 when never written; InterstitialAdManager.showAd compares this count
        // against the setUserActionFirebaseCounter limit.
        return prefs.getInt("setUserActionCounter", 0);
    }

    public void setUserActionCount(int count) {
        prefs.edit().putInt("setUserActionCounter", count).apply();
    }

    public boolean isShowAd() {
        // Defaults to false, so with nothing stored InterstitialAdManager.showAd skips every
        // interstitial until setShowAds(true) writes the same getIsShowAd key.
        return prefs.getBoolean("getIsShowAd", false);
    }

    public boolean isAppPurchased() {
        return prefs.getBoolean("setAppPurchased", false);
    }

    public void setAppPurchased(boolean appPurchased) {
        prefs.edit().putBoolean("setAppPurchased", appPurchased).apply();
        Log.d("checkpurchase", "" + appPurchased);
    }


    public boolean isOpenAppShowAd() {
        return prefs.getBoolean("setIsOpenAppShowAd", false);
    }

    public String getWeeklyPrice() {
        return prefs.getString("setWeeklyPrice", "");
    }

    public String getMonthlyPrice() {
        return prefs.getString("setMonthlyPrice", "");
    }

    public String getYearlyPrice() {
        return prefs.getString("setYearlyPrice", "");
    }

    public int getOpenAppAdCounter() {
        // Defaults to 1 when unset; setOpenAppAds writes this same key.
        return prefs.getInt("setFirebaseOpenAppAdCounter", 1);
    }

    // Writers the other version's splash (LauncherScreenActivity) calls, on the keys that the
    // getters above, MainActivity and the ad managers use.

    public void setWeeklyPrice(String price) {
        prefs.edit().putString("setWeeklyPrice", price).apply();
    }

    public void setMonthlyPrice(String price) {
        prefs.edit().putString("setMonthlyPrice", price).apply();
    }

    public void setYearlyPrice(String price) {
        prefs.edit().putString("setYearlyPrice", price).apply();
    }

    public void setNumberOfAds(int count) {
        // No getter here reads this key. InterstitialAdManager.loadAd reads it straight from
        // prefs, with a default of 1, as its cap on load requests.
        prefs.edit().putInt("setFirebaseNumberOfInterstitialAdsCounter", count).apply();
    }

    public void setShowAds(boolean show) {
        prefs.edit().putBoolean("getIsShowAd", show).apply();
    }

    public void setUserActionLimit(int count) {
        // InterstitialAdManager.showAd reads this directly, with a default of 2, as the number of
        // calls to skip before an ad may show.
        prefs.edit().putInt("setUserActionFirebaseCounter", count).apply();
    }

    public void setOpenAppAds(int count) {
        prefs.edit().putInt("setFirebaseOpenAppAdCounter", count).apply();
    }

    public void setOpenAppAdShow(boolean show) {
        prefs.edit().putBoolean("setIsOpenAppShowAd", show).apply();
    }

    public void setFirstPro(int variant) {
        prefs.edit().putInt("firstPro", variant).apply();
    }

    public void setSecondPro(int variant) {
        prefs.edit().putInt("secondPro", variant).apply();
    }

    /** What the consent request (helpers.ConsentManager) found: whether the user must still consent. */
    public boolean isConsentRequired() {
        return prefs.getBoolean("isConsentRequired", false);
    }

    public void setConsentRequired(boolean required) {
        prefs.edit().putBoolean("isConsentRequired", required).apply();
    }
}
