package app.billing;

import com.android.billingclient.api.PurchaseHistoryRecord;

import app.input.CallbackHandler;
import billingapi.BillingResult;
import billingapi.PurchaseQueryListener;

import java.util.List;

public class PurchaseHistoryResponder implements PurchaseQueryListener {

    public final BillingManager manager;

    public PurchaseHistoryResponder(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (billingResult.responseCode == 0) {

            if (manager.isClientMissing())
                return;

            CallbackHandler handler = new CallbackHandler(this);
            manager.billingClient.c("subs", handler);
        }
    }
}
