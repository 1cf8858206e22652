/*
 * Builds a DetailsRunnable from the given manager and details, always passing TO_WEEKLY as the
 * third argument.
 */
package tasks;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;
import app.billing.DetailsRunnable;

/** The com.im.yearly details, routed as DetailsRunnable explains. */
public final class YearlyDetailsRunnable extends DetailsRunnable {
    public YearlyDetailsRunnable(BillingManager manager, SkuDetails details) {
        super(manager, details, TO_WEEKLY);
    }
}
