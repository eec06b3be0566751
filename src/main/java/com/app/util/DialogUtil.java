/*
 * Static helpers for toasts, click debouncing, dp-to-pixel rounding, image URL checks and the
 * pay-status query. The query shares the static blocked flag with isBlocked. It sets the flag when
 * the request starts and clears it in a wrapper callback just before the caller's callback runs.
 */
package com.app.util;

import android.os.SystemClock;
import android.widget.Toast;

import com.app.ALWApplication;
import com.app.api.RequestManager;
import com.app.api.ResponseApiCallback;
import com.app.model.request.IsPayRequest;
import com.app.model.response.IsPayResponse;
import com.app.ui.ALWBaseActivity;
import com.base.util.text.StringUtils;
import com.net.request.ResponseCallback;

public class DialogUtil {
    /**
     * Uptime of the last accepted click. The value 0 means no click yet, so the first call is
     * never treated as fast.
     */
    private static long lastClickTime;
    private static boolean blocked;

    public static void showToast(String text) {
        Toast.makeText(ALWApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /** 距上次点击不到 interval 毫秒时返回 true */
    public static boolean isFastDoubleClick(long interval) {
        long now = SystemClock.uptimeMillis();
        // A fast click does not update lastClickTime, so the window counts from the last accepted
        // click. For example, with interval 500 and clicks at 1000, 1300 and 1600, only 1300 is
        // fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < interval;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * ALWApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isValidImageUrl(String url) {
        return !StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** 带加载框的付费查询进行中时为 true */
    public static boolean isBlocked() {
        return blocked;
    }

    /**
     * 查询对用户 uid 的付费状态；block 为 true 时查询期间显示加载框
     */
    public static void checkIsPay(int uid, ALWBaseActivity activity, final boolean block, final ResponseCallback<IsPayResponse> callback) {
        // Set before the request is sent, and set to false when block is false. Callers can
        // therefore read isBlocked as soon as this returns.
        blocked = block;
        // The activity is handed to ResponseApiCallback only when block is true; otherwise null is
        // passed.
        RequestManager.getInstance().request(new IsPayRequest(uid), IsPayResponse.class,
                new ResponseApiCallback<IsPayResponse>(new ResponseCallback<IsPayResponse>() {
                    @Override
                    public void onResponse(IsPayResponse response) {
                        // Cleared before delegating, so the caller's callback already sees
                        // isBlocked return false.
                        blocked = false;
                        callback.onResponse(response);
                    }
                }, block ? activity : null));
    }
}
