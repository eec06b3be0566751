/*
 * Singleton that maps a file name to a file inside the voice subdirectory of the app cache
 * directory.
 */
package com.app.util.voice;

import com.app.ALWApplication;

import java.io.File;

/**
 * 本机录制的语音文件放在缓存目录 voice 下
 */
public class VoiceCache {
    private static final VoiceCache instance = new VoiceCache();

    public static VoiceCache getInstance() {
        return instance;
    }

    /** 有本地文件时返回其路径，否则返回 null */
    public String getLocalPath(String fileName) {
        File file = new File(new File(ALWApplication.getInstance().getCacheDir(), "voice"), fileName);
        // Only an existing regular file counts, so a missing file or a directory gives null.
        return file.isFile() ? file.getPath() : null;
    }
}
