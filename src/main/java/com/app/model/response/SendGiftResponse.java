/*
 * Extends BaseResponse with two getter-only strings: the gift message text and a distance.
 */
package com.app.model.response;

public class SendGiftResponse extends BaseResponse {
    /** 礼物消息的文字 */
    private String info1;
    /** 距离 */
    private String info2;

    public String getInfo1() {
        return info1;
    }

    public String getInfo2() {
        return info2;
    }
}
