/*
 * Declares no members of its own, so it carries only what BaseResponse holds.
 */
package com.app.model.response;

public class SendRedPacketAndWriteCardResponse extends BaseResponse {
}
