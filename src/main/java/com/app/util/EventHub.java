/*
 * Singleton that forwards every posted event to the default EventBus, where subscribers must
 * register.
 */
package com.app.util;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内事件，交给 EventBus 的默认总线
 */
public class EventHub {
    private static final EventHub instance = new EventHub();

    public static EventHub getInstance() {
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
