/*
 * Posted by RequestManager to /gift/sendGift as JSON with uid and giftId.
 */
package com.app.model.request;

public class SendGiftRequest {
    private final String uid;
    private final String giftId;

    public SendGiftRequest(String uid, String giftId) {
        this.uid = uid;
        this.giftId = giftId;
    }
}
