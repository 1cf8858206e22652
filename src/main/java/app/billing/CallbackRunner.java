/*
 * Wraps a billing outcome in a Runnable so that BillingManager and BillingResponder can post it to
 * the listener with runOnUiThread.
 */
package app.billing;

public final class CallbackRunner implements Runnable {
    public final int action;
    public final BillingManager manager;

    public CallbackRunner(BillingManager manager, int action) {
        this.action = action;
        this.manager = manager;

    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                BillingManager.BillingListener listener = manager.listener;
                if (listener != null) {
                    listener.onPurchaseSuccess();
                }
                break;
            }
            // Any action other than 0, such as the 1 that BillingResponder posts when no
            // subscription is found, reports failure; a null listener is skipped.
            default: {
                BillingManager.BillingListener listener = manager.listener;
                if (listener != null) {
                    listener.onPurchaseFailed();
                }
                break;
            }
        }

    }
}
