/*
 * Not a BaseResponse: it reports status as the strings statusCode and statusMessage, plus balance
 * as text, and has no isSucceed flag.
 */
package com.app.model.response;

public class CanWriteCardResponse {
    private String statusCode;
    private String balance;
    private String statusMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
