/*
 * Posted by RequestManager to /space/canFollow as a JSON body holding uid.
 */
package com.app.model.request;

/** 取消关注 */
public class CanFollowRequest {
    private final String uid;

    public CanFollowRequest(String uid) {
        this.uid = uid;
    }
}
