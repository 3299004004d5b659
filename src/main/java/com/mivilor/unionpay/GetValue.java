/*
 * Holds three merchant strings set through setters. Only merchantId can be read back, and toString
 * joins all three, with unset ones printed as null.
 */
package com.mivilor.unionpay;

/**
 * The merchant fields of a UnionPay result message, as Xmlpar reads them.
 */
public class GetValue {
    /**
     * Stored as given; no format or null check is applied.
     */
    private String merchantId;
    private String merchantOrderId;
    private String merchantOrderTime;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    @Override
    public String toString() {
        return "merchantId=" + merchantId + ", merchantOrderId=" + merchantOrderId
                + ", merchantOrderTime=" + merchantOrderTime;
    }
}
