// Stand-in for Google Play Billing (com.android.billingclient:billing, 4.x API): connects at once,
// knows the three subscriptions com.im.weekly/monthly/yearly, holds no purchases and never completes
// a purchase (launchBillingFlow answers USER_CANCELED through onPurchasesUpdated). Every callback is
// posted to the main looper. Only test code may put a purchase in (StandInStore.purchases, package
// visible); no app code path sets it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
