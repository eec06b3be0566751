/*
 * Runnable that hands an order string to the payment SDK's pay call, getting the API instance from
 * the dialog's activity.
 */
package com.app.widget.dialog;

import com.tencent.mm.opensdk.WXPayApi;

/** 把订单数据交给微信支付 */
class WxSdkLaunchTask implements Runnable {
    private final PaySelectDialog dialog;
    private final String data;

    WxSdkLaunchTask(PaySelectDialog dialog, String data) {
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void run() {
        WXPayApi.getInstance(dialog.activity).pay(data);
    }
}
