/*
 * Three int flags filled by Gson; a flag missing from the reply reads as 0, the same as not set.
 */
package com.app.model.response;

/** 对某个用户的付费状态，1 为是 */
public class IsPayResponse {
    private int isSeeContactInfo;
    private int hasPay;
    private int hasRedPacketUse;

    public int getIsSeeContactInfo() {
        return isSeeContactInfo;
    }

    public int getHasPay() {
        return hasPay;
    }

    public int getHasRedPacketUse() {
        return hasRedPacketUse;
    }
}
