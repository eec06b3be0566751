package com.app.ui.adapter;

import android.view.View;

import com.app.model.UserBase;
import com.app.util.DialogUtil;

/**
 * 红包
 */
class MessageChatAdapter$13 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ UserBase val$member;

    MessageChatAdapter$13(MessageChatAdapter this$0, UserBase userBase) {
        this.this$0 = this$0;
        this.val$member = userBase;
    }

    @Override
    public void onClick(View v) {
        // This local flag is set by MessageChatAdapter$13$1$1 after a successful send. Once set,
        // it skips the server check.
        if (this.this$0.hasRedPacketUse) {
            DialogUtil.showToast("红包已经使用");
        } else {
            DialogUtil.checkIsPay(Integer.parseInt(this.val$member.getId()), this.this$0.context, true, new MessageChatAdapter$13$1(this));
        }
    }
}
