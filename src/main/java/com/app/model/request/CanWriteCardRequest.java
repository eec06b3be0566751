/*
 * Posted by RequestManager to /msg/canWriteCard as a JSON body holding uid.
 */
package com.app.model.request;

/** 查询能否给该用户写信 */
public class CanWriteCardRequest {
    private final String uid;

    public CanWriteCardRequest(String uid) {
        this.uid = uid;
    }
}
