/*
 * Posted to /msg/getMsgList as JSON with isUnlock, uid and lastMsgId; Gson leaves a null lastMsgId
 * out of the body.
 */
package com.app.model.request;

/** 获取 lastMsgId 之后对方发来的消息 */
public class GetMsgListRequest {
    /** 1 解锁模式 */
    private final int isUnlock;
    private final String uid;
    private final String lastMsgId;

    public GetMsgListRequest(int isUnlock, String uid, String lastMsgId) {
        this.isUnlock = isUnlock;
        this.uid = uid;
        this.lastMsgId = lastMsgId;
    }
}
