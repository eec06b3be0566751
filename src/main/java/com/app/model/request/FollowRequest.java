/*
 * Posted by RequestManager to /space/follow as a JSON body holding uid.
 */
package com.app.model.request;

/** 关注 */
public class FollowRequest {
    private final String uid;

    public FollowRequest(String uid) {
        this.uid = uid;
    }
}
