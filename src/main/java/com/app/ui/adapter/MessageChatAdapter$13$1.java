package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.IsPayResponse;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.RedPacketDialog$RedPacketInfo;
import com.app.util.DialogUtil;

class MessageChatAdapter$13$1 implements ResponseCallback<IsPayResponse> {
    final /* synthetic */ MessageChatAdapter$13 this$1;

    MessageChatAdapter$13$1(MessageChatAdapter$13 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(IsPayResponse isPayResponse) {
        // hasPay is checked before hasRedPacketUse, so a response with both set shows the hasPay
        // toast.
        if (isPayResponse.getHasPay() == 1) {
            DialogUtil.showToast("红包已经过期");
        } else {
            if (isPayResponse.getHasRedPacketUse() == 1) {
                DialogUtil.showToast("红包已经使用");
            } else {
                RedPacketDialog$RedPacketInfo redPacketInfo = new RedPacketDialog$RedPacketInfo();
                redPacketInfo.nickName = this.this$1.val$member.getNickName();
                // Fixed text, unlike the first red packet dialog, which uses the message content.
                redPacketInfo.content = "陪我聊会呗";
                redPacketInfo.imageUrl = this.this$1.val$member.getImage() != null ? this.this$1.val$member.getImage().getImageUrl() : "";
                // The member id and the $13$1$1 callback let the dialog report its send result
                // back to the adapter.
                RedPacketDialogV2.newInstance(this.this$1.val$member.getId(), redPacketInfo, new MessageChatAdapter$13$1$1(this))
                        .show(this.this$1.this$0.context.getSupportFragmentManager(), "");
            }

        }
    }
}
