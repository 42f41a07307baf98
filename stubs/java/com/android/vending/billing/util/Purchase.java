// Stand-in for the in-app billing helper's Purchase (Play Billing sample code).
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String token;
    private final int purchaseState;

    /**
     * Fields are passed in directly, whereas the sample's Purchase parses them from the purchase
     * JSON and also keeps the item type and signature.
     */
    public Purchase(String sku, String orderId, String token, int purchaseState) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
