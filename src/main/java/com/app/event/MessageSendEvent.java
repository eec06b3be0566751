/*
 * Immutable event object carrying one int type fixed at construction.
 */
package com.app.event;

public class MessageSendEvent {
    public final int type;

    public MessageSendEvent(int type) {
        this.type = type;
    }
}
