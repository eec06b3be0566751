// Stand-in for the Alipay payment SDK, a billing service that can't be had here. It never
// completes a payment: every order is answered unpaid, and the user is told so.
package com.alipay.android.msp;

import android.app.Activity;
import android.widget.Toast;

public class NativeAliPay {
    private final Activity activity;

    private NativeAliPay(Activity activity) {
        this.activity = activity;
    }

    public static NativeAliPay getInstance(Activity activity) {
        return new NativeAliPay(activity);
    }

    /** Always answers unpaid. */
    public boolean pay(String orderInfo, String orderId) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        return false;
    }
}
