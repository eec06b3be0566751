/*
 * Its lastMsgId and listMsg match the lastMsgId and list parameters of
 * MessageDbManager.saveMessages.
 */
package com.app.model.response;

import com.app.model.Message;

import java.util.ArrayList;

public class GetMsgListResponse {
    private String lastMsgId;
    private ArrayList<Message> listMsg;

    public String getLastMsgId() {
        return lastMsgId;
    }

    public ArrayList<Message> getListMsg() {
        return listMsg;
    }
}
