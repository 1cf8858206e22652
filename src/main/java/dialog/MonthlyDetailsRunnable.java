/*
 * Passes the manager and the given SkuDetails unchanged to DetailsRunnable, with the route fixed
 * to TO_YEARLY.
 */
package dialog;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;
import app.billing.DetailsRunnable;

/** The com.im.monthly details, routed as DetailsRunnable explains. */
public final class MonthlyDetailsRunnable extends DetailsRunnable {
    public MonthlyDetailsRunnable(BillingManager manager, SkuDetails details) {
        super(manager, details, TO_YEARLY);
    }
}
