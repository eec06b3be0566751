package com.app.ui.adapter;

import android.view.View;

import com.app.model.UserBase;
import com.app.util.DialogUtil;

class RedPacketClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final UserBase member;
    final String finalContent;

    RedPacketClickListener(MessageChatAdapter adapter, UserBase userBase,String content) {
        this.adapter = adapter;
        this.member=userBase;
        this.finalContent = content;
    }

    @Override
    public void onClick(View v) {
        // The result is handled by RedPacketCheckCallback, which builds the dialog from the
        // member and content captured here.
        DialogUtil.checkIsPay(Integer.parseInt(this.member.getId()), this.adapter.context, true, new RedPacketCheckCallback(this));
    }
}
