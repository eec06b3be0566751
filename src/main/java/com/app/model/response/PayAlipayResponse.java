/*
 * Order reply with server text in msg and the order id; not a BaseResponse, so it has no isSucceed
 * flag.
 */
package com.app.model.response;

public class PayAlipayResponse {
    private String msg;
    /** 交给支付宝的订单信息 */
    private String ret;
    private String orderId;

    public String getMsg() {
        return msg;
    }

    public String getRet() {
        return ret;
    }

    public String getOrderId() {
        return orderId;
    }
}
