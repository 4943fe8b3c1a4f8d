// Stand-in for the Play Billing library: a purchase made through the stand-in billing flow.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;
    private final String packageName;
    final String type;
    private final ArrayList<String> skus;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String orderId, String purchaseToken, String packageName, String type, ArrayList<String> skus,
             AccountIdentifiers accountIdentifiers) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.type = type;
        this.skus = skus;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    /**
     * Carries only the list; Play Billing's PurchasesResult also holds a BillingResult and
     * response code, for example when the client is disconnected.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
