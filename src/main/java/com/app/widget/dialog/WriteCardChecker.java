/*
 * Static helper that asks the server whether a card can be written to a user. It hands the status
 * code, balance and status message from the response to the caller. The activity stored by init is
 * shared by every call and passed to the response wrapper. init must therefore run first, with the
 * page that should show the loading box.
 */
package com.app.widget.dialog;

import com.app.api.RequestManager;
import com.app.api.ResponseApiCallback;
import com.app.model.request.CanWriteCardRequest;
import com.app.model.response.CanWriteCardResponse;
import com.app.ui.ALWBaseActivity;
import com.net.request.ResponseCallback;

/**
 * 查询能否给对方写信；查询期间在 init 给的页面上显示加载框
 */
public class WriteCardChecker {
    /**
     * Static, so the most recent init call decides the activity for all later checks.
     */
    private static ALWBaseActivity activity;

    public interface CanWriteCallBack {
        void canWrite(String statusCode, String balance, String statusMessage);
    }

    public static void init(ALWBaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static void checkCanWrite(String uid, final CanWriteCallBack callBack) {
        RequestManager.getInstance().request(new CanWriteCardRequest(uid), CanWriteCardResponse.class,
                new ResponseApiCallback<CanWriteCardResponse>(new ResponseCallback<CanWriteCardResponse>() {
                    @Override
                    public void onResponse(CanWriteCardResponse response) {
                        callBack.canWrite(response.getStatusCode(), response.getBalance(), response.getStatusMessage());
                    }
                }, activity));
    }
}
