/*
 * RequestManager puts the Gson form of time, uid, length and format into the URL-encoded params
 * query value and streams the audio as the request body.
 */
package com.app.model.request;

import java.io.InputStream;

/**
 * 语音消息：录音文件作为请求体上传，其余字段随请求发出
 */
public class SendVoiceMsgRequest {
    private final long time;
    private final String uid;
    private final long length;
    private final String format;
    /**
     * transient keeps Gson from serializing the stream; send reads it to the end and closes it.
     */
    private final transient InputStream audio;

    public SendVoiceMsgRequest(long time, String uid, long length, InputStream audio, String format) {
        this.time = time;
        this.uid = uid;
        this.length = length;
        this.audio = audio;
        this.format = format;
    }

    public InputStream getAudio() {
        return audio;
    }
}
