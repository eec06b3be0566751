package com.app.ui.adapter;

import com.a.a.x;
import com.app.model.response.IsPayResponse;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.RedPacketDialogV2$RedPacketInfo;
import com.base.util.ToastUtil;

class MessageChatAdapter$13$1 implements x<IsPayResponse> {
    final /* synthetic */ MessageChatAdapter$13 this$1;

    MessageChatAdapter$13$1(MessageChatAdapter$13 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(IsPayResponse isPayResponse) {
        // hasPay is checked before hasRedPacketUse, so a response with both set shows the hasPay
        // toast.
        if (isPayResponse.getHasPay() == 1) {
            ToastUtil.show("红包已经过期");
        } else {
            if (isPayResponse.getHasRedPacketUse() == 1) {
                ToastUtil.show("红包已经使用");
            } else {
                RedPacketDialogV2$RedPacketInfo redPacketInfo = new RedPacketDialogV2$RedPacketInfo();
                redPacketInfo.nickName = this.this$1.val$member.getNickName();
                // Fixed text, unlike the first red packet dialog, which uses the message content.
                redPacketInfo.content = "陪我聊会呗";
                redPacketInfo.imageUrl = this.this$1.val$member.getImage() != null ? this.this$1.val$member.getImage().getImageUrl() : "";
                // The member id and the $13$1$1 callback let the dialog report its send result
                // back to the adapter.
                RedPacketDialogV2.newInstance(this.this$1.val$member.getId(), redPacketInfo, new MessageChatAdapter$13$1$1(this))
                        .showDialog(this.this$1.this$0.context.getSupportFragmentManager(), "");
            }

        }
    }
}
