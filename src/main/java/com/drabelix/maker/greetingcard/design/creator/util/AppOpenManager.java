/*
 * Loads a Google app open ad and keeps it for up to four hours until it is shown. The constructor
 * registers for activity callbacks and process lifecycle events, then starts the first load.
 * onMoveToForeground opens a loading dialog and, one second later, goes through showAdIfAllowed to
 * showAdIfReady. After the ad is dismissed or fails to show, the ad is dropped, the dialog is
 * closed and the next load begins. Loads per instance are capped by comparing requestCount with a
 * counter read from AdPreferences.
 */
package com.drabelix.maker.greetingcard.design.creator.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabelix.maker.greetingcard.design.creator.MainActivity;
import com.drabelix.maker.greetingcard.design.creator.AppClass;
import com.drabelix.maker.greetingcard.design.creator.R;

import ads.AdPreferences;
import ads.InterstitialAdManager;
import ads.SplashAdManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;


import app.listeners.AppUtils;

/**
 * Shows an app open ad when the process returns to the foreground. It tracks the last started
 * activity as the place to show it, and defers to the other ad managers' adState flags.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenAdManager";
    /**
     * Set by the load callback and reset to null once the ad is shown or fails, which makes
     * isAdAvailable false until the next load succeeds.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Set before a request and cleared in both load callbacks, so at most one load is in flight.
     */
    private boolean isLoadingAd = false;
    /**
     * True from show() until the dismiss or fail callback; while true, onActivityStarted leaves
     * currentActivity unchanged.
     */
    private boolean isShowingAd = false;
    AdPreferences appSettings;
    private Activity currentActivity;
    AppClass application;
    /**
     * Null means no loading dialog is up. Every closing path resets it to null so a later
     * foreground event can open a new one.
     */
    Dialog adDialog;
    /**
     * Counts load requests made by this instance and is never reset here, so failed loads also use
     * up the allowance.
     */
    public int requestCount=0;
    private Handler handler;
    private Runnable delayedShowRunnable;

    public AppOpenManager(AppClass myApplication) {
        this.application = myApplication;
        appSettings=AdPreferences.getInstance(application);
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd(myApplication);
    }


    /**
     * Example: an ad loaded 3 hours ago counts as available, while one loaded 5 hours ago does
     * not, and loadAd will then replace it.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    private void showAdIfAllowed(Activity ac){

        // Shows nothing for premium users, while any other manager's adState is non-zero, on
        // the launcher screen, or when the ad is disabled. The callback only closes the loading
        // dialog.
        if (!appSettings.isAppPurchased() && InterstitialAdManager.adState == 0 && SplashAdManager.adState == 0 && !(ac instanceof MainActivity) && appSettings.isOpenAppShowAd()) {
            showAdIfReady(ac, new AppOpenManager.AdFinishedCallback() {
                @Override
                public void onFinished() {
                    try
                    {
                        if (adDialog != null)
                        {
                            adDialog.dismiss();
                            adDialog = null;
                        }

                    }

                    catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Covers the current activity with a full-screen dialog showing a zooming icon until one of
     * the ad callbacks dismisses it.
     */
    private void showLoadingDialog(Activity activity) {
        // open ad view

        adDialog = new Dialog(activity, R.style.Theme_Dialog);
        adDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        adDialog.setContentView(R.layout.open_app_ad);
        ImageView adIcon=adDialog.findViewById(R.id.ic_oaa);
        Animation animation= AnimationUtils.loadAnimation(activity,R.anim.zoom_in);
        adIcon.startAnimation(animation);

        // Back presses and outside touches cannot close it; only the code paths that dismiss
        // adDialog and set it to null do.
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);

        adDialog.show();
    }

    /**
     * Compares the ad's age in milliseconds with numHours hours. For 4 hours the limit is
     * 14,400,000 ms. While loadTime is still 0, the age is the whole epoch time, so the result is
     * false.
     */
    private boolean isLoadedWithin(long numHours) {
        long dateDifference = new Date().getTime() - this.loadTime;
        long numMillisecondsPerHour = 3600000L;
        return dateDifference < numMillisecondsPerHour * numHours;
    }

    /**
     * Returns early while a load is running, while a fresh ad is cached, or when the setting is
     * off. Otherwise it counts one request and asks for a portrait ad using the unit id from
     * resources.
     */
    public void loadAd(Context mContext) {
        if (isLoadingAd || isAdAvailable() || !appSettings.isOpenAppShowAd()) {
            return;
        }
        // Example: with a counter of 3, the fourth call logs "Req. counter ended." and stops, even
        // if earlier loads failed.
        if (requestCount>=AdPreferences.getInstance(mContext).getOpenAppAdCounter())
        {
            Log.d(LOG_TAG, "Req. counter ended.");
            return;
        }
        Log.d(LOG_TAG, "new Req. gone.");
        isLoadingAd = true;
        requestCount++;
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        AppOpenAd.load(
                mContext, mContext.getResources().getString(R.string.app_open_ad_id), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only clears the flag and schedules no retry; a later show
                        // path calls loadAd again if the counter still allows it.
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "ad failed: "+ loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // isLoadedWithin reads this timestamp to expire the cached ad.
                        loadTime = (new Date()).getTime();
                        Log.d(LOG_TAG, "ad loaded.");
                    }
                });
    }

    /**
     * Epoch milliseconds of the last successful load; 0 until one succeeds.
     */
    private long loadTime = 0;


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // updating the currentActivity only when an ad is not showing.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Runs on the process-wide ON_START event, which happens when the app's first activity becomes
     * visible after all of its activities were stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Leaves for a purchased or offline user, another manager's adState is non-zero,
        // the launcher screen is current, or the ad is disabled.
        if ((appSettings.isAppPurchased() || !AppUtils.isNetworkAvailable(application)) || InterstitialAdManager.adState != 0 || SplashAdManager.adState != 0 || currentActivity instanceof MainActivity || !appSettings.isOpenAppShowAd()) {
            return;
        }

        try
        {
            // The dialog opens only when an ad is cached and no dialog is already up. Without a
            // cached ad, the delayed runnable still runs, and showAdIfReady starts a load instead.
            if (isAdAvailable() && adDialog==null)
            {
                showLoadingDialog(currentActivity);
            }
            // The new Handler uses the current thread's looper, so the runnable later runs on the
            // thread that handled ON_START. At that point showAdIfAllowed checks its conditions
            // again.
            handler = new Handler();
            delayedShowRunnable = new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        showAdIfAllowed(currentActivity);
                        // Resets the stored user action count after every attempt, whether or not
                        // an ad was shown.
                        appSettings.setUserActionCount(0);
                    }
                    catch (Exception e) {
                        // On any failure the dialog is closed first so it cannot stay stuck on
                        // screen, then the show is tried once more.
                        try
                        {
                            if (adDialog != null)
                            {
                                adDialog.dismiss();
                                adDialog = null;
                            }
                        }

                        catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        showAdIfAllowed(currentActivity);
                    }

                }
            };
            handler.postDelayed(delayedShowRunnable, 1000); // Delay of 1000 milliseconds (1 second)
        }catch (Exception e) {
            // Setup failures get the same handling: close the dialog, then try to show straight
            // away without the delay.
            try
            {
                if (adDialog != null)
                {
                    adDialog.dismiss();
                    adDialog = null;
                }
            }

            catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            showAdIfAllowed(currentActivity);
        }

    }




    /**
     * If no ad is ready, the callback runs immediately and a new load starts. For premium users,
     * or when another manager's adState is 1, it returns without calling the callback.
     */
    public void showAdIfReady(
            final Activity activity, AdFinishedCallback onAdFinished) {

        // Stops a second show while one ad is still on screen.
        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        // Only state 1 blocks here. showAdIfAllowed has already turned away any non-zero state
        // before calling.
        if (appSettings.isAppPurchased() || InterstitialAdManager.adState == 1 || SplashAdManager.adState == 1) {
            return;
        }

        // If the app open ad is not available yet, load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.");
            onAdFinished.onFinished();
            loadAd(activity);
            return;
        }
        Log.d(LOG_TAG, "Will show ad.");

        // Both ending callbacks clean up the same way: drop the used ad, clear isShowingAd, close
        // the dialog, notify the caller, then preload the next ad using the same activity as
        // context.
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d(LOG_TAG, "ad showed on full screen.");
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;

                        try {
                            if (adDialog.isShowing() || adDialog != null) {
                                adDialog.dismiss();
                                adDialog = null;
                            }
                        }

                        catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d(LOG_TAG, "ad dismissed.");
                        onAdFinished.onFinished();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        try
                        {
                            if (adDialog != null)
                            {
                                adDialog.dismiss();
                                adDialog = null;
                            }
                        }

                        catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.d(LOG_TAG, "ad failed to show: "+ adError.getMessage());
                        onAdFinished.onFinished();
                        loadAd(activity);
                    }


                };
        // The callback is attached before show() so the dismiss and failure events reach it.
        // isShowingAd is set before show() so activities started during the ad do not replace
        // currentActivity.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /**
     * Called once by each showAdIfReady call that gets past the early returns: right away when no
     * ad is cached, or after the ad closes or fails to show.
     */
    public interface AdFinishedCallback {
        void onFinished();
    }
}
