/*
 * Lists gifts by name in an alert dialog; tapping a row sends that gift to uid through
 * RequestManager. On success, SendGiftCallBack receives the gift and the response. On failure, the
 * response message is shown as a toast instead.
 */
package com.app.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.app.api.RequestManager;
import com.app.api.ResponseApiCallback;
import com.app.model.Gift;
import com.app.model.request.SendGiftRequest;
import com.app.model.response.GetGiftsResponse;
import com.app.model.response.SendGiftResponse;
import com.app.util.DialogUtil;
import com.net.request.ResponseCallback;

import java.util.List;

/**
 * 礼物列表：点一个礼物即送给 uid，成功后交给 SendGiftCallBack
 */
@SuppressLint("ValidFragment")
public class GiftListDialog extends DialogFragment {
    private final Activity activity;
    private final String uid;
    private final List<Gift> gifts;
    private final SendGiftCallBack callBack;

    public interface SendGiftCallBack {
        void sendGiftCallBack(Gift sendedGift, SendGiftResponse sendGiftResponse);
    }

    public GiftListDialog(Activity activity, String uid, GetGiftsResponse response, SendGiftCallBack callBack) {
        this.activity = activity;
        this.uid = uid;
        // The list is read once here. Both the row labels and the tap handler index this same
        // list, so row positions always match gifts.
        this.gifts = response.getList();
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels are built in list order, so which in onClick indexes gifts directly; for example,
        // tapping the third row sends gifts.get(2). An empty list gives a dialog with no rows.
        String[] names = new String[gifts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = gifts.get(i).getName();
        }
        return new AlertDialog.Builder(activity).setTitle("送礼物").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendGift(gifts.get(which));
            }
        }).create();
    }

    private void sendGift(final Gift gift) {
        // The callback is constructed with a null activity, unlike a blocking
        // DialogUtil.checkIsPay, which passes its activity.
        RequestManager.getInstance().request(new SendGiftRequest(uid, gift.getId()), SendGiftResponse.class,
                new ResponseApiCallback<SendGiftResponse>(new ResponseCallback<SendGiftResponse>() {
                    @Override
                    public void onResponse(SendGiftResponse response) {
                        // Any isSucceed value other than 1 counts as failure.
                        if (response.getIsSucceed() == 1) {
                            callBack.sendGiftCallBack(gift, response);
                        } else {
                            DialogUtil.showToast(response.getMsg());
                        }
                    }
                }, null));
    }
}
