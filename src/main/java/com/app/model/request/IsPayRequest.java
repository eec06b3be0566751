/*
 * Posted to /pay/isPay; uid is an int here, so it serializes as a JSON number.
 */
package com.app.model.request;

/** 查询对该用户的付费状态 */
public class IsPayRequest {
    private final int uid;

    public IsPayRequest(int uid) {
        this.uid = uid;
    }
}
