/*
 * Adds nothing to SendMsgResponse, so it exposes the same errType and url getters.
 */
package com.app.model.response;

public class SendVoiceMsgResponse extends SendMsgResponse {
}
