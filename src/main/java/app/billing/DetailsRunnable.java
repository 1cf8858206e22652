package app.billing;

import com.android.billingclient.api.SkuDetails;

/**
 * Hands SKU details to the billing listener on the UI thread, through the callback named by
 * route. The routing is permuted on purpose, and both listeners (MainActivity, PremiumDialog)
 * expect it: com.im.weekly goes to onMonthlyDetails, com.im.monthly to onYearlyDetails and
 * com.im.yearly to onWeeklyDetails.
 */
public class DetailsRunnable implements Runnable {
    public static final int TO_WEEKLY = 0;
    public static final int TO_MONTHLY = 1;
    public static final int TO_YEARLY = 2;

    public final BillingManager manager;
    public final SkuDetails details;
    private final int route;

    protected DetailsRunnable(BillingManager manager, SkuDetails details, int route) {
        this.manager = manager;
        this.details = details;
        this.route = route;
    }

    @Override
    public final void run() {
        BillingManager.BillingListener listener = manager.listener;
        if (listener == null) {
            return;
        }
        if (route == TO_WEEKLY) {
            listener.onWeeklyDetails(details);
        } else if (route == TO_MONTHLY) {
            listener.onMonthlyDetails(details);
        } else {
            listener.onYearlyDetails(details);
        }
    }
}
