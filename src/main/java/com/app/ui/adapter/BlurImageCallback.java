/*
 * Handles a bitmap response by passing it to ImageBlur.blurBitMap with the value 15. It does
 * nothing if the bitmap is null, the adapter's onStateChange flag is set, or
 * DialogUtil.isBlocked() returns true.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;

import com.net.request.ResponseCallback;
import com.app.util.DialogUtil;
import com.birdslove.android.jni.ImageBlur;

class BlurImageCallback implements ResponseCallback<Bitmap> {
    final MessageChatAdapter adapter;

    BlurImageCallback(MessageChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (response == null || adapter.onStateChange || DialogUtil.isBlocked())
            return;
        ImageBlur.blurBitMap(response, 15);
    }
}
