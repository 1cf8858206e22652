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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import billing.BillingViewModel
import billing.ConnectionChecker
import billinghelpers.BillingAnalytics
import billinghelpers.ViewModelFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.drabelix.maker.greetingcard.design.creator.AppClass
import com.drabelix.maker.greetingcard.design.creator.R
import helpers.ConsentManager
import helpers.InterstitialManager
import helpers.PrefHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.AnalyticsTracker

/**
 * Splash screen: syncs purchase state, requests consent and fetches Remote Config. It then reveals
 * the "next" text, which leads through an interstitial to HomeActivity.
 */
class LauncherScreenActivity : AppCompatActivity() {
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private lateinit var progressBar: ProgressBar
    private lateinit var nextToSplashText: TextView
    lateinit var prefHelper: PrefHelper
    lateinit var billingViewModel: BillingViewModel

    companion object {
        /**
         * Process-wide flag. It is set to true here and never reset in this class.
         */
        var splashShown = false
    }

    private fun showNextAndHideProgress() {
        nextToSplashText.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        Log.d("link",AppClass.links.getLink())
    }

    // Start the timeout timer
    private fun startTimeout() {
        // Reveals the "next" text after 6000 ms even if consent or Remote Config never answer. A
        // resume without a prior stop queues a second copy; removeCallbacks clears every queued
        // copy.
        handler.postDelayed(runnable, 6000) // 6 seconds timeout
    }

    // Cancel the timeout
    private fun cancelTimeout() {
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
        prefHelper = PrefHelper.getPrefIns(this)
        val factory = ViewModelFactory(application)
        billingViewModel = ViewModelProvider(this, factory).get(BillingViewModel::class.java)
        // Each matching SKU overwrites the purchased flag, so the last matching entry in the list
        // decides it. canPurchase false counts as purchased.
        billingViewModel.skuDetails.observe(this, Observer { skuDetails ->
            skuDetails.forEach {
                when (it.sku) {
                    ConnectionChecker.wisSku -> {
                        BillingAnalytics.logPurchase(
                            this,
                            "WisPurchased",
                            !it.canPurchase
                        )
                        prefHelper.setPurchased(!it.canPurchase)
                        prefHelper.setWisPrice(it.price)
                    }

                    ConnectionChecker.misSku -> {
                        BillingAnalytics.logPurchase(
                            this,
                            "MisPurchased",
                            !it.canPurchase
                        )
                        prefHelper.setPurchased(!it.canPurchase)
                        prefHelper.setMisPrice(it.price)
                    }

                    ConnectionChecker.yisSku -> {
                        BillingAnalytics.logPurchase(
                            this,
                            "YisPurchased",
                            !it.canPurchase
                        )
                        prefHelper.setPurchased(!it.canPurchase)
                        prefHelper.setYisPrice(it.price)
                    }
                }
            }


        })
        Log.e("TAG", "sds: ${prefHelper.status}")
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            // Timeout has occurred
            showNextAndHideProgress()
        }
        nextToSplashText = findViewById(R.id.txtNextToSplash)

        progressBar = findViewById(R.id.progressBar)

        // INVISIBLE keeps the text's layout space while the progress bar shows.
        nextToSplashText.visibility = View.INVISIBLE
        splashShown = true
        AnalyticsTracker.logEvent(this,"splash_screen_enter")

        prefHelper.setLaunchState(2)
        // When offline, the consent callback reveals the "next" text directly.
        if (!ConnectionChecker.isConnected(this)) {
            ConsentManager.getInstance().requestConsent(this) {
                splashShown = true
                showNextAndHideProgress()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Consent and Firebase calls use the activity and its views, so they run on the main
            // thread after the 300 ms wait.
            delay(300)
            withContext(Dispatchers.Main) {
                if (AnalyticsTracker.isOnline(this@LauncherScreenActivity)) {
                    ConsentManager.getInstance().requestConsent(this@LauncherScreenActivity) {
                        FirebaseApp.initializeApp(this@LauncherScreenActivity)
                        val remoteConfig = FirebaseRemoteConfig.getInstance()
                        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(0L)
                            .build()
                        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
                        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Log.e("splash", "onComplete: ")
                                // toInt() keeps only the low 32 bits of each long, so 4294967297
                                // becomes 1.
                                prefHelper.setNumberOfAds(remoteConfig.getLong("numberOfAds").toInt())
                                prefHelper.setShowAds(remoteConfig.getBoolean("isShowAds"))
                                prefHelper.setUserActionCounter(remoteConfig.getLong("firebaseUserActionCounter").toInt())
                                prefHelper.setOpenAppAds(remoteConfig.getLong("numberOfOpenAppAds").toInt())
                                prefHelper.setOpenAppAdShow(remoteConfig.getBoolean("isOpenAppAdShow"))
                                val link = remoteConfig.getString("siteLink")
                                AppClass.links.setLink(link)
                                prefHelper.setFirstPro(remoteConfig.getLong("firstPro").toInt())
                                prefHelper.setSecondPro(remoteConfig.getLong("secondPro").toInt())
                                // This branch never calls showNextAndHideProgress, so the text
                                // appears only through the timeout runnable.
                                if (prefHelper.isConsentRequired()) {
                                    InterstitialManager.getInstance().showSplashAd(this@LauncherScreenActivity) { }
                                } else {
                                    showNextAndHideProgress()
                                }
                            } else {
                                // Nothing is written to PrefHelper here, so values from an earlier
                                // successful fetch remain.
                                showNextAndHideProgress()
                            }
                        }
                    }
                } else {
                    // No Remote Config values are written on this path. Only the link gets a fixed
                    // fallback.
                    AppClass.links.setLink("https://site.example")
                }

            }
        }




        nextToSplashText.setOnClickListener {
            // Disabled at once so repeated taps cannot start a second interstitial or
            // HomeActivity. It is not re-enabled here.
            nextToSplashText.setClickable(false)
            AnalyticsTracker.logEvent(
                this,
                "splash_button"
            )

            InterstitialManager.getInstance().showInterstitial(
                this
            ) {
                if (it) {
                    // The launch state changes from 2 to 1 only when the interstitial callback
                    // reports true.
                    prefHelper.setLaunchState(1)
                }
                val intent = Intent(this, HomeActivity::class.java)
                startActivity(intent)


                // Finished so Back from HomeActivity does not return to the splash.
                finish()
            }

        }


    }

    override fun onResume() {
        super.onResume()
        startTimeout() // Start the 6 seconds timeout
    }

    override fun onStop() {
        // Stops the text from being revealed while the screen is hidden. onResume then starts a
        // fresh 6-second wait.
        cancelTimeout() // Cancel the timeout when activity stops
        super.onStop()
    }
}
