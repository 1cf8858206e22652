package com.drabelix.maker.greetingcard.design.creator.Util;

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

import com.drabelix.maker.greetingcard.design.creator.Activities.LauncherScreenActivity;
import com.drabelix.maker.greetingcard.design.creator.AppClass;
import com.drabelix.maker.greetingcard.design.creator.R;

import ads.AppSettings;
import ads.InterstitialAdManager;
import ads.RewardedAdManager;
import ads.SplashAdManager;

import j5.j_2;
import j5.k_2;

import java.util.Date;

import l5.a_2;

import connection.ConnectionChecker;

/**
 * Shows an app open ad when the process returns to the foreground. It tracks the last started
 * activity as the place to show it, and defers to the other ad managers' showingState flags.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenAdManager";
    private a_2 appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    AppSettings appSettings;
    private Activity currentActivity;
    AppClass application;
    Dialog adDialog;
    int requestCount=0;
    private Handler handler;
    private Runnable delayedShowRunnable;

    /**
     * Registering both observers here means construction alone starts tracking. It also fires the
     * first load request.
     */
    public AppOpenManager(AppClass myApplication) {
        this.application = myApplication;
        appSettings=AppSettings.getInstance(application);
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        loadAd(myApplication);
    }


    /**
     * A held ad counts only within four hours of loading. After that, loadAd may request a
     * replacement.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    private void showAdIfAllowed(Activity ac){

        // Shows nothing for premium users, while any other manager's showingState is non-zero, on
        // the launcher screen, or when the ad is disabled. The callback only closes the loading
        // dialog.
        if (!appSettings.isPremium() && InterstitialAdManager.showingState == 0 && RewardedAdManager.showingState == 0 && SplashAdManager.showingState == 0 && !(ac instanceof LauncherScreenActivity) && appSettings.isAppOpenAdEnabled()) {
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


    private void showLoadingDialog(Activity ac) {
        // open ad view

        adDialog = new Dialog(ac, R.style.Theme_Dialog);
        adDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        adDialog.setContentView(R.layout.open_app_ad);
        ImageView icAbl=adDialog.findViewById(R.id.ic_oaa);
        Animation animation= AnimationUtils.loadAnimation(ac,R.anim.zoom_in);
        icAbl.startAnimation(animation);

        // The dialog cannot be cancelled by the user. Only the ad callbacks or error paths dismiss
        // it.
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);

        adDialog.show();
    }

    /**
     * Example: numHours 4 gives 4 × 3,600,000 = 14,400,000 ms. While loadTime is still 0, the
     * difference is huge, so this returns false.
     */
    private boolean isLoadedWithin(long numHours) {
        long dateDifference = new Date().getTime() - this.loadTime;
        long numMillisecondsPerHour = 3600000L;
        return dateDifference < numMillisecondsPerHour * numHours;
    }

    public void loadAd(Context mContext) {
        // Skips the request while one is in flight, while a fresh ad is held, or when the ad is
        // disabled.
        if (isLoadingAd || isAdAvailable() || !appSettings.isAppOpenAdEnabled()) {
            return;
        }
        // Nothing in this class resets requestCount. Once the limit is reached, no further loads
        // are made by this instance.
        if (requestCount>=AppSettings.getInstance(mContext).getAppOpenRequestLimit())
        {
            Log.d(LOG_TAG, "Req. counter ended.");
            return;
        }
        Log.d(LOG_TAG, "new Req. gone.");
        // Set before the request so overlapping calls return early. Both load callbacks clear it.
        isLoadingAd = true;
        requestCount++;
        k5.a_2 request = new k5.a_2.a_3().c();
        a_2.c(
                mContext, mContext.getResources().getString(R.string.app_open_ad_id), request,
                1, new a_2.a_3() {
                    @Override
                    public void a(k_2 loadAdError) {
                        isLoadingAd = false;
                        Log.d(LOG_TAG, "ad failed: "+ loadAdError.c());
                    }

                    @Override
                    public void b(a_2 ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                        // Starts the four-hour window checked by isLoadedWithin.
                        loadTime = (new Date()).getTime();
                        Log.d(LOG_TAG, "ad loaded.");
                    }
                });
    }

    private long loadTime = 0;


    @Override
    public void onActivityCreated(Activity a, Bundle b) {
    }

    /**
     * Activities started while an ad is showing are not recorded.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // updating the currentActivity only when an ad is not showing.
        if (!isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Leaves when ConnectionChecker reports true, another manager's showingState is non-zero,
        // the launcher screen is current, or the ad is disabled.
        if (ConnectionChecker.Companion.check(application) || InterstitialAdManager.showingState != 0 || RewardedAdManager.showingState != 0 || SplashAdManager.showingState != 0 || currentActivity instanceof LauncherScreenActivity || !appSettings.isAppOpenAdEnabled()) {
            return;
        }

        try
        {
            // The loading dialog appears only when an ad is ready and no dialog exists. The show
            // attempt still runs one second later either way.
            if (isAdAvailable() && adDialog==null)
            {
                showLoadingDialog(currentActivity);
            }
            handler = new Handler();
            delayedShowRunnable = new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        showAdIfAllowed(currentActivity);
                        appSettings.setAdCounter(0);
                    }
                    catch (Exception e) {
                        // On failure, the dialog is closed before retrying so it is not left on
                        // screen.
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
     * or when another manager's showingState is 1, it returns without calling the callback.
     */
    public void showAdIfReady(
            final Activity activity, AdFinishedCallback onAdFinished) {

        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.");
            return;
        }

        if (appSettings.isPremium() || InterstitialAdManager.showingState == 1 || RewardedAdManager.showingState == 1 || SplashAdManager.showingState == 1) {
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

        j_2 fullScreenContentCallback =
                new j_2() {
                    @Override
                    public void e() {
                        Log.d(LOG_TAG, "ad showed on full screen.");
                    }
                    @Override
                    public void b() {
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
                        // Reloads after dismissal so a later foreground event finds a fresh ad.
                        onAdFinished.onFinished();
                        loadAd(activity);
                    }

                    @Override
                    public void c(j5.a_2 adError) {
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

                        Log.d(LOG_TAG, "ad failed to show: "+ adError.c());
                        onAdFinished.onFinished();
                        loadAd(activity);
                    }


                };
        appOpenAd.d(fullScreenContentCallback);
        // Set before showing so reentrant calls return early and onActivityStarted stops replacing
        // currentActivity.
        isShowingAd = true;
        appOpenAd.e(activity);
    }

    public interface AdFinishedCallback {
        void onFinished();
    }
}
