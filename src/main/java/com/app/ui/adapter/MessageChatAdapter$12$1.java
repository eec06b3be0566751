package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.IsPayResponse;
import com.app.widget.dialog.RedPacketDialog;
import com.app.widget.dialog.RedPacketDialog$RedPacketInfo;
import com.app.util.DialogUtil;

class MessageChatAdapter$12$1 implements ResponseCallback<IsPayResponse> {
    final /* synthetic */ MessageChatAdapter$12 this$1;

    MessageChatAdapter$12$1(MessageChatAdapter$12 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(IsPayResponse isPayResponse) {
        // A value of 1 means the red packet was already used, so only a toast is shown and no
        // dialog opens.
        if (isPayResponse.getHasRedPacketUse() == 1) {
            DialogUtil.showToast("已经使用");
        } else {
            RedPacketDialog$RedPacketInfo redPacketInfo = new RedPacketDialog$RedPacketInfo();
            redPacketInfo.nickName = this.this$1.val$member.getNickName();
            redPacketInfo.content = this.this$1.val$finalContent;
            // Falls back to an empty URL when the member has no image object.
            redPacketInfo.imageUrl = this.this$1.val$member.getImage() != null ? this.this$1.val$member.getImage().getImageUrl() : "";
            RedPacketDialog.newInstance(redPacketInfo).show(this.this$1.this$0.context.getSupportFragmentManager(), "");
        }
    }
}
