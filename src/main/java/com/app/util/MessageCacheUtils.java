/*
 * Serializes a message to JSON in the last_msg preferences under its uid key. A later save for the
 * same uid replaces the earlier entry.
 */
package com.app.util;

import android.content.Context;

import com.app.ALWApplication;
import com.app.model.Message;
import com.google.gson.Gson;

/**
 * 缓存每个会话最后一条消息（JSON）
 */
public class MessageCacheUtils {

    public static void saveLastMsg(String uid, Message msg) {
        ALWApplication.getInstance().getSharedPreferences("last_msg", Context.MODE_PRIVATE).edit()
                .putString(uid, new Gson().toJson(msg)).apply();
    }
}
