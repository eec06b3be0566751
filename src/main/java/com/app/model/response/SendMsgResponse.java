package com.app.model.response;

public class SendMsgResponse extends BaseResponse {
    /** 失败的原因：9 需实名手机，15 打招呼受限，11 需完善资料，50 需实名认证 */
    private int errType;
    /** 不为空时需充值特权 */
    private String url;

    public int getErrType() {
        return errType;
    }

    public String getUrl() {
        return url;
    }
}
