package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.SendRedPacketAndWriteCardResponse;

class MessageChatAdapter$13$1$1 implements ResponseCallback<SendRedPacketAndWriteCardResponse> {
    final /* synthetic */ MessageChatAdapter$13$1 this$2;

    MessageChatAdapter$13$1$1(MessageChatAdapter$13$1 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onResponse(SendRedPacketAndWriteCardResponse sendRedPacketAndWriteCardResponse) {
        // Only a success value of 1 records the write-card message, marks the packet used on the
        // adapter and reopens text input. Other results are ignored.
        if (sendRedPacketAndWriteCardResponse.getIsSucceed() == 1) {
            this.this$2.this$1.this$0.addWriteCardDescMessage(sendRedPacketAndWriteCardResponse.getMsg());
            this.this$2.this$1.this$0.hasRedPacketUse = true;
            this.this$2.this$1.this$0.context.showEditText();
        }
    }
}
