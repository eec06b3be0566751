/*
 * Single-line TextView that scrolls its text as a marquee.
 */
package com.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;

/**
 * 礼物滚动条：一行跑马灯显示送礼的名字
 */
public class GiftRollView extends TextView {

    public GiftRollView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // The value -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setPadding(16, 8, 16, 8);
    }

    public void setGiftList(List<String> giftList) {
        setText(TextUtils.join("    ", giftList));
        // The marquee only runs while the view is selected. Names are joined with four spaces.
        setSelected(true);
    }
}
