package app.billing;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    public BillingListener listener;
    public final AppCompatActivity activity;
    public BillingClient billingClient;

    public String eventName = "purchased";
    public int proVersion = 5;


    /**
     * Constructor for BillingManager
     *
     * @param activity activity that hosts the purchase flow
     * @param listener receiver of the billing callbacks
     */
    public BillingManager(AppCompatActivity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (this.activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = BillingClient.newBuilder(this.activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {

                    if (isClientMissing())
                        return;


                    /*
                     * Query the purchase history for the subscriptions.
                     */
                    billingClient.queryPurchaseHistoryAsync("subs", new PurchaseHistoryResponder(BillingManager.this));

                    billingClient.queryPurchaseHistoryAsync("subs", new BillingResponseHandler(BillingManager.this, 0));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * A purchase made through launchPurchaseFlow is processed at once.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            processPurchases(purchases);
        }
    }

    /**
     * Acknowledgement of purchases after successful completion of purchase-flow
     *
     * @param purchase pointer instance of purchase class
     */
    public void acknowledgePurchase(Purchase purchase) {
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            if (isClientMissing())
                return;
            billingClient.acknowledgePurchase(params, new BillingResponder(this, 0));
        }
    }

    /*
     *   Notifies the listener of a successful purchase on the UI thread. */
    public final void notifyPurchased() {
        activity.runOnUiThread(new CallbackRunner(this, 0));
    }


    /**
     * Check if Google billing client is initialised or not
     *
     * @return true if client is not initialised
     */
    public boolean isClientMissing() {
        return billingClient == null;
    }

    /**
     * Check if Google billing client is ready and responding or not
     * @see #isClientMissing()
     * @return true if the billing client is ready
     */
    public boolean isReady() {
        if (isClientMissing())
            return false;
        return billingClient.isReady();
    }

    /**
     * Method to process purchases and start their acknowledgement if required
     *
     * @param purchases List instance of Purchases
     * @return true if user is subscribed; if not subscribed returns false.
     */
    public final boolean processPurchases(List<Purchase> purchases) {
        if (purchases != null && purchases.size() > 0) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != 1) {
                    continue;
                } else if (purchase.getSkus().contains("com.im.weekly")) {
                    if (purchase.isAcknowledged()) {
                        notifyPurchased();
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    return true;
                } else if (purchase.getSkus().contains("com.im.monthly")) {
                    if (purchase.isAcknowledged()) {
                        notifyPurchased();
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    return true;
                } else if (purchase.getSkus().contains("com.im.yearly")) {
                    if (purchase.isAcknowledged()) {
                        notifyPurchased();
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    return true;
                }
            }
            return false;
        }
        return false;
    }
    /**
     * Launch Google Play Purchase UI for the selected Details
     *
     * @param details input value of type SkuDetails for item to be purchased
     */
    public void launchPurchaseFlow(SkuDetails details, String eventName, int proVersion) {
        this.eventName = eventName;
        this.proVersion = proVersion;
        if (isClientMissing())
            return;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Queries the SKU details of the subscriptions.
     */
    public void querySubscriptions() {
        if (isClientMissing())
            return;
        ArrayList<String> skuList = new ArrayList<>();
        ArrayList<String> weekly = new ArrayList<>();
        weekly.add("com.im.weekly");
        skuList.add("com.im.monthly");
        skuList.add("com.im.yearly");

        ArrayList<String> skuListCopy = new ArrayList<>(skuList);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuListCopy).setType("subs").build();
        billingClient.querySkuDetailsAsync(params, new BillingResponder(this, 2));

        //Weekly
        ArrayList<String> skuListCopy1 = new ArrayList<>(weekly);
        SkuDetailsParams weeklyParams = SkuDetailsParams.newBuilder().setSkusList(skuListCopy1).setType("subs").build();
        billingClient.querySkuDetailsAsync(weeklyParams, new BillingResponseHandler(this, 1));
    }

    public interface BillingListener {
        void onWeeklyDetails(SkuDetails details);

        void onMonthlyDetails(SkuDetails details);

        void onYearlyDetails(SkuDetails details);

        void onPurchaseFailed();

        void onPurchaseSuccess();
    }
}
