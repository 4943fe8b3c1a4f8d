// Stand-in for the Play Billing library: a product as the store lists it. The stand-in has no
// catalogue, so a product is known by its id alone, with no price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }

    public String getDescription() {
        return "";
    }

    public long getPriceAmountMicros() {
        return 0L;
    }
}
