/*
 * Shows one bitmap result in an image view. The loading bitmap goes up at construction, and the
 * response, or the error bitmap when the response is null, replaces it.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.net.request.ResponseCallback;

/** 把加载到的位图显示在 view 上：加载前显示 loadingBitmap，失败显示 errorBitmap */
class ImageTransformTarget implements ResponseCallback<Bitmap> {
    private final OnKeyHelloDialog dialog;
    private final Bitmap errorBitmap;
    private final ImageView view;

    ImageTransformTarget(OnKeyHelloDialog dialog, Bitmap errorBitmap, View view, Bitmap loadingBitmap) {
        this.dialog = dialog;
        this.errorBitmap = errorBitmap;
        // The view passed in must be an ImageView, or this cast throws.
        this.view = (ImageView) view;
        this.view.setImageBitmap(loadingBitmap);
    }

    @Override
    public void onResponse(Bitmap response) {
        // Results that arrive while dialog.isAdded() is false leave the view untouched.
        if (dialog.isAdded()) {
            view.setImageBitmap(response != null ? response : errorBitmap);
        }
    }
}
