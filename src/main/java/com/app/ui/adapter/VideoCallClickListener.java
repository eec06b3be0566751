/*
 * Click handler for a video call button. It sends a statistics log request with type 2, then
 * launches CallChatCameraActivity with the member passed as the "userBase" extra.
 */
package com.app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.app.api.RequestManager;
import com.app.model.UserBase;
import com.app.model.request.LogStatisticsRequest;
import com.app.ui.activity.CallChatCameraActivity;

class VideoCallClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final UserBase member;

    VideoCallClickListener(MessageChatAdapter adapter, UserBase userBase) {
        this.adapter = adapter;
        this.member = userBase;
    }

    @Override
    public void onClick(View view) {
        // A null member makes the click do nothing: no log is sent and no screen is launched.
        if (this.member != null) {
            RequestManager.getInstance().sendLogStatistics(new LogStatisticsRequest(2));
            Intent intent = new Intent(this.adapter.context, CallChatCameraActivity.class);
            intent.putExtra("userBase", this.member);
            this.adapter.context.startActivity(intent);
        }
    }
}
