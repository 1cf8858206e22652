// Stand-in for Google Play Billing (com.android.billingclient:billing, 4.x API): connects at once,
// knows the three subscriptions com.im.weekly/monthly/yearly, holds no purchases and never completes
// a purchase (launchBillingFlow answers USER_CANCELED through onPurchasesUpdated). Every callback is
// posted to the main looper. Only test code may put a purchase in (StandInStore.purchases, package
// visible); no app code path sets it.
// The store's state: the product table and the purchases of the signed-in user (empty unless
// test code adds one).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInStore {
    /** Product id -> price as the store formats it. */
    static final Map<String, String> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("com.im.weekly", "$4.99");
        PRICES.put("com.im.monthly", "$9.99");
        PRICES.put("com.im.yearly", "$59.99");
    }

    /** The user's subscriptions. Empty: nothing in the app adds to it; tests in this package may. */
    static final List<Purchase> purchases = new ArrayList<>();

    private StandInStore() {
    }
}
