package com.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.app.widget.CountdownCallback;
import com.base.util.Logger;
import com.base.widget.RecyclingImageView;

/**
 * 撤回消息
 */
class MessageChatAdapter$6 implements CountdownCallback {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ RecyclingImageView val$userImage;
    final /* synthetic */ TextView val$userName;
    final /* synthetic */ TextView val$sendContentView;
    final /* synthetic */ TextView val$msgTailView;
    final /* synthetic */ int val$position;

    MessageChatAdapter$6(MessageChatAdapter this$0, RecyclingImageView recyclingImageView, TextView textView, TextView textView2, TextView textView3, int n) {
        this.this$0 = this$0;
        this.val$userImage = recyclingImageView;
        this.val$userName = textView;
        this.val$sendContentView = textView2;
        this.val$msgTailView = textView3;
        this.val$position = n;
    }

    /**
     * Called with the remaining seconds. At zero or below, the bubble is hidden and replaced by a
     * recall notice.
     */
    @Override
    public void onCallBack(long l) {
        if (Logger.DEBUG) {
            Logger.debug("Test", "还剩" + l + "秒");
        }
        if (l <= 0L) {
            this.val$userImage.setVisibility(View.GONE);
            this.val$userName.setVisibility(View.GONE);
            this.val$sendContentView.setVisibility(View.GONE);
            // Gender 0 selects the first text; any other value selects the second.
            if (this.this$0.comMember.getGender() == 0) {
                this.val$msgTailView.setText("他撤回了一条消息");
            } else {
                this.val$msgTailView.setText("她撤回了一条消息");
            }
            this.val$msgTailView.setVisibility(View.VISIBLE);
            // Removes this position's entry from timeViewArray. Exceptions are swallowed so the
            // visibility changes above still stand.
            try {
                if (this.this$0.timeViewArray != null) {
                    this.this$0.timeViewArray.remove(this.val$position);
                }
            } catch (Exception exception) {
            }
        }
    }
}
