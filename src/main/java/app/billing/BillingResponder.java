package app.billing;

import android.content.pm.PackageManager;
import android.os.Bundle;

import billingapi.BillingResult;
import billingapi.PurchaseListener;
import billingapi.SkuDetailsListener;

import dialog.MonthlyDetailsRunnable;
import ui.WeeklyDetailsRunnable;
import tasks.YearlyDetailsRunnable;
import analytics.AnalyticsLogger;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Responder class for Purchase and Sku result queries
 */
public final class BillingResponder implements PurchaseListener, SkuDetailsListener {
    public final BillingManager manager;

    public BillingResponder(BillingManager manager, int type) {
        this.manager = manager;
    }


    /**
     * Method to process purchases on the basis of their response
     *
     * @param resultCode pointer instance of Billing Result class
     * @param purchases  List instance of all available Purchases of user from his account
     */
    @Override
    public void onPurchaseQueryResponse(BillingResult resultCode, List purchases) {
        if (resultCode.responseCode == 0 && manager.processPurchases(purchases)) {
            return;
        }
        // Notify the listener that no purchase was found
        manager.activity.runOnUiThread(new CallbackRunner(manager, 1));
        // Query the SKU details of the subscriptions.
        manager.querySubscriptions();
    }

    /**
     * Passes the queried SKU details to the UI.
     *
     * @param resultCode   pointer instance of Billing Result class
     * @param skuDetailsList List instance of all available SkuDetails in the list
     */
    @Override
    public void onSkuDetailsResponse(BillingResult resultCode, List skuDetailsList) {
        if (resultCode.responseCode != 0 || skuDetailsList == null || skuDetailsList.size() <= 0) {
            return;
        }
        for (SkuDetails skuDetails : (List<SkuDetails>) skuDetailsList) {
            if (skuDetails == null) {
                continue;
            }
            if (skuDetails.b().equals("com.im.weekly")){
                manager.activity.runOnUiThread(new WeeklyDetailsRunnable(manager, skuDetails));
            } else if (skuDetails.b().equals("com.im.monthly")) {
                manager.activity.runOnUiThread(new MonthlyDetailsRunnable(manager, skuDetails));
            } else if (skuDetails.b().equals("com.im.yearly")) {
                manager.activity.runOnUiThread(new YearlyDetailsRunnable(manager, skuDetails));
            }
        }
    }


    /**
     * Handles the result of acknowledging a purchase and logs the purchase on success.
     *
     * @param result pointer instance of Billing Result class
     */
    public void onAdsPurchased(BillingResult result) {
        if (result.responseCode == 0) {
            manager.notifyPurchased();
            try {
                Bundle params = new Bundle();
                params.putString("purchased", "Ads_Removed");
                FirebaseAnalytics.getInstance(manager.activity).a(manager.eventName, params);
                AnalyticsLogger.logEvent(manager.activity, "Pro_Version_" + manager.proVersion);
                try {
                    String versionName = manager.activity.getPackageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionName;
                    AnalyticsLogger.logEvent(manager.activity, "App_Purchased_" + versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }
}
