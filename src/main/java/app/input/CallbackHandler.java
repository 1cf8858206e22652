/*
 * Routes the purchase query result to PurchaseHistoryResponder, or sends MainActivity on to
 * HomeActivity, depending on which constructor built the handler. Each callback casts s to its own
 * owner type, so it only works on a handler built for that owner.
 */
package app.input;

import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.drabelix.maker.greetingcard.design.creator.HomeActivity;
import com.drabelix.maker.greetingcard.design.creator.MainActivity;

import java.util.List;
import java.util.Objects;

import ads.SplashAdManager;
import app.billing.CallbackRunner;
import app.billing.PurchaseHistoryResponder;

/**
 * One class serves several callbacks. `r` records which constructor ran and `s` holds its owner.
 * Each callback casts `s` to the owner type it expects.
 */
public final class CallbackHandler implements SplashAdManager.SplashResultListener, PurchasesResponseListener {
    public final int r;
    public final Object s;

    /**
     * With this owner only openHome works; the purchase callback would fail its cast.
     */
    public CallbackHandler(MainActivity owner) {
        this.r = 8;
        this.s = owner;
    }

    /**
     * With this owner only onQueryPurchasesResponse works; openHome would fail its cast.
     */
    public CallbackHandler(PurchaseHistoryResponder owner) {
        this.r = 12;
        this.s = owner;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult objective, List<Purchase> list) {
        PurchaseHistoryResponder billingManager = (PurchaseHistoryResponder) this.s;
        Objects.requireNonNull(billingManager);
        // Code 0 is the billing library's OK. Any other code, or processPurchases returning false,
        // posts CallbackRunner mode 1 to the UI thread, then queries subscriptions.
        if (objective.getResponseCode() != 0 || !billingManager.manager.processPurchases(list)) {
            billingManager.manager.activity.runOnUiThread(new CallbackRunner(billingManager.manager, 1));
            billingManager.manager.querySubscriptions();
        }
    }

    public void openHome(boolean value) {
        MainActivity activity = (MainActivity) this.s;
        // The value argument is never read; finishing takes MainActivity off the back stack, so
        // Back does not return to it.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
