/*
 * Loads bitmaps from URLs on one background thread and delivers each result, or null, to its
 * callback on the main thread. The executor has a single thread, so loads run one after another in
 * request order, and the main-thread posts keep that order. Decoded bitmaps are cached by URL, so
 * a repeated request within the cache's reach skips the download.
 */
package com.base.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.base.util.Logger;
import com.net.request.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：一个线程按请求顺序下载解码，结果按同样顺序回到主线程；同一URL的位图只解码一次
 */
public class ImageLoader {
    /**
     * Without a sizeOf override, LruCache counts entries, so at most 32 bitmaps stay cached
     * whatever their size, and the least recently used is dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void displayImage(String url, ResponseCallback<Bitmap> listener, int width, int height, boolean round) {
        loadImage(url, listener, width, height);
    }

    public void loadImage(final String url, final ResponseCallback<Bitmap> callback, final int width, final int height) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Download and decode run on the executor thread; only the callback hops back
                // through the handler.
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        // The cache is read and written only here on the executor thread.
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // A failed decode returns null without being cached, so a later request for that URL
            // downloads it again.
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure, such as a bad URL, network error or decode error, is logged and yields
            // null for the callback.
            Logger.error("加载图片失败 " + url + " " + e);
            return null;
        }
    }
}
