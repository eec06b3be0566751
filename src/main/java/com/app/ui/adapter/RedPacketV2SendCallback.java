/*
 * Receives the result of sending a V2 red packet. On success it adds the returned message to the
 * chat as a write-card description, marks the packet used on the adapter and shows the input field
 * again.
 */
package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.SendRedPacketAndWriteCardResponse;

class RedPacketV2SendCallback implements ResponseCallback<SendRedPacketAndWriteCardResponse> {
    final RedPacketV2CheckCallback checkCallback;

    RedPacketV2SendCallback(RedPacketV2CheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void onResponse(SendRedPacketAndWriteCardResponse sendRedPacketAndWriteCardResponse) {
        // Only isSucceed 1 changes anything; on failure hasRedPacketUse stays as it was, so the
        // next click asks the server again.
        if (sendRedPacketAndWriteCardResponse.getIsSucceed() == 1) {
            this.checkCallback.listener.adapter.addWriteCardDescMessage(sendRedPacketAndWriteCardResponse.getMsg());
            this.checkCallback.listener.adapter.hasRedPacketUse = true;
            this.checkCallback.listener.adapter.context.showEditText();
        }
    }
}
