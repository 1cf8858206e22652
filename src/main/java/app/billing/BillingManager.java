package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import billingapi.BillingEvents;
import billingapi.BillingResponses;
import billingapi.BillingResult;
import billingapi.BillingSetupListener;
import billingapi.BroadcastRegistry;
import billingapi.BuyIntentTask;
import billingapi.ConsumeParams;
import billingapi.ModuleRegistry;
import billingapi.ServiceCallTask;
import billingapi.ServiceConnection;
import billingapi.SkuQueryParams;
import billingapi.TimeoutHandler;

import immutable.EmptyIterator;
import immutable.ImmutableIterator;
import app.immutable.ImmutableList;
import immutable.ImmutableLists;
import immutable.Logger;
import base.BaseActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class BillingManager implements BillingEvents {
    public BillingListener listener;
    public final BaseActivity activity;
    public com.android.billingclient.api.a_2 billingClient;

    public String eventName = "purchased";
    public int proVersion = 5;


    /**
     * Constructor for BillingManager
     *
     * @param activity activity that hosts the purchase flow
     * @param listener receiver of the billing callbacks
     */
    public BillingManager(BaseActivity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (this.activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new com.android.billingclient.api.b_2(true, this.activity, this);
        if (!billingClient.a()) {
            com.android.billingclient.api.a_2 client = billingClient;
            BillingSetupListener billingSetupListener = new BillingSetupListener() {
                @Override
                public void onSetupFinished(BillingResult billingResult) {
                    if (billingResult.responseCode == 0) {

                        if (isClientMissing())
                            return;


                        /*
                         * Query the purchase history for the subscriptions.
                         */
                        billingClient.b("subs", new PurchaseHistoryResponder(BillingManager.this));

                        billingClient.b("subs", new BillingResponseHandler(BillingManager.this, 0));
                    }
                }
            };
            com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) client;
            if (clientImpl.a()) {
                Logger.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
                billingSetupListener.onSetupFinished(BillingResponses.OK);
            } else if (clientImpl.a == 1) {
                Logger.warn("BillingClient", "Client is already in the process of connecting to billing service.");
                billingSetupListener.onSetupFinished(BillingResponses.ALREADY_CONNECTING);
            } else if (clientImpl.a == 3) {
                Logger.warn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                billingSetupListener.onSetupFinished(BillingResponses.SERVICE_DISCONNECTED);
            } else {
                clientImpl.a = 1;
                ModuleRegistry registry = clientImpl.d;
                BroadcastRegistry broadcastRegistry = (BroadcastRegistry) registry.receiver;
                Context context = (Context) registry.context;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                if (!broadcastRegistry.registered) {
                    context.registerReceiver((BroadcastRegistry) broadcastRegistry.owner.receiver, intentFilter);
                    broadcastRegistry.registered = true;
                }
                Logger.debug("BillingClient", "Starting in-app billing setup.");
                clientImpl.g = new ServiceConnection(clientImpl, billingSetupListener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ResolveInfo resolveInfo = queryIntentServices.get(0);
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && serviceName != null) {
                            ComponentName componentName = new ComponentName(packageName, serviceName);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", clientImpl.b);
                            if (clientImpl.e.bindService(intent2, clientImpl.g, 1)) {
                                Logger.debug("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            Logger.warn("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            Logger.warn("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                clientImpl.a = 0;
                Logger.debug("BillingClient", "Billing service unavailable on device.");
                billingSetupListener.onSetupFinished(BillingResponses.BILLING_UNAVAILABLE);
            }
        }
    }

    /**
     * Acknowledgement of purchases after successful completion of purchase-flow
     *
     * @param purchase pointer instance of purchase class
     */
    public void acknowledgePurchase(Purchase purchase) {
        JSONObject json = purchase.c;
        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        } else {
            ConsumeParams params = new ConsumeParams();
            params.purchaseToken = purchaseToken;
            if (isClientMissing())
                return;
            com.android.billingclient.api.a_2 billingClient = this.billingClient;
            BillingResponder acknowledgeResponder = new BillingResponder(this, 0);
            com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) billingClient;
            if (!clientImpl.a()) {
                acknowledgeResponder.onAdsPurchased(BillingResponses.SERVICE_DISCONNECTED);
            } else if (TextUtils.isEmpty(params.purchaseToken)) {
                Logger.warn("BillingClient", "Please provide a valid purchase token.");
                acknowledgeResponder.onAdsPurchased(BillingResponses.INVALID_PURCHASE_TOKEN);
            } else if (!clientImpl.k) {
                acknowledgeResponder.onAdsPurchased(BillingResponses.ACKNOWLEDGE_NOT_SUPPORTED);
            } else if (clientImpl.i(new ServiceCallTask(clientImpl, params, acknowledgeResponder), 30000L, new TimeoutHandler(acknowledgeResponder), clientImpl.e()) == null) {
                acknowledgeResponder.onAdsPurchased(clientImpl.g());
            }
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
        return billingClient.a();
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
                if (purchase.a() != 1) {
                    continue;
                } else if (purchase.b().contains("com.im.weekly")) {
                    if (purchase.c()) {
                        notifyPurchased();
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    return true;
                } else if (purchase.b().contains("com.im.monthly")) {
                    if (purchase.c()) {
                        notifyPurchased();
                    } else {
                        acknowledgePurchase(purchase);
                    }
                    return true;
                } else if (purchase.b().contains("com.im.yearly")) {
                    if (purchase.c()) {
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
        com.android.billingclient.api.a_2 billingClient = this.billingClient;
        Activity activity = this.activity;

        ArrayList<SkuDetails> detailsList = new ArrayList<>();
        detailsList.add(details);
        if (detailsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        } else if (detailsList.contains(null)) {
            throw new IllegalArgumentException("SKU cannot be null.");
        } else {
            if (detailsList.size() > 1) {
                SkuDetails first = detailsList.get(0);
                String firstType = first.c();
                int size = detailsList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    SkuDetails other = detailsList.get(i2);
                    if (!(firstType.equals("play_pass_subs") || other.c().equals("play_pass_subs") || firstType.equals(other.c()))) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String firstPackageName = first.d();
                int size2 = detailsList.size();
                for (int i3 = 0; i3 < size2; i3++) {
                    SkuDetails other = detailsList.get(i3);
                    if (!(firstType.equals("play_pass_subs") || other.c().equals("play_pass_subs") || firstPackageName.equals(other.d()))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            com.android.billingclient.api.d_2 flowParams = new com.android.billingclient.api.d_2();
            flowParams.a = !((SkuDetails) detailsList.get(0)).d().isEmpty();
            flowParams.b = null;
            flowParams.d = null;
            flowParams.c = null;
            flowParams.e = 0;
            flowParams.g = new ArrayList(detailsList);
            flowParams.h = false;
            EmptyIterator emptyIterator = ImmutableList.emptyIterator;
            flowParams.f = ImmutableLists.EMPTY_LIST;
            com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) billingClient;
            if (!clientImpl.a()) {
                clientImpl.f(BillingResponses.SERVICE_DISCONNECTED);
                return;
            }
            ArrayList skuDetailsList = new ArrayList();
            skuDetailsList.addAll(flowParams.g);
            ImmutableList productParams = flowParams.f;
            Iterator iterator = skuDetailsList.iterator();
            SkuDetails next = (SkuDetails) (iterator.hasNext() ? iterator.next() : null);
            ImmutableIterator paramsIterator = (ImmutableIterator) productParams.iterator();
            com.android.billingclient.api.c_2 next2 = (com.android.billingclient.api.c_2) (paramsIterator.hasNext() ? paramsIterator.next() : null);
            Objects.requireNonNull(next);
            String sku = next.b();
            String skuType = next.c();
            boolean hasExtraParams = false;
            if (!skuType.equals("subs") || clientImpl.h) {
                if (flowParams.h || flowParams.b != null || flowParams.d != null || flowParams.e != 0 || flowParams.a) {
                    hasExtraParams = true;
                }
                if (!hasExtraParams || clientImpl.j) {
                    if (skuDetailsList.size() <= 1 || clientImpl.o) {
                        if (!productParams.isEmpty() && !clientImpl.p) {
                            Logger.warn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            clientImpl.f(BillingResponses.PRODUCT_DETAILS_NOT_SUPPORTED);
                            return;
                        } else if (!clientImpl.r || clientImpl.j) {
                            boolean alternativeBilling = clientImpl.r;
                            Future future;
                            if (clientImpl.j) {
                                boolean acknowledgeSupported = clientImpl.k;
                                boolean pendingPurchasesEnabled = clientImpl.q;
                                String libraryVersion = clientImpl.b;
                                int logLevel = Logger.LOG_LEVEL;
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                int prorationMode = flowParams.e;
                                if (prorationMode != 0) {
                                    bundle.putInt("prorationMode", prorationMode);
                                }
                                if (!TextUtils.isEmpty(flowParams.b)) {
                                    bundle.putString("accountId", flowParams.b);
                                }
                                if (!TextUtils.isEmpty(flowParams.d)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.d);
                                }
                                if (flowParams.h) {
                                    bundle.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.c)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.c);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                if (acknowledgeSupported && pendingPurchasesEnabled) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                List productList;
                                if (!skuDetailsList.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    int hasOfferType = 0;
                                    boolean hasSerializedDocId = false;
                                    for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
                                        if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(skuDetails.b.optString("skuDetailsToken"));
                                        }
                                        String offerIdToken = skuDetails.b.optString("offerIdToken");
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = skuDetails.b.optString("offer_id_token");
                                        }
                                        String offerId = skuDetails.b.optString("offer_id");
                                        int offerType = skuDetails.b.optInt("offer_type");
                                        String serializedDocId = skuDetails.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        hasOfferType |= offerType != 0 ? 1 : 0;
                                        hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                        serializedDocIds.add(serializedDocId);
                                    }
                                    productList = productParams;
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType != 0) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasSerializedDocId) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        for (int i2 = 1; i2 < skuDetailsList.size(); i2++) {
                                            additionalSkus.add(((SkuDetails) skuDetailsList.get(i2)).b());
                                            additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(i2)).c());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    productList = productParams;
                                    ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    if (productList.size() > 0) {
                                        com.android.billingclient.api.c_2 firstProductParams = (com.android.billingclient.api.c_2) productList.get(0);
                                        throw null;
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.m) {
                                    clientImpl.f(BillingResponses.OFFER_ID_TOKEN_NOT_SUPPORTED);
                                    return;
                                }
                                int skuPackageNameSet;
                                if (!TextUtils.isEmpty(next.d())) {
                                    bundle.putString("skuPackageName", next.d());
                                    skuPackageNameSet = 1;
                                } else {
                                    if (next2 != null) {
                                        throw null;
                                    }
                                    skuPackageNameSet = 0;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                Intent intent = activity.getIntent();
                                if (intent == null) {
                                    Logger.warn("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                int apiVersion;
                                if (clientImpl.p && !productList.isEmpty()) {
                                    apiVersion = 17;
                                } else if (clientImpl.n && skuPackageNameSet != 0) {
                                    apiVersion = 15;
                                } else if (clientImpl.k) {
                                    apiVersion = 9;
                                } else {
                                    apiVersion = flowParams.h ? 7 : 6;
                                }
                                future = clientImpl.i(new BuyIntentTask(clientImpl, apiVersion, sku, skuType, flowParams, bundle), 5000L, null, clientImpl.c);
                            } else {
                                future = clientImpl.i(new ServiceCallTask(clientImpl, sku, skuType), 5000L, null, clientImpl.c);
                            }
                            try {
                                Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = Logger.getResponseCode(result, "BillingClient");
                                String debugMessage = Logger.getDebugMessage(result, "BillingClient");
                                if (responseCode != 0) {
                                    int length = String.valueOf("Unable to buy item, Error response code: ").length();
                                    StringBuilder sb = new StringBuilder(length + 51);
                                    sb.append("Unable to buy item, Error response code: ");
                                    sb.append(responseCode);
                                    Logger.warn("BillingClient", sb.toString());
                                    BillingResult billingResult = new BillingResult();
                                    billingResult.responseCode = responseCode;
                                    billingResult.debugMessage = debugMessage;
                                    clientImpl.f(billingResult);
                                    return;
                                }
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            } catch (TimeoutException | CancellationException e3) {
                                Logger.error("BillingClient", "Time out while launching billing flow. Try to reconnect", e3);
                                clientImpl.f(BillingResponses.SERVICE_TIMEOUT);
                                return;
                            } catch (Exception e4) {
                                Logger.error("BillingClient", "Exception while launching billing flow. Try to reconnect", e4);
                                clientImpl.f(BillingResponses.SERVICE_DISCONNECTED);
                                return;
                            }
                            BillingResult okResult = BillingResponses.OK;
                        } else {
                            Logger.warn("BillingClient", "Current client doesn't support alternative billing.");
                            clientImpl.f(BillingResponses.ALTERNATIVE_BILLING_NOT_SUPPORTED);
                        }
                    } else {
                        Logger.warn("BillingClient", "Current client doesn't support multi-item purchases.");
                        clientImpl.f(BillingResponses.MULTI_ITEM_NOT_SUPPORTED);
                    }
                } else {
                    Logger.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
                    clientImpl.f(BillingResponses.EXTRA_PARAMS_NOT_SUPPORTED);
                }
            } else {
                Logger.warn("BillingClient", "Current client doesn't support subscriptions.");
                clientImpl.f(BillingResponses.SUBSCRIPTIONS_NOT_SUPPORTED);
            }
        }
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
        SkuQueryParams params = new SkuQueryParams();
        params.type = "subs";
        params.skusList = skuListCopy;
        billingClient.d(params, new BillingResponder(this, 2));

        //Weekly
        ArrayList<String> skuListCopy1 = new ArrayList<>(weekly);
        SkuQueryParams weeklyParams = new SkuQueryParams();
        weeklyParams.type = "subs";
        weeklyParams.skusList = skuListCopy1;
        billingClient.d(weeklyParams, new BillingResponseHandler(this, 1));
    }

    public interface BillingListener {
        void onWeeklyDetails(SkuDetails details);

        void onMonthlyDetails(SkuDetails details);

        void onYearlyDetails(SkuDetails details);

        void onPurchaseFailed();

        void onPurchaseSuccess();
    }
}
