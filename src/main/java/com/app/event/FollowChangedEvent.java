/*
 * Immutable event pairing a user id with the new follow state.
 */
package com.app.event;

public class FollowChangedEvent {
    public final String uid;
    public final boolean follow;

    public FollowChangedEvent(String uid, boolean follow) {
        this.uid = uid;
        this.follow = follow;
    }
}
