// Stand-in for the WeChat pay SDK, a billing service that can't be had here. It never completes
// a payment: every order is answered unpaid, and the user is told so.
package com.tencent.mm.opensdk;

import android.content.Context;
import android.widget.Toast;

public class WXPayApi {
    private final Context context;

    private WXPayApi(Context context) {
        this.context = context;
    }

    public static WXPayApi getInstance(Context context) {
        return new WXPayApi(context);
    }

    /** Always answers unpaid. */
    public boolean pay(String data) {
        Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
        return false;
    }
}
