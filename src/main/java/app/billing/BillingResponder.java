package app.billing;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import dialog.MonthlyDetailsRunnable;
import ui.WeeklyDetailsRunnable;
import tasks.YearlyDetailsRunnable;
import app.listeners.AppUtils;

import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Responder class for Purchase and Sku result queries
 */
public final class BillingResponder implements PurchasesResponseListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {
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
    public void onQueryPurchasesResponse(BillingResult resultCode, List<Purchase> purchases) {
        if (resultCode.getResponseCode() == 0 && manager.processPurchases(purchases)) {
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
    public void onSkuDetailsResponse(BillingResult resultCode, List<SkuDetails> skuDetailsList) {
        if (resultCode.getResponseCode() != 0 || skuDetailsList == null || skuDetailsList.size() <= 0) {
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails == null) {
                continue;
            }
            if (skuDetails.getSku().equals("com.im.weekly")){
                manager.activity.runOnUiThread(new WeeklyDetailsRunnable(manager, skuDetails));
            } else if (skuDetails.getSku().equals("com.im.monthly")) {
                manager.activity.runOnUiThread(new MonthlyDetailsRunnable(manager, skuDetails));
            } else if (skuDetails.getSku().equals("com.im.yearly")) {
                manager.activity.runOnUiThread(new YearlyDetailsRunnable(manager, skuDetails));
            }
        }
    }


    /**
     * Handles the result of acknowledging a purchase and logs the purchase on success.
     *
     * @param result pointer instance of Billing Result class
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.getResponseCode() == 0) {
            manager.notifyPurchased();
            try {
                Bundle params = new Bundle();
                params.putString("purchased", "Ads_Removed");
                FirebaseAnalytics.getInstance(manager.activity).logEvent(manager.eventName, params);
                AppUtils.logAnalyticsEvent(manager.activity, "Pro_Version_" + manager.proVersion);
                try {
                    String versionName = manager.activity.getPackageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionName;
                    AppUtils.logAnalyticsEvent(manager.activity, "App_Purchased_" + versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        }
    }
}
