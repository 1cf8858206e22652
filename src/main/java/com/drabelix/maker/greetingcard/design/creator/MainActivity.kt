package com.drabelix.maker.greetingcard.design.creator

import a7.l_2
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.e_2
import app.billing.BillingManager
import app.click.ClickHandler
import app.listeners.AppUtils
import ads.AdPreferences
import ads.InterstitialAdManager
import ads.InterstitialRequester
import com.android.billingclient.api.SkuDetails
import f.h_2
import i5.m_2
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import y9.b_2
import y9.j_2

class MainActivity : h_2(), BillingManager.BillingListener {

    /**
     * A null detail leaves the previously stored price unchanged. The same holds for the monthly
     * and yearly callbacks.
     */
    override fun onWeeklyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            // The result is unused. The call throws if adPrefs is not yet assigned, and the write
            // itself goes through the static sharedPreferences.
            getPrefHelper()
            AdPreferences.sharedPreferences.edit().putString("setYearlyPrice", weeklyDetails.a()).apply()
        }
    }

    override fun onMonthlyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            getPrefHelper()
            AdPreferences.sharedPreferences.edit().putString("setWeeklyPrice", weeklyDetails.a()).apply()
        }
    }

    override fun onYearlyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            getPrefHelper()
            AdPreferences.sharedPreferences.edit().putString("setMonthlyPrice", weeklyDetails.a()).apply()
        }
    }

    override fun onPurchaseSuccess() {
        getPrefHelper().setAppPurchased(true)
    }

    override fun onPurchaseFailed() {
        getPrefHelper().setAppPurchased(false)
    }

    lateinit var splashHandler: Handler
    lateinit var skipRunnable: Runnable

    lateinit var adPrefs: AdPreferences
    fun getPrefHelper(): AdPreferences {
        return adPrefs
    }

    fun showNextToSplash() {
        // Show the continue button and hide the progress bar
        nextToSplashText.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    lateinit var nextToSplashText: TextView
    var appClass: AppClass? = null
    lateinit var progressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main)

        // AppClass.instance and its appOpenManager must already exist; the !! throws otherwise.
        appClass = AppClass.instance

        val appOpenManager = appClass!!.appOpenManager!!

        // Reset the app open ad state
        appOpenManager.loadRequestCount = 0

        if (appOpenManager.appOpenAd != null) {
            appOpenManager.appOpenAd = null
        }

        splashHandler = Handler(Looper.getMainLooper())
        skipRunnable = androidx.activity.c_2(this)

        nextToSplashText = findViewById(R.id.txtNextToSplash)
        progressBar = findViewById(R.id.progressBar)
        // The continue text starts hidden, and showNextToSplash reveals it.
        nextToSplashText.visibility = View.INVISIBLE

        // This tells HomeActivity to show the premium dialog once if it opens offline.
        adPending = true
        // An analytics failure is only logged, so it never stops the splash.
        try {
            AppUtils.logAnalyticsEvent(this, "splash_screen_enter")
        } catch (e: Exception) {
            Log.d("errorstart", "" + e)
        }
        adPrefs = AdPreferences.getPrefIns(this)

        getPrefHelper().setUserActionCount(2)


        // Initialize BillingManager
        BillingManager(this@MainActivity, this@MainActivity)

        Handler(Looper.getMainLooper()).postDelayed(e_2(this), 1000)


        // Initialize Remote Config
        q8.d_2.e(this)
        val firebaseApp = q8.d_2.b()
        firebaseApp.a()
        val mFirebaseRemoteConfig: b_2 = firebaseApp.d.a(j_2::class.java).c()

        // Apply the config settings
        val settingsBuilder = y9.g_2.b_2()
        settingsBuilder.a = 0L
        val configSettings = y9.g_2(settingsBuilder, null)
        l_2.c(mFirebaseRemoteConfig.c, y9.a_2(mFirebaseRemoteConfig, configSettings))

        // Load the in-app defaults from XML
        val configContext = mFirebaseRemoteConfig.a
        // Each <entry> adds one pair. For example, <key>isShowAds</key><value>true</value> becomes
        // isShowAds -> "true".
        val defaults = HashMap<String, String>()
        try {
            val resources = configContext.resources
            // Without resources the defaults map stays empty.
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                val xml = resources.getXml(R.xml.remote_config_defaults)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w(
                                    "FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag."
                                )
                            }
                            // Key and value are cleared after every entry, so an entry missing a
                            // tag cannot reuse the previous entry's text.
                            key = null
                            value = null
                        }
                        // Cleared on every end tag, so whitespace text between tags is not taken
                        // as a key or value.
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                            else -> Log.w(
                                "FirebaseRemoteConfig",
                                "Encountered an unexpected tag while parsing the defaults XML."
                            )
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // If the JSON cannot be built, no defaults are set and the fetch below still runs.
        val defaultsContainer = try {
            z9.e_2(JSONObject(defaults), z9.e_2.f, JSONArray(), JSONObject())
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            l_2.e<Void>(null)
            null
        }
        if (defaultsContainer != null) {
            mFirebaseRemoteConfig.f.c(defaultsContainer)
                .o(e9.b_2.s)
        }

        // Fetch and activate the remote values
        val fetchHandler = mFirebaseRemoteConfig.g
        // The interval is read from stored settings, falling back to a_2.i when none is stored.
        val minimumFetchInterval = fetchHandler.g.a.getLong(
            "minimum_fetch_interval_in_seconds",
            com.google.firebase.remoteconfig.internal.a_2.i
        )
        fetchHandler.e.b()
            .i(fetchHandler.c, e5.m_2(fetchHandler, minimumFetchInterval))
            .o(e9.c_2.r)
            .p(mFirebaseRemoteConfig.c, q0.b_2(mFirebaseRemoteConfig))
            .b(object : a7.d_2<Boolean> {
                override fun a(task: a7.i_2<Boolean>) {
                    // On a failed fetch the continue text is shown, so the user is not left on the
                    // spinner.
                    if (task.n()) {
                        Log.e("splash", "onComplete: ")
                        getPrefHelper()
                        // Remote values are written to preferences before the checks below read
                        // them back, so this order matters.
                        AdPreferences.sharedPreferences.edit().putInt(
                            "setFirebaseNumberOfInterstitialAdsCounter",
                            mFirebaseRemoteConfig.b("numberOfAds").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.sharedPreferences.edit().putBoolean(
                            "getIsShowAd",
                            mFirebaseRemoteConfig.a("isShowAds")
                        ).apply()

                        getPrefHelper()
                        AdPreferences.sharedPreferences.edit().putInt(
                            "setUserActionFirebaseCounter",
                            mFirebaseRemoteConfig.b("firebaseUserActionCounter").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.sharedPreferences.edit().putInt(
                            "setFirebaseOpenAppAdCounter",
                            mFirebaseRemoteConfig.b("numberOfOpenAppAds").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.sharedPreferences.edit().putBoolean(
                            "setIsOpenAppShowAd",
                            mFirebaseRemoteConfig.a("isOpenAppAdShow")
                        ).apply()
                        // The app-open ad loads only when it is enabled remotely and the app is
                        // not purchased.
                        if (getPrefHelper().isOpenAppShowAd() && !getPrefHelper()
                                .isAppPurchased()
                        ) {
                            appClass!!.appOpenManager!!.loadAd(this@MainActivity)
                        }
                        // In this branch nothing here reveals the continue text, and the
                        // interstitial request runs only if the app is not purchased.
                        if (getPrefHelper().isShowAd()) {
                            val adManager = InterstitialAdManager.getInstance()
                            val activity = this@MainActivity
                            adManager.callback = l3.f_2.s
                            adManager.prefHelper = AdPreferences.getPrefIns(activity)
                            if (!adManager.prefHelper.isAppPurchased() && adManager.prefHelper.isShowAd()) {
                                m_2.a(activity, InterstitialRequester(adManager, activity))
                            }
                        } else {
                            showNextToSplash()
                        }
                    } else {
                        showNextToSplash()
                    }
                }
            })

        //clicks
        nextToSplashText.setOnClickListener(ClickHandler(this))
    }

    companion object {
        @JvmField
        var adPending: Boolean = false
    }

    override fun onResume() {
        super.onResume()
        // Set a timer for 8 seconds
        splashHandler.postDelayed(skipRunnable, 8000)
    }

    override fun onStop() {
        // Remove the callback if the activity is no longer visible
        splashHandler.removeCallbacks(skipRunnable)
        super.onStop()
    }
}
