// Stand-in for Huawei IAP: no payment is taken. The pay screen answers ORDER_STATE_CANCEL unless a
// test sets Iap.paid; bought products stay owned in memory until consumed.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Iap {

    /** Test switch, default unpaid: when true the pay screen buys the product. Set by tests only. */
    public static boolean paid = false;

    private static final String EXTRA_RETURN_CODE = "returnCode";
    private static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    private static final int PARAM_ERROR = 60001;
    private static final int PRODUCT_NOT_OWNED = 60052;
    /** Purchase data (JSON) of products bought and not yet consumed. */
    private static final List<String> OWNED = new ArrayList<>();

    public static IapClient getIapClient(Activity activity) {
        return new Client(activity);
    }

    private static final class Client implements IapClient {
        private final Activity activity;

        Client(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            return Tasks.fromResult(new IsEnvReadyResult(0));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            if (req.getProductId() == null || req.getProductId().isEmpty()) {
                return Tasks.fromException(new IapApiException(new Status(PARAM_ERROR, "productId is empty")));
            }
            Intent screenResult = new Intent();
            int resultCode = Activity.RESULT_CANCELED;
            if (ownedToken(req.getProductId()) != null) {
                screenResult.putExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_PRODUCT_OWNED);
            } else if (!paid) {
                screenResult.putExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL);
            } else {
                String data = purchaseData(req);
                OWNED.add(data);
                screenResult.putExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_SUCCESS);
                screenResult.putExtra(EXTRA_PURCHASE_DATA, data);
                resultCode = Activity.RESULT_OK;
            }
            Status status = new Status(0, "success", screenResult, resultCode);
            return Tasks.fromResult(new PurchaseIntentResult(status));
        }

        private String purchaseData(PurchaseIntentReq req) {
            String seed = activity.getPackageName() + "|" + req.getProductId() + "|"
                    + req.getDeveloperPayload() + "|" + System.nanoTime();
            UUID id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
            try {
                return new JSONObject()
                        .put("packageName", activity.getPackageName())
                        .put("productId", req.getProductId())
                        .put("kind", req.getPriceType())
                        .put("developerPayload", req.getDeveloperPayload())
                        .put("orderId", id.toString())
                        .put("purchaseToken", Long.toHexString(id.getMostSignificantBits())
                                + Long.toHexString(id.getLeastSignificantBits()))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("accountFlag", 0)
                        .put("price", 0)
                        .put("currency", "USD")
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            for (String data : OWNED) {
                if (token(data).equals(req.getPurchaseToken())) {
                    OWNED.remove(data);
                    return Tasks.fromResult(new ConsumeOwnedPurchaseResult(data));
                }
            }
            return Tasks.fromException(new IapApiException(new Status(PRODUCT_NOT_OWNED, "product not owned")));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            for (String purchase : OWNED) {
                try {
                    if (new JSONObject(purchase).optInt("kind") == req.getPriceType()) {
                        data.add(purchase);
                        signatures.add(sign(purchase));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            return Tasks.fromResult(new OwnedPurchasesResult(data, signatures));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED),
                    data.getStringExtra(EXTRA_PURCHASE_DATA));
        }
    }

    private static String ownedToken(String productId) {
        for (String data : OWNED) {
            try {
                InAppPurchaseData purchase = new InAppPurchaseData(data);
                if (productId.equals(purchase.getProductId())) {
                    return purchase.getPurchaseToken();
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static String token(String data) {
        try {
            return new InAppPurchaseData(data).getPurchaseToken();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
