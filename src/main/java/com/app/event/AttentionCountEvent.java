/*
 * Immutable event object carrying one int count fixed at construction.
 */
package com.app.event;

public class AttentionCountEvent {
    public final int count;

    public AttentionCountEvent(int count) {
        this.count = count;
    }
}
