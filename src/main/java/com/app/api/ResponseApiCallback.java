/*
 * Adapts RequestManager's ApiCallback to a typed ResponseCallback: on success the parsed object is
 * cast to T and passed on, on failure the message is shown as a toast and the ResponseCallback is
 * not called. With a non-null activity, a loading dialog is shown in onResponeStart and dismissed
 * in both outcomes.
 */
package com.app.api;

import com.app.ui.ALWBaseActivity;
import com.app.util.DialogUtil;
import com.base.util.http.ApiCallback;
import com.net.request.ResponseCallback;

/**
 * 把请求结果交给 ResponseCallback；失败时提示服务器的信息。给了 activity 时请求期间显示加载框
 */
public class ResponseApiCallback<T> implements ApiCallback {
    private final ResponseCallback<T> callback;
    private final ALWBaseActivity activity;

    public ResponseApiCallback(ResponseCallback<T> callback, ALWBaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponeStart(String urlPath) {
        if (activity != null) {
            activity.showLoadingDialog("请稍候...");
        }
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String urlPath, Object object) {
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        // Unchecked cast: T must match the responseClass given to RequestManager, or a
        // ClassCastException surfaces where the value is used.
        callback.onResponse((T) object);
    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorNo, String strMsg) {
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
        // strMsg is the server's msg field or RequestManager's fixed network-failure text.
        DialogUtil.showToast(strMsg);
    }
}
