/*
 * Handles a tap on a voice message and keeps the adapter's shared playback state in step. That
 * state is currentPlayVoicePosition, currentAnimDrawable and the left and right TextViews whose
 * compound drawable shows the animation. A tap on the row recorded as current toggles: a running
 * animation and playback are stopped, a stopped one is restarted. A tap on any other row stops
 * whatever is playing, puts a new animation on the tapped view and plays its audio through the
 * adapter's activity. Sent voices are played from a cached local file when one exists.
 * VoicePlayEndTask later resets the icon using the same fields.
 */
package com.app.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.db.MessageDbManager;
import com.app.model.Message;
import com.app.util.voice.VoiceCache;
import com.base.util.Logger;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.stats.analytics.AnalyticsUtils;

class VoiceClickListener implements View.OnClickListener {
    final MessageChatAdapter adapter;
    final int messageType;
    final String audioUrl;
    final int position;

    VoiceClickListener(MessageChatAdapter adapter, int messageType, String audioUrl, int position) {
        this.adapter = adapter;
        this.messageType = messageType;
        this.audioUrl = audioUrl;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.onEvent(this.adapter.context, "chatVoicesItemClick");
        // Kept on the adapter so VoicePlayEndTask knows which side's drawable to reset.
        adapter.mMsgType = this.messageType;
        String audioPath = this.audioUrl;
        // For a sent voice the cache is looked up by the file name taken from the URL; an empty
        // local path falls back to the remote URL.
        if (this.messageType == Message.TYPE_SEND_VOICE) {//聊天记录里点击，播放本地的语音文件
            String fileName = FileUtils.getFileName(audioPath);
            String localPath = VoiceCache.getInstance().getLocalPath(fileName);
            if (Logger.DEBUG) {
                Logger.info("testVoice", "自己发出去的语音文件路径：" + audioPath + ", 文件名称：" + fileName + ", 本地语音文件路径：" + localPath);
            }
            audioPath = StringUtils.isEmpty(localPath) ? this.audioUrl : localPath;
        }

        // Same row as the last one played: toggle playback instead of starting a new one.
        if (this.position == adapter.currentPlayVoicePosition) {
            // A running animation means audio is playing. Stop both and put the static icon back
            // on the side that matches messageType: left for received, right for sent.
            if (this.adapter.currentAnimDrawable != null && this.adapter.currentAnimDrawable.isRunning()) {
                this.adapter.currentAnimDrawable.stop();
                if (this.messageType == Message.TYPE_VOICE) {//别人发的语音消息
                    if (this.adapter.currentPlayAnimView != null) {
                        this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.defaultDrawable, null, null, null);
                    }
                } else if (this.messageType == Message.TYPE_SEND_VOICE && this.adapter.currentRightPlayAnimView != null) {//自己发的语音消息
                    this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.defaultRightDrawable, null);
                }
                this.adapter.context.stop();
            } else {
                // If currentAnimDrawable is null this branch does nothing. Otherwise the existing
                // drawable is reattached to the stored view.
                if (this.adapter.currentAnimDrawable != null) {
                    if (this.messageType == Message.TYPE_VOICE) {
                        if (this.adapter.currentPlayAnimView != null) {
                            this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.currentAnimDrawable, null, null, null);
                        }
                    } else if (this.messageType == Message.TYPE_SEND_VOICE && this.adapter.currentRightPlayAnimView != null) {
                        this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.currentAnimDrawable, null);
                    }
                    // With an empty path the drawable is reattached, but neither the animation nor
                    // playback starts.
                    if (!StringUtils.isEmpty(audioPath)) {
                        this.adapter.currentAnimDrawable.start();
                        this.adapter.context.play(audioPath);
                    }

                }
            }
        } else {
            // Before switching rows, stop any running playback and clear both view references, so
            // the old row gets its static icon back and is no longer tracked.
            if (this.adapter.currentAnimDrawable != null && this.adapter.currentAnimDrawable.isRunning()) {
                if (this.adapter.currentPlayAnimView != null) {
                    this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.defaultDrawable, null, null, null);
                    this.adapter.currentPlayAnimView = null;
                }
                if (this.adapter.currentRightPlayAnimView != null) {
                    this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.defaultRightDrawable, null);
                    this.adapter.currentRightPlayAnimView = null;
                }
                this.adapter.currentAnimDrawable.stop();
                this.adapter.context.stop();
            }

            // With no audio path the method returns after the old playback is stopped, leaving
            // currentPlayVoicePosition on the previous row.
            if(StringUtils.isEmpty(audioPath)){
                Logger.error("语音url为空");
                return;
            }

            AnimationDrawable animationDrawable = null;
            // The tag_unread_view tag decides the side. A view without it gets the right-hand
            // animation and is tracked as currentRightPlayAnimView; a view with it gets the
            // left-hand animation and is tracked as currentPlayAnimView.
            Object unreadView = v.getTag(R.id.tag_unread_view);

            if (unreadView == null) {
                animationDrawable = (AnimationDrawable) this.adapter.context.getResources().getDrawable(R.drawable.message_play_right_voice_anim_list);
                this.adapter.currentRightPlayAnimView = (TextView) v;
                this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, animationDrawable, null);
            } else {
                animationDrawable = (AnimationDrawable) this.adapter.context.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
                this.adapter.currentPlayAnimView = (TextView) v;
                this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(animationDrawable, null, null, null);
            }

            this.adapter.currentAnimDrawable = animationDrawable;

            if (this.position != this.adapter.currentPlayVoicePosition) {
                animationDrawable.start();
            } else {
                if (this.messageType == Message.TYPE_VOICE) {
                    this.adapter.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.defaultDrawable, null, null, null);
                } else if (this.messageType == Message.TYPE_SEND_VOICE) {
                    this.adapter.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.adapter.defaultRightDrawable, null);
                }
            }
            // The new current position is read from the view's tag_position tag, not from
            // this.position. Every voice view must carry an Integer under that tag, or the
            // unboxing throws.
            this.adapter.currentPlayVoicePosition = (Integer) v.getTag(R.id.tag_position);
            this.adapter.context.play(audioPath);
            // Only views whose unread tag is an ImageView go on to the unread handling. Such views
            // must also carry a Boolean under tag_is_unread.
            if (unreadView != null && unreadView instanceof ImageView) {
                boolean isUnread = (Boolean) v.getTag(R.id.tag_is_unread);
                // When tag_is_unread is false, the dot is hidden and setAudioUnread(true) is
                // stored both on the list item and in MessageDbManager by message id. When it is
                // true, both are left unchanged.
                if (!isUnread) {
                    ((ImageView) unreadView).setVisibility(View.INVISIBLE);
                    this.adapter.getItem(this.adapter.currentPlayVoicePosition).setAudioUnread(true);
                    MessageDbManager.getInstance().updateAudioUnread(this.adapter.getItem(this.adapter.currentPlayVoicePosition).getId());
                }
            }
        }
    }

}
