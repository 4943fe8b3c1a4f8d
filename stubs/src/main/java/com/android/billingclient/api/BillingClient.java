// Stand-in for the Play Billing library (billing 4.0.0 shape): no store is reached. A billing flow
// answers USER_CANCELED unless a test sets BillingClient.paid; purchases live in memory until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /** Test switch, default unpaid: when true a launched billing flow buys the item. Set by tests only. */
    public static boolean paid = false;

    private static final int SERVICE_DISCONNECTED = -1;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;
    /** Purchases bought and not yet consumed, as on one store account. */
    private static final List<Purchase> OWNED = new ArrayList<>();

    public @interface BillingResponseCode {
        int OK = 0;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("context, listener and enablePendingPurchases are required");
            }
            return new BillingClient(context, listener);
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Always succeeds here and never calls onBillingServiceDisconnected, unlike Play Billing,
     * which reports setup errors and later disconnects to that listener.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        connected = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        BillingResult result = connected ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(SERVICE_DISCONNECTED, "Service is not connected");
        if (connected) {
            // Every requested id gets details while connected; Play Billing returns only products
            // set up for the app and leaves unknown ids out.
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku, params.type));
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result, details));
    }

    /**
     * The activity is ignored and no purchase screen opens.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return new BillingResult(SERVICE_DISCONNECTED, "Service is not connected");
        }
        String sku = params.skuDetails.getSku();
        for (Purchase owned : OWNED) {
            if (owned.getSkus().contains(sku)) {
                main.post(() -> listener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned"), null));
                return new BillingResult(BillingResponseCode.OK, "");
            }
        }
        if (!paid) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED, "User canceled"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        String seed = sku + "|" + params.accountId + "|" + params.profileId + "|" + System.nanoTime();
        UUID id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        String orderId = "GPA." + Long.toUnsignedString(id.getMostSignificantBits()).substring(0, 4)
                + "-" + Long.toUnsignedString(id.getLeastSignificantBits());
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        Purchase purchase = new Purchase(orderId, id.toString().replace("-", ""), context.getPackageName(),
                params.skuDetails.getType(), skus, new AccountIdentifiers(params.accountId, params.profileId));
        OWNED.add(purchase);
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Runs whether or not startConnection was called; Play Billing answers SERVICE_DISCONNECTED
     * when the client is not ready, as it does for queryPurchases, which here also ignores the
     * connection.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult result = new BillingResult(ITEM_NOT_OWNED, "Item is not owned");
        for (int i = 0; i < OWNED.size(); i++) {
            if (OWNED.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                OWNED.remove(i);
                result = new BillingResult(BillingResponseCode.OK, "");
                break;
            }
        }
        BillingResult answer = result;
        main.post(() -> consumeListener.onConsumeResponse(answer, params.purchaseToken));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            if (purchase.type.equals(skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(list);
    }
}
