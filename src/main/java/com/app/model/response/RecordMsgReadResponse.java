/*
 * Adds nothing to BaseResponse, so it carries only what BaseResponse holds.
 */
package com.app.model.response;

public class RecordMsgReadResponse extends BaseResponse {
}
