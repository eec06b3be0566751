/*
 * Payment settings nested in GetConfigInfoResponse; read-only, with every field, including the
 * WeChat Pay switch, held as a String.
 */
package com.app.model;

public class PayUrlCfg {
    private String simpleInfoUrl;
    private String buyBeanUrl;
    /** "1" 显示微信支付 */
    private String isShowWxPay;

    public String getSimpleInfoUrl() {
        return simpleInfoUrl;
    }

    public String getBuyBeanUrl() {
        return buyBeanUrl;
    }

    public String getIsShowWxPay() {
        return isShowWxPay;
    }
}
