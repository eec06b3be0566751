/*
 * Builds bitmap callbacks that take an ImageView through a placeholder, then the loaded image or
 * an error image.
 */
package com.base.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.net.request.ResponseCallback;

public class ImageListenerFactory {

    /**
     * 先显示默认图，加载成功显示位图，失败显示错误图
     */
    public static ResponseCallback<Bitmap> getImageListener(final ImageView view, int defaultImageResId, final int errorImageResId) {
        // The placeholder is set at once on the calling thread, before any load starts.
        // ImageLoader later delivers the result on the main thread, where the view can be touched.
        view.setImageResource(defaultImageResId);
        return new ResponseCallback<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (response != null) {
                    view.setImageBitmap(response);
                } else {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }
}
