package com.android.billingclient.api;

import java.util.List;

/** Test code only: sets the billing stand-in's store to paid (one subscription) or back to none. */
public final class TestStore {
  public static void paid(String sku, boolean acknowledged) throws Exception {
    StandInStore.purchases.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
        + "\",\"acknowledged\":" + acknowledged + "}", ""));
  }

  public static void none() {
    StandInStore.purchases.clear();
  }

  public static List<Purchase> purchases() {
    return StandInStore.purchases;
  }
}
