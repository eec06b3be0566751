/*
 * Serializable holder of one video URL, listed in UserBase.videoViews.
 */
package com.app.model;

import java.io.Serializable;

public class UserVideo implements Serializable {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
