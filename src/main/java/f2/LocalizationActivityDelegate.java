/*
 * Applies the stored app language to an activity's contexts and resources and notices when it
 * changes between creation and resume. attachBaseContext and getApplicationContext return a
 * context set to the stored locale, which also becomes the JVM default. getResources builds new
 * resources only when the given ones are in another locale. onCreate records the effective locale;
 * onResume compares it with the current one and, when they differ, notifies listeners before and
 * after calling activity.recreate().
 */
package f2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps an activity in the app's chosen language: the language stored under "language" in the
 * "localization" preferences, or the device language when none is stored. An activity that comes
 * back after the stored language changed is recreated.
 */
public class LocalizationActivityDelegate {
    private static final String PREFS = "localization";
    private static final String KEY_LANGUAGE = "language";

    private final Activity activity;
    private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
    private Locale currentLocale;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when no tag is stored; a stored tag such as "fr-CA" becomes that locale through
     * forLanguageTag.
     */
    private static Locale storedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String tag = prefs.getString(KEY_LANGUAGE, null);
        return tag == null ? null : Locale.forLanguageTag(tag);
    }

    private static Context wrap(Context context) {
        Locale locale = storedLocale(context);
        if (locale == null) {
            return context;
        }
        // Locale.setDefault changes the JVM-wide default, so formatting that takes no Locale also
        // follows the stored language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
        listeners.add(listener);
    }

    public Context attachBaseContext(Context context) {
        return wrap(context);
    }

    public Context getApplicationContext(Context applicationContext) {
        return wrap(applicationContext);
    }

    public Resources getResources(Resources resources) {
        // Before a base context is attached there are no preferences to read, so the given
        // resources are returned unchanged.
        if (activity.getBaseContext() == null) {
            return resources;
        }
        Locale locale = storedLocale(activity.getBaseContext());
        // Comparing with the first configured locale avoids building a new context on every call
        // once the resources already match.
        if (locale == null || locale.equals(resources.getConfiguration().getLocales().get(0))) {
            return resources;
        }
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        return activity.createConfigurationContext(configuration).getResources();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Recorded so onResume can tell whether the language changed while another screen was in
        // front.
        currentLocale = currentLocale();
    }

    public void onResume(Context context) {
        Locale now = currentLocale();
        // A null value means onCreate never ran, and then nothing is recreated.
        if (currentLocale != null && !currentLocale.equals(now)) {
            for (OnLocaleChangedListener listener : listeners) {
                listener.onBeforeLocaleChanged();
            }
            currentLocale = now;
            activity.recreate();
            for (OnLocaleChangedListener listener : listeners) {
                listener.onAfterLocaleChanged();
            }
        }
    }

    /**
     * With nothing stored, this falls back to the JVM default, which wrap may have set earlier.
     */
    private Locale currentLocale() {
        Locale stored = storedLocale(activity);
        return stored != null ? stored : Locale.getDefault();
    }
}
