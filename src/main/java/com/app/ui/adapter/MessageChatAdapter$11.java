package com.app.ui.adapter;

import android.graphics.Bitmap;

import com.net.request.ResponseCallback;
import com.app.util.DialogUtil;
import com.birdslove.android.jni.ImageBlur;

class MessageChatAdapter$11 implements ResponseCallback<Bitmap> {
    final /* synthetic */ MessageChatAdapter this$0;

    MessageChatAdapter$11(MessageChatAdapter this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(Bitmap response) {
        // Skips blurring when there is no bitmap, the adapter is changing state, or dialogs are
        // blocked.
        if (response == null || this$0.onStateChange || DialogUtil.isBlocked())
            return;
        ImageBlur.blurBitMap(response, 15);
    }
}
