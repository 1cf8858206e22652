// Stand-in for Google Play Billing (com.android.billingclient:billing, 4.x API): connects at once,
// knows the three subscriptions com.im.weekly/monthly/yearly, holds no purchases and never completes
// a purchase (launchBillingFlow answers USER_CANCELED through onPurchasesUpdated). Every callback is
// posted to the main looper. Only test code may put a purchase in (StandInStore.purchases, package
// visible); no app code path sets it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        new JSONObject(jsonPurchaseInfo);
    }
}
