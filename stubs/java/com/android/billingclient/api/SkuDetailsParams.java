// Stand-in for Google Play Billing (com.android.billingclient:billing, 4.x API): connects at once,
// knows the three subscriptions com.im.weekly/monthly/yearly, holds no purchases and never completes
// a purchase (launchBillingFlow answers USER_CANCELED through onPurchasesUpdated). Every callback is
// posted to the main looper. Only test code may put a purchase in (StandInStore.purchases, package
// visible); no app code path sets it.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
