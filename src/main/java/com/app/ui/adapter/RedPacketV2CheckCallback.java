/*
 * Middle step of the V2 red-packet flow: RedPacketV2ClickListener asks isPay, this callback reads
 * the answer, and RedPacketV2SendCallback handles what the dialog sends. A toast ends the flow
 * when the packet is paid or used; otherwise RedPacketDialogV2 opens with a fixed greeting.
 */
package com.app.ui.adapter;

import com.net.request.ResponseCallback;
import com.app.model.response.IsPayResponse;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.dialog.RedPacketDialog.RedPacketInfo;
import com.app.util.DialogUtil;

class RedPacketV2CheckCallback implements ResponseCallback<IsPayResponse> {
    final RedPacketV2ClickListener listener;

    RedPacketV2CheckCallback(RedPacketV2ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(IsPayResponse isPayResponse) {
        // hasPay is checked before hasRedPacketUse, so a response with both set to 1 shows the
        // expired toast.
        if (isPayResponse.getHasPay() == 1) {
            DialogUtil.showToast("红包已经过期");
        } else {
            if (isPayResponse.getHasRedPacketUse() == 1) {
                DialogUtil.showToast("红包已经使用");
            } else {
                RedPacketInfo redPacketInfo = new RedPacketInfo();
                redPacketInfo.nickName = this.listener.member.getNickName();
                // The content is a fixed text, unlike RedPacketCheckCallback, which uses the
                // content captured by its listener.
                redPacketInfo.content = "陪我聊会呗";
                // A member without an image gets an empty URL rather than null.
                redPacketInfo.imageUrl = this.listener.member.getImage() != null ? this.listener.member.getImage().getImageUrl() : "";
                // The member id and the RedPacketV2SendCallback let the dialog report its send result
                // back to the adapter.
                RedPacketDialogV2.newInstance(this.listener.member.getId(), redPacketInfo, new RedPacketV2SendCallback(this))
                        .show(this.listener.adapter.context.getSupportFragmentManager(), "");
            }

        }
    }
}
