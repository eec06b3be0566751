package com.app.ui.adapter;

import android.view.View;

import com.app.model.UserBase;
import com.app.util.DialogUtil;

class MessageChatAdapter$12 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ UserBase val$member;
    final /* synthetic */ String val$finalContent;

    MessageChatAdapter$12(MessageChatAdapter this$0, UserBase userBase,String content) {
        this.this$0 = this$0;
        this.val$member=userBase;
        this.val$finalContent = content;
    }

    @Override
    public void onClick(View v) {
        // The result is handled by MessageChatAdapter$12$1, which builds the dialog from the
        // member and content captured here.
        DialogUtil.checkIsPay(Integer.parseInt(this.val$member.getId()), this.this$0.context, true, new MessageChatAdapter$12$1(this));
    }
}
