/*
 * Immutable event object carrying one visibility flag fixed at construction.
 */
package com.app.event;

public class ChatVisibilityEvent {
    public final boolean visible;

    public ChatVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
