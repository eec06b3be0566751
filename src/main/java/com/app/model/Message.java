/*
 * Plain mutable message record copied to and from the message table by MessageDbManager. msgType
 * holds one of the TYPE_ constants below, and uid names the conversation partner under which the
 * row is filed.
 */
package com.app.model;

/**
 * 私信消息。uid 为会话对方的用户ID；消息类型决定是对方还是自己发出的
 */
public class Message {
    /** 对方的文字 */
    public static final int TYPE_TEXT = 1;
    /** 对方的语音 */
    public static final int TYPE_VOICE = 2;
    /** 自己的文字 */
    public static final int TYPE_SEND_TEXT = 3;
    /** 自己的语音 */
    public static final int TYPE_SEND_VOICE = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_VIDEO_CALL = 7;
    /** 红包：查看 */
    public static final int TYPE_RED_PACKET = 8;
    /** 红包：回赠并写信 */
    public static final int TYPE_RED_PACKET_V2 = 9;
    public static final int TYPE_PAY_INFO = 10;
    /** 解锁提示 */
    public static final int TYPE_UNLOCK = 11;
    /** 定时撤回的消息 */
    public static final int TYPE_RECALL = 12;
    /** 模糊图片 */
    public static final int TYPE_BLUR_IMAGE = 13;
    /** 居中的提示 */
    public static final int TYPE_NOTICE = 14;
    /** 自己送出的礼物 */
    public static final int TYPE_GIFT = 35;

    /**
     * Primary key in the message table; a second insert with the same id is ignored.
     */
    private String id;
    private String uid;
    /**
     * Stored as an INTEGER column and read back unchanged, including values outside the TYPE_
     * constants.
     */
    private int msgType;
    private String content;
    private String createDate;
    /** 1 发送中 2 已发送 3 发送失败 */
    private int sendType;
    /**
     * Not a column in the message table, so it is false on every message read back from the
     * database.
     */
    private boolean locationText;
    private long audioTime;
    /** true 表示语音已听过 */
    private boolean audioUnread;
    private String audioUrl;
    private String imageUrl;
    private String videoUrl;
    private String distance;
    /** 撤回前剩余的秒数 */
    private long recallTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSendType() {
        return sendType;
    }

    /**
     * Changes only this object; MessageDbManager.updateSendType persists a new value by message
     * id.
     */
    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public boolean isLocationText() {
        return locationText;
    }

    public void setLocationText(boolean locationText) {
        this.locationText = locationText;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public boolean isAudioUnread() {
        return audioUnread;
    }

    public void setAudioUnread(boolean audioUnread) {
        // Persisted as 1 for true and 0 for false; MessageDbManager.updateAudioUnread sets the
        // stored value to 1.
        this.audioUnread = audioUnread;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public void setRecallTime(long recallTime) {
        // In-memory only; MessageDbManager.updateRecallTime writes the stored value.
        this.recallTime = recallTime;
    }
}
