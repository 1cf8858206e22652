package com.android.billingclient.api;

/** Test code only (browse tests): puts one acknowledged subscription into the billing stand-in. */
public final class BrowsePaidUser {
    public static void subscribe() throws Exception {
        StandInStore.purchases.clear();
        StandInStore.purchases.add(new Purchase("{\"productId\":\"com.im.monthly\",\"acknowledged\":true}", ""));
    }

    public static void unsubscribe() {
        StandInStore.purchases.clear();
    }
}
