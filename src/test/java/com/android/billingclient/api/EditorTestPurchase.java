package com.android.billingclient.api;

import org.json.JSONException;

/** Test code only: gives the billing stand-in's user a monthly subscription, and takes it away. */
public final class EditorTestPurchase {
    public static void add() throws JSONException {
        StandInStore.purchases.add(new Purchase("{\"productIds\":[\"com.im.monthly\"],\"purchaseToken\":\"editor-test\"}", ""));
    }

    public static void clear() {
        StandInStore.purchases.clear();
    }
}
