/*
 * Back-cancel hook for a request dialog: dismissing it with back removes the adapter's pending
 * request for apiName from RequestManager.
 */
package com.app.ui.adapter;

import android.content.DialogInterface;

import com.app.api.RequestManager;
import com.base.widget.BackCancelListener;

class RequestBackCancelListener implements BackCancelListener {
    final MessageChatAdapter adapter;
    final String apiName;

    RequestBackCancelListener(MessageChatAdapter adapter, String apiName) {
        this.adapter = adapter;
        this.apiName = apiName;
    }

    @Override
    public void onBackCancel(DialogInterface dialog) {
        // The adapter and the API name together pick which request is removed.
        RequestManager.getInstance().removeRequest(this.adapter,this.apiName);
    }
}
