/*
 * Singleton that reports the current screen width in pixels from the application's display
 * metrics.
 */
package com.app.util.config;

import com.app.ALWApplication;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return ALWApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
