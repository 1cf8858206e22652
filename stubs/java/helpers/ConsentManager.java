// Stand-in for the app's consent helper over Google's User Messaging Platform
// (com.google.android.ump, not served by Maven Central): there is no consent form here, so a
// request finds that no consent is required, records that in the app's preferences
// (AdPreferences.isConsentRequired) and calls back on the main looper.
package helpers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.AdPreferences;

public class ConsentManager {
    private static ConsentManager instance;

    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    public void requestConsent(Activity activity, Runnable onDone) {
        AdPreferences.getInstance(activity).setConsentRequired(false);
        new Handler(Looper.getMainLooper()).post(onDone);
    }
}
