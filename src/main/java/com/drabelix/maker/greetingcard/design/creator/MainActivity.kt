/*
 * Runs the splash screen. It resets the app-open ad state, creates a BillingManager with this
 * activity as listener, and copies Firebase Remote Config values into AdPreferences keys before
 * any ad loading starts. The continue text starts invisible and is revealed by showNextToSplash,
 * which runs when the config fetch fails, when interstitial ads are off, or when the eight-second
 * timer posted in onResume fires; onStop cancels that timer. Billing callbacks store SKU prices
 * and purchase state through AdPreferences. The companion flag adPending is raised here for
 * HomeActivity to consume.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.click.ClickHandler
import app.listeners.AppUtils
import ads.AdPreferences
import ads.InterstitialAdManager
import ads.InterstitialRequester
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class MainActivity : AppCompatActivity(), BillingManager.BillingListener {

    /**
     * A null details object leaves the stored price untouched.
     */
    override fun onWeeklyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            // The result is unused. The call throws if adPrefs is not yet assigned, and the write
            // itself goes through the static prefs.
            getPrefHelper()
            AdPreferences.prefs.edit().putString("setYearlyPrice", weeklyDetails.getPrice()).apply()
        }
    }

    override fun onMonthlyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            getPrefHelper()
            AdPreferences.prefs.edit().putString("setWeeklyPrice", weeklyDetails.getPrice()).apply()
        }
    }

    override fun onYearlyDetails(weeklyDetails: SkuDetails?) {
        if (weeklyDetails != null) {
            getPrefHelper()
            AdPreferences.prefs.edit().putString("setMonthlyPrice", weeklyDetails.getPrice()).apply()
        }
    }

    /**
     * BillingManager is created only after adPrefs is assigned in onCreate, so these callbacks
     * find it set when billing reports back.
     */
    override fun onPurchaseSuccess() {
        getPrefHelper().setAppPurchased(true)
    }

    override fun onPurchaseFailed() {
        getPrefHelper().setAppPurchased(false)
    }

    /**
     * The handler runs on the main looper, so skipRunnable changes views on the UI thread.
     */
    lateinit var splashHandler: Handler
    lateinit var skipRunnable: Runnable

    lateinit var adPrefs: AdPreferences
    fun getPrefHelper(): AdPreferences {
        return adPrefs
    }

    /**
     * A second call only reapplies the same visibility, so the timer and the config callback can
     * both reach it.
     */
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

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_main)

        appClass = AppClass.instance

        // Both instance and appOpenManager are asserted non-null, and the splash crashes with
        // NullPointerException if either is missing.
        val appOpenManager = appClass!!.appOpenManager!!

        // Reset the app open ad state
        appOpenManager.requestCount = 0

        if (appOpenManager.appOpenAd != null) {
            appOpenManager.appOpenAd = null
        }

        splashHandler = Handler(Looper.getMainLooper())
        skipRunnable = Runnable { showNextToSplash() }

        nextToSplashText = findViewById(R.id.txtNextToSplash)
        progressBar = findViewById(R.id.progressBar)
        // INVISIBLE rather than GONE keeps the text's layout space, so revealing it later doesn't
        // shift the screen.
        nextToSplashText.visibility = View.INVISIBLE

        // HomeActivity reads and clears this flag to decide whether to show its offline
        // PremiumDialog.
        adPending = true
        // An analytics failure is only logged, so it cannot stop the splash.
        try {
            AppUtils.logAnalyticsEvent(this, "splash_screen_enter")
        } catch (e: Exception) {
            Log.d("errorstart", "" + e)
        }
        adPrefs = AdPreferences.getPrefIns(this)

        // The user action count is reset to 2 on every splash launch.
        getPrefHelper().setUserActionCount(2)


        // Initialize BillingManager
        BillingManager(this@MainActivity, this@MainActivity)

        // Initialize Remote Config
        FirebaseApp.initializeApp(this)
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Apply the config settings
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0L)
            .build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Load the in-app defaults from XML
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch and activate the remote values
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.e("splash", "onComplete: ")
                        getPrefHelper()
                        AdPreferences.prefs.edit().putInt(
                            "setFirebaseNumberOfInterstitialAdsCounter",
                            mFirebaseRemoteConfig.getLong("numberOfAds").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.prefs.edit().putBoolean(
                            "getIsShowAd",
                            mFirebaseRemoteConfig.getBoolean("isShowAds")
                        ).apply()

                        getPrefHelper()
                        AdPreferences.prefs.edit().putInt(
                            "setUserActionFirebaseCounter",
                            mFirebaseRemoteConfig.getLong("firebaseUserActionCounter").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.prefs.edit().putInt(
                            "setFirebaseOpenAppAdCounter",
                            mFirebaseRemoteConfig.getLong("numberOfOpenAppAds").toInt()
                        ).apply()

                        getPrefHelper()
                        AdPreferences.prefs.edit().putBoolean(
                            "setIsOpenAppShowAd",
                            mFirebaseRemoteConfig.getBoolean("isOpenAppAdShow")
                        ).apply()
                        // These checks read the values just written above, so the app-open ad
                        // loads only when remote config enables it and the app is not purchased.
                        if (getPrefHelper().isOpenAppShowAd() && !getPrefHelper()
                                .isAppPurchased()
                        ) {
                            appClass!!.appOpenManager!!.loadAd(this@MainActivity)
                        }
                        // With interstitials on, the continue text is not revealed in this branch,
                        // so the eight-second timer or other code must show it.
                        if (getPrefHelper().isShowAd()) {
                            val adManager = InterstitialAdManager.getInstance()
                            val activity = this@MainActivity
                            // The object overrides nothing, which compiles only because every
                            // LoadListener member has a default body.
                            adManager.loadListener = object : InterstitialAdManager.LoadListener {}
                            adManager.prefs = AdPreferences.getPrefIns(activity)
                            // MobileAds is initialized only for users who have not purchased, with
                            // InterstitialRequester built from the manager and this activity as
                            // the init callback.
                            if (!adManager.prefs.isAppPurchased() && adManager.prefs.isShowAd()) {
                                MobileAds.initialize(activity, InterstitialRequester(adManager, activity))
                            }
                        } else {
                            showNextToSplash()
                        }
                    } else {
                        showNextToSplash()
                    }
            }

        //clicks
        nextToSplashText.setOnClickListener(ClickHandler(this))
    }

    companion object {
        @JvmField
        var adPending: Boolean = false
    }

    /**
     * onResume can run many times, and each run posts another delayed callback. removeCallbacks in
     * onStop clears every pending post of skipRunnable.
     */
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
