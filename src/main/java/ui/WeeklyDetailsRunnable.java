/*
 * Hands the manager and the weekly plan's SkuDetails to DetailsRunnable with TO_MONTHLY as the
 * route; the superclass does the rest.
 */
package ui;

import com.android.billingclient.api.SkuDetails;

import app.billing.BillingManager;
import app.billing.DetailsRunnable;

/** The com.im.weekly details, routed as DetailsRunnable explains. */
public final class WeeklyDetailsRunnable extends DetailsRunnable {
    public WeeklyDetailsRunnable(BillingManager manager, SkuDetails details) {
        super(manager, details, TO_MONTHLY);
    }
}
