/*
 * Countdown callback bound to one chat row that turns it into a recall notice when time runs out.
 * Ticks above zero only log in debug builds. At zero or below it hides the row's avatar, name and
 * content, shows a pronoun-based notice in the tail view, and removes the row's entry from the
 * adapter's timeViewArray.
 */
package com.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.app.widget.CountdownCallback;
import com.base.util.Logger;
import com.base.widget.RecyclingImageView;

/**
 * 撤回消息
 */
class RecallCountdownCallback implements CountdownCallback {
    final MessageChatAdapter adapter;
    final RecyclingImageView userImage;
    final TextView userName;
    final TextView sendContentView;
    final TextView msgTailView;
    final int position;

    RecallCountdownCallback(MessageChatAdapter adapter, RecyclingImageView userImage, TextView userName, TextView sendContentView, TextView msgTailView, int position) {
        this.adapter = adapter;
        this.userImage = userImage;
        this.userName = userName;
        this.sendContentView = sendContentView;
        this.msgTailView = msgTailView;
        this.position = position;
    }

    @Override
    public void onCallBack(long seconds) {
        if (Logger.DEBUG) {
            Logger.debug("Test", "还剩" + seconds + "秒");
        }
        // Using <= 0 also catches a countdown that skips past zero to a negative value.
        if (seconds <= 0L) {
            this.userImage.setVisibility(View.GONE);
            this.userName.setVisibility(View.GONE);
            this.sendContentView.setVisibility(View.GONE);
            // The pronoun follows the adapter's comMember, not the row: gender 0 gives "他", any
            // other value gives "她".
            if (this.adapter.comMember.getGender() == 0) {
                this.msgTailView.setText("他撤回了一条消息");
            } else {
                this.msgTailView.setText("她撤回了一条消息");
            }
            this.msgTailView.setVisibility(View.VISIBLE);
            // Any exception from the removal is swallowed, so the row still shows as recalled even
            // if its entry can't be removed.
            try {
                if (this.adapter.timeViewArray != null) {
                    this.adapter.timeViewArray.remove(this.position);
                }
            } catch (Exception exception) {
            }
        }
    }
}
