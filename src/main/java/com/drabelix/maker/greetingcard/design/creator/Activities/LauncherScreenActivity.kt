/*
 * Splash screen that shows a progress bar until a "next" text replaces it, then shows an
 * interstitial and opens HomeActivity when that text is tapped. onCreate wires a BillingManager
 * listener that writes subscription prices and the purchase flag into AdPreferences. After a 300
 * ms delay it requests consent and, when online, fetches Firebase Remote Config into AdPreferences
 * and AppClass.links. The text is revealed by whichever comes first: the consent or config
 * callbacks, or a 6 second Handler timeout that onResume starts and onStop cancels.
 */
package com.drabelix.maker.greetingcard.design.creator.Activities

import android.content.Intent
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
import ads.AdPreferences
import ads.InterstitialAdManager
import ads.SplashAdManager
import ads.SplashInterstitialRequester
import app.billing.BillingManager
import app.listeners.AppUtils
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.drabelix.maker.greetingcard.design.creator.AppClass
import com.drabelix.maker.greetingcard.design.creator.HomeActivity
import com.drabelix.maker.greetingcard.design.creator.R
import helpers.ConsentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LauncherScreenActivity : AppCompatActivity() {
    /**
     * handler and runnable are assigned in onCreate, which runs before onResume calls
     * startTimeout, so they are set by the time the timer is posted.
     */
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private lateinit var progressBar: ProgressBar
    private lateinit var nextToSplashText: TextView
    lateinit var prefHelper: AdPreferences
    lateinit var billingManager: BillingManager

    companion object {
        /**
         * Process-wide flag, set to true as soon as onCreate runs and again in the offline consent
         * callback.
         */
        var splashShown = false
    }

    /**
     * Can run more than once (timeout plus a callback); setting the same visibilities again
     * changes nothing, so repeats are harmless.
     */
    private fun showNextAndHideProgress() {
        nextToSplashText.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        // Logs whatever link AppClass.links holds at that moment, which may not yet be the remote
        // or offline value if the timeout fires first.
        Log.d("link",AppClass.links.getLink())
    }

    // Start the timeout timer
    private fun startTimeout() {
        // Posted on the main looper, so the runnable can touch views; each resume posts the
        // runnable again, so the 6 seconds count from the latest resume.
        handler.postDelayed(runnable, 6000) // 6 seconds timeout
    }

    // Cancel the timeout
    private fun cancelTimeout() {
        // Removes the pending runnable so it does not fire while the activity is stopped; the next
        // onResume posts it again.
        handler.removeCallbacks(runnable)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash_screen)
        // Must be assigned before the billing listener and the consent and config callbacks, since
        // all of them write to it.
        prefHelper = AdPreferences.getPrefIns(this)
        // BillingManager restores the purchase state, then (unpaid) hands each subscription's
        // details over; its routing is permuted (DetailsRunnable): com.im.weekly comes as
        // onMonthlyDetails, com.im.monthly as onYearlyDetails, com.im.yearly as onWeeklyDetails.
        billingManager = BillingManager(this, object : BillingManager.BillingListener {
            override fun onMonthlyDetails(details: SkuDetails?) {
                if (details != null) {
                    AppUtils.logAnalyticsEvent(this@LauncherScreenActivity, "WisPurchased")
                    prefHelper.setWeeklyPrice(details.price)
                }
            }

            override fun onYearlyDetails(details: SkuDetails?) {
                if (details != null) {
                    AppUtils.logAnalyticsEvent(this@LauncherScreenActivity, "MisPurchased")
                    prefHelper.setMonthlyPrice(details.price)
                }
            }

            override fun onWeeklyDetails(details: SkuDetails?) {
                if (details != null) {
                    AppUtils.logAnalyticsEvent(this@LauncherScreenActivity, "YisPurchased")
                    prefHelper.setYearlyPrice(details.price)
                }
            }

            override fun onPurchaseSuccess() {
                prefHelper.setAppPurchased(true)
            }

            override fun onPurchaseFailed() {
                prefHelper.setAppPurchased(false)
            }
        })
        Log.e("TAG", "sds: ${prefHelper.isAppPurchased}")
        handler = Handler(Looper.getMainLooper())
        // Fallback that reveals the text even if consent or Remote Config never completes.
        runnable = Runnable {
            // Timeout has occurred
            showNextAndHideProgress()
        }
        nextToSplashText = findViewById(R.id.txtNextToSplash)

        progressBar = findViewById(R.id.progressBar)

        // INVISIBLE rather than GONE keeps the text's layout space, so the screen does not shift
        // when it appears.
        nextToSplashText.visibility = View.INVISIBLE
        splashShown = true
        AppUtils.logAnalyticsEvent(this,"splash_screen_enter")

        // Reset to 2 on every launch; the splash click callback may lower it to 1.
        prefHelper.setUserActionCount(2)
        // Offline at launch: consent is requested immediately and its callback reveals the text,
        // with no Remote Config fetch.
        if (!AppUtils.isNetworkAvailable(this)) {
            ConsentManager.getInstance().requestConsent(this) {
                splashShown = true
                showNextAndHideProgress()
            }
        }
        // The delay runs off the main thread, then work switches to Main because the consent
        // request and the Firebase calls use the activity.
        CoroutineScope(Dispatchers.IO).launch {
            delay(300)
            withContext(Dispatchers.Main) {
                // Network is checked again after the delay, so the result can differ from the
                // check made at launch.
                if (AppUtils.isNetworkAvailable(this@LauncherScreenActivity)) {
                    ConsentManager.getInstance().requestConsent(this@LauncherScreenActivity) {
                        FirebaseApp.initializeApp(this@LauncherScreenActivity)
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        // A minimum fetch interval of 0 makes every launch fetch from the server
                        // instead of reusing cached values.
                        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(0L)
                            .build()
                        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
                        // The XML defaults supply values for any key the server does not return.
                        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Log.e("splash", "onComplete: ")
                                // Remote Config longs are narrowed with toInt before being stored.
                                prefHelper.setNumberOfAds(remoteConfig.getLong("numberOfAds").toInt())
                                prefHelper.setShowAds(remoteConfig.getBoolean("isShowAds"))
                                prefHelper.setUserActionLimit(remoteConfig.getLong("firebaseUserActionCounter").toInt())
                                prefHelper.setOpenAppAds(remoteConfig.getLong("numberOfOpenAppAds").toInt())
                                prefHelper.setOpenAppAdShow(remoteConfig.getBoolean("isOpenAppAdShow"))
                                val link = remoteConfig.getString("siteLink")
                                AppClass.links.setLink(link)
                                prefHelper.setFirstPro(remoteConfig.getLong("firstPro").toInt())
                                prefHelper.setSecondPro(remoteConfig.getLong("secondPro").toInt())
                                // This branch never calls showNextAndHideProgress, so the text
                                // appears only through the timeout runnable; it requests the
                                // splash interstitial.
                                if (prefHelper.isConsentRequired()) {
                                    // Reuses the existing SplashAdManager instance or creates one
                                    // and stores it, so later code reading
                                    // SplashAdManager.instance gets the same object.
                                    val splashAds = SplashAdManager.instance ?: SplashAdManager()
                                    SplashAdManager.instance = splashAds
                                    // The requester is passed as the MobileAds
                                    // initialization-complete listener, so the splash ad is
                                    // requested only after the SDK finishes initializing.
                                    MobileAds.initialize(this@LauncherScreenActivity, SplashInterstitialRequester(splashAds, this@LauncherScreenActivity))
                                } else {
                                    showNextAndHideProgress()
                                }
                            } else {
                                showNextAndHideProgress()
                            }
                        }
                    }
                } else {
                    // Offline at the delayed check, a fixed link is stored instead of the remote
                    // siteLink.
                    AppClass.links.setLink("https://site.example")
                }

            }
        }




        nextToSplashText.setOnClickListener {
            // Disabled on the first tap so repeated taps cannot show the ad or start HomeActivity
            // twice; it is never re-enabled because the activity finishes in the callback.
            nextToSplashText.setClickable(false)
            AppUtils.logAnalyticsEvent(
                this,
                "splash_button"
            )

            InterstitialAdManager.getInstance().showAd(
                this
            ) {
                if (it) {
                    // The action count changes from 2 to 1 only when the interstitial callback
                    // reports true.
                    prefHelper.setUserActionCount(1)
                }
                // Navigation happens whatever the ad callback reports; only the action count
                // depends on it.
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)


                // Finishing keeps the splash screen out of the back stack, so Back from
                // HomeActivity does not return here.
                finish()
            }

        }


    }

    override fun onResume() {
        super.onResume()
        startTimeout() // Start the 6 seconds timeout
    }

    override fun onStop() {
        // Cancelled before super.onStop so the timeout cannot run once the activity is no longer
        // visible.
        cancelTimeout() // Cancel the timeout when activity stops
        super.onStop()
    }
}
