package com.app.widget.dialog;

import java.io.Serializable;

/**
 * 红包弹框显示的内容
 */
public class RedPacketDialog$RedPacketInfo implements Serializable {
    public String nickName;
    public String content;
    public String imageUrl;
}
