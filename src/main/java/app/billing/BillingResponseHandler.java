/*
 * Receives two Play Billing callbacks on behalf of BillingManager. A successful purchase-history
 * reply triggers an asynchronous query of current subscriptions, whose answer goes to
 * BillingResponder. A successful SKU-details reply is scanned for the weekly product, and its
 * details are handed to PurchaseRunnable on the activity's UI thread.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import app.task.PurchaseRunnable;

public final class BillingResponseHandler implements PurchaseHistoryResponseListener, SkuDetailsResponseListener {

    public final BillingManager billingHelper;

    public BillingResponseHandler(BillingManager billingManager, int kind) {
        this.billingHelper = billingManager;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
        BillingManager manager = this.billingHelper;
        // Response code 0 is the library's OK code; the follow-up query is skipped on any other
        // code or when the manager reports no client.
        if (billingResult.getResponseCode() == 0 && !manager.isClientMissing()) {
            manager.billingClient.queryPurchasesAsync("subs", new BillingResponder(manager, 1));
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        BillingManager manager = this.billingHelper;
        // Errors, a null list and an empty list all end here with no further call.
        if (billingResult.getResponseCode() != 0 || skuDetailsList == null || skuDetailsList.size() <= 0) {
            return;
        }

        for (SkuDetails skuDetails : skuDetailsList) {
            if (skuDetails != null) {
                if (skuDetails.getSku().equals("com.im.weekly")) {
                    // runOnUiThread makes the runnable execute on the main thread even if this
                    // callback arrives elsewhere; one runnable is posted per matching entry.
                    manager.activity.runOnUiThread(new PurchaseRunnable(manager, skuDetails));
                }
            }
        }
    }
}
