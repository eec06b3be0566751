/*
 * Resets the voice icon when playback ends. It stops the shared animation and puts the static
 * drawable back on the left or right view, chosen by adapter.mMsgType as last set by
 * VoiceClickListener.
 */
package com.app.ui.adapter;

import com.app.model.Message;

class VoicePlayEndTask implements Runnable {
    final MessageChatAdapter adapter;

    VoicePlayEndTask(MessageChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Expects a voice click to have set currentAnimDrawable first; if it is null, this line
        // throws.
        this.adapter.currentAnimDrawable.stop();
        // The views are reset but not cleared, so a later tap on the same row still finds them and
        // can restart the animation there.
        if (this.adapter.mMsgType == Message.TYPE_VOICE) {
            if (this.adapter.currentPlayAnimView != null) {
                this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.defaultDrawable, null, null, null);
            }
        } else if (this.adapter.mMsgType == Message.TYPE_SEND_VOICE && this.adapter.currentRightPlayAnimView != null) {
            this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.defaultRightDrawable, null);
        }
    }
}
