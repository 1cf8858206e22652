// Stand-in for Google Play Billing (com.android.billingclient:billing, 4.x API): connects at once,
// knows the three subscriptions com.im.weekly/monthly/yearly, holds no purchases and never completes
// a purchase (launchBillingFlow answers USER_CANCELED through onPurchasesUpdated). Every callback is
// posted to the main looper. Only test code may put a purchase in (StandInStore.purchases, package
// visible); no app code path sets it.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
