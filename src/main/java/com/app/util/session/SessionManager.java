/*
 * Reads the current user from the session preferences on every call and decodes the stored JSON
 * with Gson. getUid builds on getUser.
 */
package com.app.util.session;

import android.content.Context;

import com.app.ALWApplication;
import com.app.model.User;
import com.google.gson.Gson;

/**
 * 登录会话：登录流程把当前用户以 JSON 存在 "session" 的 "user" 里
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public User getUser() {
        String json = ALWApplication.getInstance().getSharedPreferences("session", Context.MODE_PRIVATE).getString("user", null);
        // No stored value gives null without attempting a decode.
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public String getUid() {
        User user = getUser();
        // A missing user gives an empty string rather than null.
        return user == null ? "" : user.getId();
    }
}
