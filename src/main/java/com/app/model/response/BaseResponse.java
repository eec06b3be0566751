/*
 * Filled by Gson from a 200 reply; fields missing from the JSON stay 0 or null.
 */
package com.app.model.response;

/** isSucceed 1 为成功，msg 为服务器的提示 */
public class BaseResponse {
    private int isSucceed;
    private String msg;

    public int getIsSucceed() {
        return isSucceed;
    }

    public String getMsg() {
        return msg;
    }
}
