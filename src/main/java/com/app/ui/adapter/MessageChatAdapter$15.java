package com.app.ui.adapter;

import android.content.DialogInterface;

import com.app.api.RequestManager;
import com.base.widget.BackCancelListener;

class MessageChatAdapter$15 implements BackCancelListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ String val$apiName;

    MessageChatAdapter$15(MessageChatAdapter this$0, String string) {
        this.this$0 = this$0;
        this.val$apiName = string;
    }

    @Override
    public void onBackCancel(DialogInterface dialog) {
        // When the dialog is dismissed with back, cancels the pending request for this API name,
        // tagged with the adapter.
        RequestManager.getInstance().removeRequest(this.this$0,this.val$apiName);
    }
}
