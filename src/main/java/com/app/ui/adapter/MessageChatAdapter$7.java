package com.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.api.RequestManager;
import com.app.model.UserBase;
import com.app.model.request.LogStatisticsRequest;
import com.app.ui.activity.CallChatCameraActivity;

class MessageChatAdapter$7 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ UserBase val$member;

    MessageChatAdapter$7(MessageChatAdapter this$0, UserBase userBase) {
        this.this$0 = this$0;
        this.val$member = userBase;
    }

    @Override
    public void onClick(View view) {
        // A null member makes this a no-op. The stats request is sent before the camera call
        // screen starts, and the member goes in as the userBase extra.
        if (this.val$member != null) {
            RequestManager.getInstance().sendLogStatistics(new LogStatisticsRequest(2));
            Intent intent = new Intent(this.this$0.context, CallChatCameraActivity.class);
            intent.putExtra("userBase", this.val$member);
            this.this$0.context.startActivity(intent);
        }
    }
}
