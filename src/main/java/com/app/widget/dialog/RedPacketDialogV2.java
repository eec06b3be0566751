/*
 * Red packet dialog that adds a button to send a red packet back with a card. Tapping the button
 * posts one request built from the stored uid and the packet's content. The response goes to the
 * callback given to newInstance.
 */
package com.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.app.api.RequestManager;
import com.app.api.ResponseApiCallback;
import com.app.model.request.SendRedPacketAndWriteCardRequest;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.net.request.ResponseCallback;

/**
 * 红包：可回赠红包并写信给对方，结果交给 callback
 */
public class RedPacketDialogV2 extends RedPacketDialog {
    private ResponseCallback<SendRedPacketAndWriteCardResponse> callback;

    public static RedPacketDialogV2 newInstance(String uid, RedPacketInfo info,
                                                ResponseCallback<SendRedPacketAndWriteCardResponse> callback) {
        RedPacketDialogV2 dialog = withInfo(new RedPacketDialogV2(), info);
        // Adds uid to the bundle that withInfo created, so it must run after withInfo.
        dialog.getArguments().putString("uid", uid);
        // Unlike uid, the callback is kept in a field rather than in the arguments bundle.
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder().setPositiveButton("回赠红包并写信", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wrapper gets null as its second argument, where WriteCardChecker passes its
                // activity.
                RequestManager.getInstance().request(
                        new SendRedPacketAndWriteCardRequest(getArguments().getString("uid"), getInfo().content),
                        SendRedPacketAndWriteCardResponse.class,
                        new ResponseApiCallback<SendRedPacketAndWriteCardResponse>(callback, null));
            }
        }).create();
    }
}
