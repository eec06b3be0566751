/*
 * Serializable user profile whose fields are mostly read-only; only the follow flag and the video
 * list can change after construction. Image and UserVideo implement Serializable too, so a
 * UserBase holding them can be written with Java serialization. MessageDbManager.saveMessages uses
 * getId as the conversation key.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;

public class UserBase implements Serializable {
    private String id;
    private String nickName;
    /** 0 男 1 女 */
    private int gender;
    private int isFollow;
    /** 1 为锁定：回复后才揭晓身份 */
    private int isLock;
    private boolean sayHello;
    private String wechatId;
    private String distance;
    private Image image;
    private List<UserVideo> videoViews;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsLock() {
        return isLock;
    }

    public boolean isSayHello() {
        return sayHello;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getDistance() {
        return distance;
    }

    public Image getImage() {
        return image;
    }

    public List<UserVideo> getVideoViews() {
        return videoViews;
    }

    public void setVideoViews(List<UserVideo> videoViews) {
        // Stores the given list itself, so later changes to it show through getVideoViews.
        this.videoViews = videoViews;
    }
}
