/*
 * Handles the isPay answer started by RedPacketClickListener: a packet already used only shows a
 * toast. Otherwise a RedPacketDialog is built from the listener's member and captured content and
 * shown on the adapter's activity.
 */
package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.IsPayResponse;
import com.app.widget.dialog.RedPacketDialog;
import com.app.widget.dialog.RedPacketDialog.RedPacketInfo;
import com.app.util.DialogUtil;

class RedPacketCheckCallback implements ResponseCallback<IsPayResponse> {
    final RedPacketClickListener listener;

    RedPacketCheckCallback(RedPacketClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(IsPayResponse isPayResponse) {
        // Only the value 1 counts as used; any other value opens the dialog.
        if (isPayResponse.getHasRedPacketUse() == 1) {
            DialogUtil.showToast("已经使用");
        } else {
            RedPacketInfo redPacketInfo = new RedPacketInfo();
            redPacketInfo.nickName = this.listener.member.getNickName();
            redPacketInfo.content = this.listener.finalContent;
            // A member without an image gets an empty URL rather than null.
            redPacketInfo.imageUrl = this.listener.member.getImage() != null ? this.listener.member.getImage().getImageUrl() : "";
            RedPacketDialog.newInstance(redPacketInfo).show(this.listener.adapter.context.getSupportFragmentManager(), "");
        }
    }
}
