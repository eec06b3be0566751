/*
 * Posted by RequestManager to /msg/recordMsgRead as a JSON body holding uid.
 */
package com.app.model.request;

/** 记录与该用户的消息已读 */
public class RecordMsgReadRequest {
    private final String uid;

    public RecordMsgReadRequest(String uid) {
        this.uid = uid;
    }
}
