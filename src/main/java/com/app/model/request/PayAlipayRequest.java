/*
 * Serialized as JSON with productId and visitUserId, and posted to /pay/alipayClient or, through
 * sendWxPayRequest, to /pay/wxpayClient.
 */
package com.app.model.request;

/** 下单，支付宝与微信共用 */
public class PayAlipayRequest {
    private final String productId;
    private final int visitUserId;

    public PayAlipayRequest(String productId, int visitUserId) {
        this.productId = productId;
        this.visitUserId = visitUserId;
    }
}
