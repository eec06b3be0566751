/*
 * Adds no fields; carries only BaseResponse's isSucceed and msg.
 */
package com.app.model.response;

public class CanFollowResponse extends BaseResponse {
}
