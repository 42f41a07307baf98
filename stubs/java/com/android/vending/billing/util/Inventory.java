// Stand-in for the in-app billing helper's Inventory (Play Billing sample code).
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Map<String, Purchase> purchases) {
        this.purchases.putAll(purchases);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
