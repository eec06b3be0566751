// Stand-in for the native blur library, which can't be had here: the same call, done in Java.
// It blurs the bitmap in place with a box blur of the given radius, rows then columns.
package com.birdslove.android.jni;

import android.graphics.Bitmap;

public class ImageBlur {

    public static void blurBitMap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, w, h, 1, w, radius);
        blur(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs lines of length n; step walks along a line, next moves to the next line. */
    private static void blur(int[] pixels, int n, int lines, int step, int next, int radius) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int start = l * next;
            for (int i = 0; i < n; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                pixels[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
