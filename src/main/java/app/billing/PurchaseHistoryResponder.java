/*
 * Chains a successful subscription history query, started by BillingManager after setup, into a
 * query of current subscription purchases that CallbackHandler receives.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import app.input.CallbackHandler;

import java.util.List;

public class PurchaseHistoryResponder implements PurchaseHistoryResponseListener {

    public final BillingManager manager;

    public PurchaseHistoryResponder(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (billingResult.getResponseCode() == 0) {

            // The history list goes unused; a non-zero code or a missing client ends the chain
            // without any callback.
            if (manager.isClientMissing())
                return;

            CallbackHandler handler = new CallbackHandler(this);
            manager.billingClient.queryPurchasesAsync("subs", handler);
        }
    }
}
