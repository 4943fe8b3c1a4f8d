package com.talvemex.fqgamesdk.bean.result;

/**
 * Body of the answer that creates a Huawei order.
 */
public class ResultHuaweiOrderBody {

    private String orderId;

    private Product product;

    public String getOrderId() {
        return orderId;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * The product of the order.
     */
    public static class Product {

        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
