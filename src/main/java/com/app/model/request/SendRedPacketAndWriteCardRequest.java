/*
 * Posted by RequestManager to /msg/sendRedPacketAndWriteCard as JSON with uid and content.
 */
package com.app.model.request;

/** 使用红包并写信 */
public class SendRedPacketAndWriteCardRequest {
    private final String uid;
    private final String content;

    public SendRedPacketAndWriteCardRequest(String uid, String content) {
        this.uid = uid;
        this.content = content;
    }
}
