package com.app.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.db.MessageDbManager;
import com.app.util.voice.VoiceCache;
import com.base.util.Logger;
import com.base.util.file.FileUtils;
import com.base.util.text.StringUtils;
import com.stats.analytics.AnalyticsUtils;

/**
 * Plays or stops a voice message. Type 2 is a voice from the other side, animated on the left;
 * type 4 is one's own, animated on the right.
 */
class MessageChatAdapter$14 implements View.OnClickListener {
    final /* synthetic */ MessageChatAdapter this$0;
    final /* synthetic */ int val$messageType;
    final /* synthetic */ String val$audioUrl;
    final /* synthetic */ int val$position;

    MessageChatAdapter$14(MessageChatAdapter this$0, int n, String string, int n2) {
        this.this$0 = this$0;
        this.val$messageType = n;
        this.val$audioUrl = string;
        this.val$position = n2;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.onEvent(this.this$0.context, "chatVoicesItemClick");
        // Kept on the adapter so the playback-end Runnable ($16) knows which side's drawable to
        // reset.
        this$0.mMsgType = this.val$messageType;
        String string = this.val$audioUrl;
        if (this.val$messageType == 4) {//聊天记录里点击，播放本地的语音文件
            String fileName = FileUtils.getFileName(string);
            String localPath = VoiceCache.getInstance().getLocalPath(fileName);
            if (Logger.DEBUG) {
                Logger.info("testVoice", "自己发出去的语音文件路径：" + string + ", 文件名称：" + fileName + ", 本地语音文件路径：" + localPath);
            }
            // Falls back to the remote URL when no cached local file exists.
            string = StringUtils.isEmpty(localPath) ? this.val$audioUrl : localPath;
        }

        // The same item tapped again toggles: a running animation stops playback, an idle one
        // replays.
        if (this.val$position == this$0.currentPlayVoicePosition) {
            if (this.this$0.currentAnimDrawable != null && this.this$0.currentAnimDrawable.isRunning()) {
                this.this$0.currentAnimDrawable.stop();
                if (this.val$messageType == 2) {//别人发的语音消息
                    if (this.this$0.currentPlayAnimView != null) {
                        this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.this$0.defaultDrawable, null, null, null);
                    }
                } else if (this.val$messageType == 4 && this.this$0.currentRightPlayAnimView != null) {//自己发的语音消息
                    this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.this$0.defaultRightDrawable, null);
                }
                // The icon is reset before playback stops, so the view never stays animated after
                // stop.
                this.this$0.context.stop();
            } else {
                // Playback has ended here. The animated drawable is put back and played only if
                // the path is non-empty.
                if (this.this$0.currentAnimDrawable != null) {
                    if (this.val$messageType == 2) {
                        if (this.this$0.currentPlayAnimView != null) {
                            this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.this$0.currentAnimDrawable, null, null, null);
                        }
                    } else if (this.val$messageType == 4 && this.this$0.currentRightPlayAnimView != null) {
                        this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.this$0.currentAnimDrawable, null);
                    }
                    if (!StringUtils.isEmpty(string)) {
                        this.this$0.currentAnimDrawable.start();
                        this.this$0.context.play(string);
                    }

                }
            }
        } else {
            // A different item: any running playback is stopped and both views are reset and
            // cleared first, so at most one item animates.
            if (this.this$0.currentAnimDrawable != null && this.this$0.currentAnimDrawable.isRunning()) {
                if (this.this$0.currentPlayAnimView != null) {
                    this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.this$0.defaultDrawable, null, null, null);
                    this.this$0.currentPlayAnimView = null;
                }
                if (this.this$0.currentRightPlayAnimView != null) {
                    this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.this$0.defaultRightDrawable, null);
                    this.this$0.currentRightPlayAnimView = null;
                }
                this.this$0.currentAnimDrawable.stop();
                this.this$0.context.stop();
            }

            // Returns before any new view is touched, so an empty URL leaves nothing animating.
            if(StringUtils.isEmpty(string)){
                Logger.error("语音url为空");
                return;
            }

            AnimationDrawable animationDrawable = null;
            Object temp = v.getTag(R.id.tag_unread_view);

            // Views without the unread-view tag get the right-side animation; views with it get
            // the left-side one.
            if (temp == null) {
                animationDrawable = (AnimationDrawable) this.this$0.context.getResources().getDrawable(R.drawable.message_play_right_voice_anim_list);
                this.this$0.currentRightPlayAnimView = (TextView) v;
                this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, animationDrawable, null);
            } else {
                animationDrawable = (AnimationDrawable) this.this$0.context.getResources().getDrawable(R.drawable.message_play_voice_anim_list);
                this.this$0.currentPlayAnimView = (TextView) v;
                this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(animationDrawable, null, null, null);
            }

            this.this$0.currentAnimDrawable = animationDrawable;

            if (this.val$position != this.this$0.currentPlayVoicePosition) {
                animationDrawable.start();
            } else {
                if (this.val$messageType == 2) {
                    this.this$0.currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(this.this$0.defaultDrawable, null, null, null);
                } else if (this.val$messageType == 4) {
                    this.this$0.currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.this$0.defaultRightDrawable, null);
                }
            }
            // The position tag must be an Integer, or the unboxing cast throws.
            this.this$0.currentPlayVoicePosition = (Integer) v.getTag(R.id.tag_position);
            this.this$0.context.play(string);
            if (temp != null && temp instanceof ImageView) {
                // tag_is_unread must be set whenever the unread tag holds an ImageView, or
                // unboxing throws. When the flag is false, the marker is hidden and the item gets
                // setAudioUnread(true).
                boolean isUnread = (Boolean) v.getTag(R.id.tag_is_unread);
                if (!isUnread) {
                    ((ImageView) temp).setVisibility(View.INVISIBLE);
                    this.this$0.getItem(this.this$0.currentPlayVoicePosition).setAudioUnread(true);
                    MessageDbManager.getInstance().updateAudioUnread(this.this$0.getItem(this.this$0.currentPlayVoicePosition).getId());
                }
            }
        }
    }

}
