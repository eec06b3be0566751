/*
 * WeChat Pay order reply when requested with this class; every field, including code, is a String,
 * and unlike BaseResponse there is no isSucceed flag.
 */
package com.app.model.response;

public class PayWXResponse {
    private String code;
    private String msg;
    /** 交给微信的订单数据 */
    private String data;
    private String wxChannelType;
    private String payUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getWxChannelType() {
        return wxChannelType;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
