/*
 * Posted by RequestManager to /space/userInfo as JSON with uid, type and whereType.
 */
package com.app.model.request;

public class UserInfoRequest {
    private final String uid;
    private final int type;
    private final int whereType;

    public UserInfoRequest(String uid, int type, int whereType) {
        this.uid = uid;
        this.type = type;
        this.whereType = whereType;
    }
}
