package com.app.ui.adapter;

class MessageChatAdapter$16 implements Runnable {
    final /* synthetic */ MessageChatAdapter this$0;

    MessageChatAdapter$16(MessageChatAdapter this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // Runs when playback ends. currentAnimDrawable must be non-null here. mMsgType from the
        // last click picks which view to reset.
        this.this$0.currentAnimDrawable.stop();
        if (this.this$0.mMsgType == 2) {
            if (this.this$0.currentPlayAnimView != null) {
                this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.this$0.defaultDrawable, null, null, null);
            }
        } else if (this.this$0.mMsgType == 4 && this.this$0.currentRightPlayAnimView != null) {
            this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.this$0.defaultRightDrawable, null);
        }
    }
}
