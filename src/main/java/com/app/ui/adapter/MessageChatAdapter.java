/*
 * Backs the chat list. Each row inflates one layout that holds a centered notice, a left bubble
 * for the peer and a right bubble for the current user, and getView shows exactly one of them by
 * message type. bindLeft and bindRight reset every recycled view before attaching handlers for the
 * message type. These handlers (voice, media, blur, video call, red packet, pay info, recall
 * countdown, link spans) keep a reference back to this adapter and read its package fields.
 * Earlier pages are prepended to mData and new sends are appended.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ALWApplication;
import com.app.R;
import com.app.db.MessageDbManager;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.ui.activity.MessageContentActivity;
import com.app.widget.MessageCountdown;
import com.base.util.image.ImageListenerFactory;
import com.base.util.image.ImageLoader;
import com.base.widget.RecyclingImageView;
import com.net.request.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表：对方的消息在左，自己的在右，提示居中；每种消息类型绑定自己的视图和点击处理
 */
public class MessageChatAdapter extends BaseAdapter {
    /**
     * The chat activity: used for resources, for starting activities and for voice playback.
     */
    final MessageContentActivity context;
    /** 聊天对象 */
    final UserBase comMember;
    /** 当前登录的用户 */
    UserBase toMember;
    /** 撤回消息的倒计时，按位置 */
    final SparseArray<CountDownTimer> timeViewArray = new SparseArray<CountDownTimer>();
    /** 数据清空后为 true，直到新数据到来 */
    boolean onStateChange;
    /**
     * Used as the request code when PickImageClickListener starts the image picker.
     */
    int returnUploadType;
    boolean hasRedPacketUse;
    int mMsgType;
    /**
     * Starts at -1, a value that no list position takes.
     */
    int currentPlayVoicePosition = -1;
    AnimationDrawable currentAnimDrawable;
    TextView currentPlayAnimView;
    TextView currentRightPlayAnimView;
    /**
     * The idle voice icons are loaded once here and shared by every row, left and right.
     */
    final Drawable defaultDrawable;
    final Drawable defaultRightDrawable;
    private final List<Message> mData = new ArrayList<Message>();
    /**
     * Only the most recent sent message is tracked, so setSendMsgType can update only that one.
     */
    private Message lastSendMsg;

    public MessageChatAdapter(MessageContentActivity context, UserBase comMember) {
        this.context = context;
        this.comMember = comMember;
        // The current user is read once, when the adapter is constructed.
        this.toMember = ALWApplication.getInstance().getCurrentUser();
        defaultDrawable = context.getResources().getDrawable(R.drawable.voice_play_left_1);
        defaultRightDrawable = context.getResources().getDrawable(R.drawable.voice_play_right_1);
        // This overwrites any earlier onPlayEnd, so only the most recently created adapter is told
        // when playback ends.
        context.onPlayEnd = new VoicePlayEndTask(this);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so item ids shift whenever a page is prepended.
        return position;
    }

    public List<Message> getData() {
        // Returns the live list; a caller that changes it must call notifyDataSetChanged itself.
        return mData;
    }

    /** 加一页消息到已显示的之前（数据库按新到旧分页读取） */
    public void setData(List<Message> list) {
        onStateChange = false;
        // Prepends without notifying the list. For example, with [c, d] shown and a page [a, b],
        // the list becomes [a, b, c, d], and every existing position moves up by 2.
        mData.addAll(0, list);
    }

    public void clearData() {
        // Setting the flag makes BlurImageCallback skip blurring until setData clears it; the list
        // is not notified here.
        onStateChange = true;
        mData.clear();
    }

    /** 显示自己刚发出的消息 */
    public void sendMsg(Message msg) {
        lastSendMsg = msg;
        mData.add(msg);
        notifyDataSetChanged();
    }

    /** 刚发出的消息的状态：1 发送中 2 已发送 3 发送失败 */
    public void setSendMsgType(int sendType) {
        if (lastSendMsg == null) {
            return;
        }
        // The new status is stored in the database by id first and then set in memory.
        MessageDbManager.getInstance().updateSendType(lastSendMsg.getId(), sendType);
        lastSendMsg.setSendType(sendType);
        // The loop also updates any list entry with the same id that is a different object from
        // lastSendMsg.
        for (Message msg : mData) {
            if (lastSendMsg.getId().equals(msg.getId())) {
                msg.setSendType(sendType);
            }
        }
        notifyDataSetChanged();
    }

