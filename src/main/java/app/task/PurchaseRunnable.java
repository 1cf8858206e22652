package app.task;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;
import app.billing.DetailsRunnable;

/** The com.im.weekly (weekly-only query) details, routed as DetailsRunnable explains. */
public final class PurchaseRunnable extends DetailsRunnable {
    public PurchaseRunnable(BillingManager manager, SkuDetails details) {
        super(manager, details, TO_MONTHLY);
    }
}
