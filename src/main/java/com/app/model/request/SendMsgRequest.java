/*
 * Posted to /msg/sendMsg as JSON with uid, content, source and replyType; Gson leaves out a null
 * content or source.
 */
package com.app.model.request;

public class SendMsgRequest {
    private final String uid;
    private final String content;
    private final String source;
    /** 1 推荐回复 */
    private final int replyType;

    public SendMsgRequest(String uid, String content, String source, int replyType) {
        this.uid = uid;
        this.content = content;
        this.source = source;
        this.replyType = replyType;
    }
}