    /** 写信说明，居中显示 */
    public void addWriteCardDescMessage(String text) {
        // The notice has no id and falls into the centered branch of getView.
        Message msg = new Message();
        msg.setMsgType(Message.TYPE_NOTICE);
        msg.setContent(text);
        mData.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so any recycled view can be reused.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.message_chat_item, parent, false);
        Message msg = getItem(position);
        int type = msg.getMsgType();
        ((TextView) view.findViewById(R.id.tv_chat_time)).setText(msg.getCreateDate());
        TextView notice = (TextView) view.findViewById(R.id.tv_chat_notice);
        View left = view.findViewById(R.id.ll_chat_left);
        View right = view.findViewById(R.id.ll_chat_right);
        // All three areas are hidden first, because a recycled row keeps the visibility it had for
        // its previous message.
        notice.setVisibility(View.GONE);
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        // Sent text, sent voice and gift messages go right; unlock and notice messages are
        // centered; any other type, such as TYPE_IMAGE, goes left.
        if (type == Message.TYPE_SEND_TEXT || type == Message.TYPE_SEND_VOICE || type == Message.TYPE_GIFT) {
            right.setVisibility(View.VISIBLE);
            bindRight(view, msg, position);
        } else if (type == Message.TYPE_UNLOCK || type == Message.TYPE_NOTICE) {
            notice.setVisibility(View.VISIBLE);
            notice.setText(msg.getContent());
        } else {
            left.setVisibility(View.VISIBLE);
            bindLeft(view, msg, position, notice);
        }
        return view;
    }

    private void bindLeft(View view, Message msg, int position, TextView notice) {
        RecyclingImageView avatar = (RecyclingImageView) view.findViewById(R.id.iv_chat_left_avatar);
        TextView name = (TextView) view.findViewById(R.id.tv_chat_left_name);
        TextView content = (TextView) view.findViewById(R.id.tv_chat_left_content);
        ImageView image = (ImageView) view.findViewById(R.id.iv_chat_left_image);
        ImageView unread = (ImageView) view.findViewById(R.id.iv_chat_left_unread);
        // Every view state that a message type can change is reset here, so a recycled row carries
        // no icon, tag or listener from another type.
        avatar.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
        unread.setVisibility(View.GONE);
        content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        content.setTag(R.id.tag_unread_view, null);
        content.setOnClickListener(null);
        image.setOnClickListener(null);
        showAvatar(avatar, comMember);
        name.setText(comMember.getNickName());
        // The content is first set as HTML; the voice type then overwrites it with its duration.
        setText(content, msg.getContent());
        switch (msg.getMsgType()) {
            case Message.TYPE_VOICE:
                // For example, an audio time of 5 shows as 5''.
                content.setText(msg.getAudioTime() + "''");
                content.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
                unread.setVisibility(msg.isAudioUnread() ? View.INVISIBLE : View.VISIBLE);
                // The position, the unread icon and its flag are stored as tags on the bubble, so
                // code that is handed this view can find them; the reset above clears the icon tag
                // for other types.
                content.setTag(R.id.tag_position, position);
                content.setTag(R.id.tag_unread_view, unread);
                content.setTag(R.id.tag_is_unread, msg.isAudioUnread());
                content.setOnClickListener(new VoiceClickListener(this, Message.TYPE_VOICE, msg.getAudioUrl(), position));
                break;
            case Message.TYPE_IMAGE:
            case Message.TYPE_VIDEO:
                content.setVisibility(View.GONE);
                showImage(image, msg.getImageUrl());
                // MediaClickListener opens the video when there is a video URL and falls back to
                // the image preview otherwise.
                image.setOnClickListener(new MediaClickListener(this, msg.getVideoUrl(), msg.getImageUrl(), comMember));
                break;
            case Message.TYPE_BLUR_IMAGE:
                content.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                // 模糊的是图片的副本，缓存里的原图不变
                final BlurImageCallback blur = new BlurImageCallback(this);
                final ResponseCallback<Bitmap> show = listener(image);
                // A null bitmap passes null to both callbacks, and BlurImageCallback ignores null.
                // Blurring runs before display on the same copy. When the blur callback skips
                // (state change or blocked dialogs), the copy is shown unblurred.
                getImageLoader().loadImage(msg.getImageUrl(), bitmap -> {
                    Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    blur.onResponse(copy);
                    show.onResponse(copy);
                }, 0, 0);
                break;
            case Message.TYPE_VIDEO_CALL:
                content.setOnClickListener(new VideoCallClickListener(this, comMember));
                break;
            case Message.TYPE_RED_PACKET:
                content.setOnClickListener(new RedPacketClickListener(this, comMember, msg.getContent()));
                break;
            case Message.TYPE_RED_PACKET_V2:
                content.setOnClickListener(new RedPacketV2ClickListener(this, comMember));
                break;
            case Message.TYPE_PAY_INFO:
                content.setOnClickListener(new PayInfoClickListener(this));
                break;
            case Message.TYPE_RECALL:
                // Rows rebind on scroll, so any timer already running for this position is
                // cancelled before a new one starts; otherwise two timers would drive the same
                // views.
                CountDownTimer old = timeViewArray.get(position);
                if (old != null) {
                    old.cancel();
                }
                // The centered notice view is passed in and receives the recall text when the
                // countdown ends.
                RecallCountdownCallback callback = new RecallCountdownCallback(this, avatar, name, content, notice, position);
                // With a recall time above 0, a countdown is stored under this position. Otherwise
                // the callback gets 0 at once; for example, a recall time of 0 shows the recall
                // notice right away.
                if (msg.getRecallTime() > 0) {
                    timeViewArray.put(position, new MessageCountdown(msg, callback).start());
                } else {
                    callback.onCallBack(0);
                }
                break;
            default:
                break;
        }
    }

    private void bindRight(View view, Message msg, int position) {
        TextView status = (TextView) view.findViewById(R.id.tv_chat_right_status);
        TextView content = (TextView) view.findViewById(R.id.tv_chat_right_content);
        ImageView image = (ImageView) view.findViewById(R.id.iv_chat_right_image);
        RecyclingImageView avatar = (RecyclingImageView) view.findViewById(R.id.iv_chat_right_avatar);
        // The right side always shows the current user's avatar.
        showAvatar(avatar, toMember);
        // A send type of 1 shows the sending label, 3 shows the failed label, and any other value,
        // including 2, shows the sent label.
        status.setText(msg.getSendType() == 1 ? "发送中" : msg.getSendType() == 3 ? "发送失败" : "已发送");
        // Clears the icon, the listener and the image that a previous message may have left on
        // this recycled row.
        content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        content.setOnClickListener(null);
        image.setVisibility(View.GONE);
        if (msg.getMsgType() == Message.TYPE_SEND_VOICE) {
            content.setText(msg.getAudioTime() + "''");
            // The voice icon sits on the right edge, mirroring the left bubble.
            content.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultRightDrawable, null);
            content.setTag(R.id.tag_position, position);
            content.setOnClickListener(new VoiceClickListener(this, Message.TYPE_SEND_VOICE, msg.getAudioUrl(), position));
        } else if (msg.getMsgType() == Message.TYPE_GIFT) {
            // For example, content "rose" and distance "2km" show as "rose  2km", with two spaces
            // between them.
            content.setText(msg.getContent() + "  " + msg.getDistance());
            showImage(image, msg.getImageUrl());
        } else {
            setText(content, msg.getContent());
        }
    }

    /** 内容按 HTML 显示，其中的链接由 RedirectURLSpan 处理 */
    private void setText(TextView view, String text) {
        // A null text is treated as empty, and the content is parsed as legacy HTML.
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            // Each URLSpan is replaced by a RedirectURLSpan over the same range and with the same
            // flags, so the link text keeps its look but clicks go through this adapter.
            builder.setSpan(new RedirectURLSpan(this, span.getURL()),
                    builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
            builder.removeSpan(span);
        }
        view.setText(builder);
        // Without LinkMovementMethod, the spans would not receive clicks.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showAvatar(RecyclingImageView avatar, UserBase user) {
        // The default icon and no listener are set first, so a recycled view never shows or opens
        // the previous user; a null user or a user without an image keeps that default.
        avatar.setOnClickListener(null);
        avatar.setImageResource(R.drawable.user_icon_default);
        if (user != null) {
            avatar.setOnClickListener(new UserIconClick(this, user));
            Image image = user.getImage();
            if (image != null) {
                // Loads the thumbnail rather than the full image.
                getImageLoader().displayImage(image.getThumbnailUrl(), listener(avatar), 0, 0, true);
            }
        }
    }

    private void showImage(ImageView image, String url) {
        image.setVisibility(View.VISIBLE);
        getImageLoader().displayImage(url, listener(image), 0, 0, false);
    }

    private static ImageLoader getImageLoader() {
        return ALWApplication.getInstance().getImageLoader();
    }

    private static ResponseCallback<Bitmap> listener(ImageView view) {
        // The default user icon is passed for both listener drawables.
        return ImageListenerFactory.getImageListener(view, R.drawable.user_icon_default, R.drawable.user_icon_default);
    }
}
