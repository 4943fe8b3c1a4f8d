// Stand-in for the Play Billing library: what a billing flow buys and for whom.
package com.android.billingclient.api;

/**
 * Builder setters fill one params object; build() throws without SkuDetails, else returns that
 * same object.
 */
public class BillingFlowParams {
    SkuDetails skuDetails;
    String accountId;
    String profileId;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            params.profileId = profileId;
            return this;
        }

        public BillingFlowParams build() {
            if (params.skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be set");
            }
            return params;
        }
    }
}
