package com.app.ui.adapter;

import android.view.View;

import com.app.model.UserBase;
import com.app.util.DialogUtil;

/**
 * 红包
 */
class RedPacketV2ClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final UserBase member;

    RedPacketV2ClickListener(MessageChatAdapter adapter, UserBase userBase) {
        this.adapter = adapter;
        this.member = userBase;
    }

    @Override
    public void onClick(View v) {
        // This local flag is set by RedPacketV2SendCallback after a successful send. Once set,
        // it skips the server check.
        if (this.adapter.hasRedPacketUse) {
            DialogUtil.showToast("红包已经使用");
        } else {
            DialogUtil.checkIsPay(Integer.parseInt(this.member.getId()), this.adapter.context, true, new RedPacketV2CheckCallback(this));
        }
    }
}
