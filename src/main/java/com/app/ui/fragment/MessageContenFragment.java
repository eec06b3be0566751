/*
 * Shows one private chat with the user passed in the activity's "userBase" extra: it loads stored
 * messages from the local database page by page and polls the server for new ones. Text, voice and
 * gift messages go into the adapter and the database at once, and text and voice are then sent
 * through RequestManager; each network reply arrives in onSuccess or onFailure, which branch on
 * the request path. Polling is a single delayed post that getMsgList and send replies re-arm, with
 * intervalTime switching between 100 ms, 1 s and 30 s. Server batches are saved to the database,
 * and page one is re-read and shown by a second onSuccess call that carries a List. A push
 * broadcast triggers an extra poll, the activity's "sendUnlockMsg" mode changes what is counted,
 * requested and saved, and onDestroy stops polling, records the last shown message date and
 * unregisters the receiver.
 */
package com.app.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.request.ResponseCallback;
import com.app.ALWApplication;
import com.app.R;
import com.app.api.RequestManager;
import com.app.db.DbCallback;
import com.app.db.DbListCallback;
import com.app.db.DbSaveCallback;
import com.app.db.MessageDbManager;
import com.app.event.AttentionCountEvent;
import com.app.event.FollowChangedEvent;
import com.app.event.MessageSendEvent;
import com.app.util.DialogUtil;
import com.app.util.DistanceViewUtils;
import com.app.util.EventHub;
import com.app.util.MessageCacheUtils;
import com.app.model.Gift;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.PayUrlCfg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.UserVideo;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.LogStatisticsRequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.request.UserInfoRequest;
import com.app.model.response.CanFollowResponse;
import com.app.model.response.FollowResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetGiftsResponse;
import com.app.model.response.GetMsgListResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.RecordMsgReadResponse;
import com.app.model.response.SendGiftResponse;
import com.app.model.response.SendMsgResponse;
import com.app.model.response.SendVoiceMsgResponse;
import com.app.model.response.UserInfoResponse;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.SpaceNewActivity;
import com.app.ui.activity.VideoActivity;
import com.app.ui.activity.VideoPrivateActivity;
import com.app.ui.adapter.MessageChatAdapter;
import com.app.widget.GiftRollView;
import com.app.widget.dialog.GiftListDialog;
import com.app.widget.dialog.LookContactDialog;
import com.app.widget.dialog.WriteCardChecker;
import com.base.util.Logger;
import com.base.util.date.DateUtils;
import com.base.util.http.ApiCallback;
import com.base.util.text.StringUtils;
import com.base.widget.pullrefresh.PullRefreshListView;
import com.base.widget.pullrefresh.PullRefreshListener;
import com.base.widget.LoadingDialog;
import com.stats.analytics.AnalyticsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageContenFragment extends Fragment implements View.OnClickListener, ApiCallback, PullRefreshListener {

    /**
     * Public and static, so other classes can read the partner id of the most recently created
     * chat fragment; it is set only when the intent carried a UserBase.
     */
    public static String come_uid = "";

    /**
     * Kept across onCreateView calls, so the same inflated tree and its views are reused when the
     * fragment's view is recreated.
     */
    private View rootView;

    MessageContentActivity mActivity;
    PullRefreshListView mListView;
    MessageChatAdapter mAdapter;
    LinearLayout menuTopLinear;

    ImageView iv_gift;

    // 聊天对象的用户ID
    String mUid;

    /**
     * Read from the intent's "userBase" extra. initView and many handlers dereference it without a
     * null check, so the activity must supply it.
     */
    UserBase mUserBase;

    public PullRefreshListView getmListView() {
        return mListView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be MessageContentActivity; the values read from it (from,
        // write-card count, gift settings) drive the rest of the setup.
        mActivity = (MessageContentActivity) getActivity();
        // Only a positive count replaces the -1 default, so mWriteCardCount stays -1 (no
        // countdown) when the activity reports zero or less.
        int cardCount = mActivity.getWriteCardCount();
        if (cardCount > 0) {
            mWriteCardCount = cardCount;
        }
        mUserBase = (UserBase) mActivity.getIntent().getSerializableExtra("userBase");

        if (mUserBase != null) {
            mUid = mUserBase.getId();
            come_uid = mUid;
        }

        MessageDbManager dbManager = MessageDbManager.getInstance();
        dbManager.clearUnreadCount(mUid);// 改变当前会话的未读数--更新消息的未读状态
        RecordMsgReadRequest msgReadRequest = new RecordMsgReadRequest(mUid);// 发送给服务器
        // Passing null as the callback sends the read receipt without handling its reply, so its
        // outcome never reaches this fragment's onSuccess or onFailure.
        RequestManager.getInstance().request(msgReadRequest, RecordMsgReadResponse.class, null);
        // The stored total read here is what loadDbMsgCount is compared with to decide whether
        // older pages can be pulled; unlock mode skips the read.
        if (!"sendUnlockMsg".equals(mActivity.from)) {
            dbManager.queryMsgCount(mUid, new DbCallback() {
                @Override
                public void callBack(int number) {
                    dbAllMsgCount = number;
                }
            });
        }
        // Each broadcast with this action schedules one extra poll 1 s later through
        // mPushMsgReceiver; the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.base.PUSH_PRIVATE_MSG");// 接收私信
        mActivity.registerReceiver(mPushMsgReceiver, intentFilter);
        // Reset here so that a newly created fragment can start the poll timer, which returns
        // early while this flag is true.
        isOnDestroy = false;
    }

    /**
     * 是否拥有视频
     */
    private boolean isHasVedio = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_content_list_layout, container, false);
        }
        // An Android view cannot be added to a second parent, so the reused root is detached from
        // its earlier container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // initView runs on every call, so listeners, texts and the gift views are set up again
        // each time the view is recreated.
        initView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first DB page is shown before any poll. When the DB is empty the first poll goes out
        // after 100 ms.
        if (!"sendUnlockMsg".equals(mActivity.from)) {
            MessageDbManager dbManager = MessageDbManager.getInstance();
            // lastIndex is 1 here, so this reads page 1 of pageNum (30) stored messages.
            dbManager.queryMsgList(mUid, lastIndex, pageNum, new DbListCallback<List<Message>>() {
                @Override
                public void callBack(List<Message> dbList) {
                    // isFirstLoad makes the List branch of onSuccess choose a 1 s poll interval
                    // instead of 30 s.
                    isFirstLoad = true;
                    if (dbList != null && dbList.size() > 0) {
                        // Counts the rows shown so far; it is compared with dbAllMsgCount to
                        // decide whether pull-to-refresh is enabled.
                        loadDbMsgCount = loadDbMsgCount + dbList.size();
                        isClear = true;
                        // The DB page goes through onSuccess, so stored and reloaded pages share
                        // one display path; isClear makes that path empty the adapter first.
                        onSuccess("/msg/getMsgList", dbList);
                    } else {
                        intervalTime = 100L;
                        Logger.debug("getUserMsgList intervalTime 0");
                        startUpdateTimer();
                    }
                }
            });
        } else {
            // In unlock mode nothing is shown from the database up front. Polling starts here only
            // if the conversation already has stored rows; otherwise it waits for a push or a
            // send.
            MessageDbManager dbManager = MessageDbManager.getInstance();
            dbManager.queryMsgCount(mUid, new DbCallback() {

                @Override
                public void callBack(int number) {
                    if (number > 0) {
                        intervalTime = 100L;
                        isOpenInputting = true;
                        // One poll goes out now and the timer posts another after 100 ms;
                        // isOpenInputting turns on the incoming-message delay in onSuccess.
                        getNewMessage();
                        startUpdateTimer();
                    }
                }
            });
        }
    }

    // 距离显示布局
    private LinearLayout messageDistanceLayout;

    /**
     * Created once and reused; setShowGiftRollView adds it to menuTopLinear.
     */
    private GiftRollView giftRollView;

    private void initView() {
        menuTopLinear = (LinearLayout) rootView.findViewById(R.id.top_dynamic_menu_view);
        ll_follow = (LinearLayout) rootView.findViewById(R.id.ll_follow);
        tv_msg_follow = (TextView) rootView.findViewById(R.id.tv_msg_follow);
        ll_look_phone = (LinearLayout) rootView.findViewById(R.id.ll_look_phone);
        ll_look_weixin = (LinearLayout) rootView.findViewById(R.id.ll_look_weixin);
        ll_look_ta = (LinearLayout) rootView.findViewById(R.id.ll_look_ta);
        ll_top_option = (LinearLayout) rootView.findViewById(R.id.ll_top_option);
        ll_follow.setOnClickListener(this);
        ll_look_phone.setOnClickListener(this);
        ll_look_weixin.setOnClickListener(this);
        ll_look_ta.setOnClickListener(this);

        messageDistanceLayout = (LinearLayout) rootView.findViewById(R.id.distanceLayout);
        messageDistanceLayout.setVisibility(View.GONE);

        mListView = (PullRefreshListView) rootView.findViewById(R.id.list_view);
        mListView.setPullRefreshHintText("查看更多消息");
        // Pull-to-refresh starts off and is turned on later only while stored messages remain
        // unloaded; load-more is never turned on.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        // 初始化适配器
        if (mAdapter == null) {
            // The adapter is kept when the view is recreated, so the messages already shown stay
            // in it.
            mAdapter = new MessageChatAdapter(mActivity, mUserBase);
        }
        // Touching the list hides the keyboard. Returning false leaves the touch to the list, so
        // scrolling still works.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mActivity.hideSystemSoftInputKeyboard();
                return false;
            }
        });
        mListView.setAdapter(mAdapter);

        iv_gift = (ImageView) rootView.findViewById(R.id.iv_gift);
        iv_gift.setOnClickListener(this);
        iv_gift.setVisibility(View.GONE);// 默认隐藏礼物按钮

        // isFollow 1 shows the unfollow label and any other value shows the follow label; the
        // follow and unfollow replies switch it later.
        String btnText = mUserBase.getIsFollow() == 1 ? "取消关注" : "关注TA";
        tv_msg_follow.setText(btnText);

        // The gift settings come from the activity; showGiftBtnAndRollView applies the visibility
        // rules.
        showGiftBtnAndRollView(mActivity.getShowGiftBtn(), mActivity.getGiftShuffList());

        // The id "1" hides the follow, contact and profile row; it is the same id for which
        // showGiftBtnAndRollView hides the gift button.
        if ("1".equals(mUserBase.getId())) {
            ll_top_option.setVisibility(View.GONE);
        } else {
            ll_top_option.setVisibility(View.VISIBLE);
        }
    }

    private void setShowGiftRollView(List<String> giftShuffList) {
        menuTopLinear.setVisibility(View.VISIBLE);
        // When the roll view is already a child of menuTopLinear from an earlier initView pass,
        // addView throws because a view can have only one parent. The catch keeps that child, and
        // setGiftList below still updates its list.
        try {
            if (giftRollView != null) {
                menuTopLinear.addView(giftRollView);
            } else {
                giftRollView = new GiftRollView(mActivity);
                menuTopLinear.addView(giftRollView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        giftRollView.setGiftList(giftShuffList);
    }

    /**
     * 设置关注
     */
    public void setAttentionRequest() {
        // A current follow (isFollow 1) sends CanFollowRequest to undo it, otherwise FollowRequest
        // is sent. The replies arrive at the "/space/canFollow" and "/space/follow" branches of
        // onSuccess, which flip isFollow and the label.
        if (mUserBase != null) {
            if (mUserBase.getIsFollow() == 1) {
                AnalyticsUtils.onEvent(mActivity, "clickMsgCanFollow");
                RequestManager.getInstance().request(new CanFollowRequest(mUserBase.getId()), CanFollowResponse.class, MessageContenFragment.this);
            } else {
                AnalyticsUtils.onEvent(mActivity, "clickMsgFollow");
                RequestManager.getInstance().request(new FollowRequest(mUserBase.getId()), FollowResponse.class, MessageContenFragment.this);
            }
        }
    }

    /**
     * 跳转用户详情
     */
    private void jumpUserSpace() {
        Intent intent = new Intent(mActivity, SpaceNewActivity.class);
        // whereType 4 and the activity's button type are passed to SpaceNewActivity unchanged.
        intent.putExtra("whereType", 4);
        intent.putExtra("userBase", mUserBase);
        intent.putExtra("userInfoBtnType", mActivity.getUserInfoBtnType());
        mActivity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The gift icon and the phone button both open the gift list; the phone button only adds
        // its own analytics event.
        if (id == R.id.iv_gift) {
            getGiftList();
        } else if (id == R.id.ll_follow) {
            setAttentionRequest();
        } else if (id == R.id.ll_look_phone) {
            AnalyticsUtils.onEvent(mActivity, "clickMsgPhone");
            getGiftList();
        } else if (id == R.id.ll_look_weixin) {
            AnalyticsUtils.onEvent(mActivity, "clickMsgWeiXin");
            if (mUserBase != null) {
                // The user id is parsed as an int for the pay check, whose reply decides whether
                // the WeChat id can be shown.
                DialogUtil.checkIsPay(Integer.parseInt(mUserBase.getId()), mActivity, true, new ResponseCallback<IsPayResponse>() {
                    @Override
                    public void onResponse(IsPayResponse response) {
                        if (response != null) {
                            // isSeeContactInfo 1 shows the stored WeChat id in a dialog, or a
                            // toast when the id is empty. Any other value logs statistic 5 and
                            // opens the pay dialog, and a null reply shows the same toast as an
                            // empty id.
                            if (response.getIsSeeContactInfo() == 1) {
                                String weiXinText = mUserBase.getWechatId();
                                if (!StringUtils.isEmpty(weiXinText)) {
                                    LookContactDialog lookContactDialog = LookContactDialog.newInstance("TA的微信号:" + weiXinText);
                                    lookContactDialog.show(mActivity.getSupportFragmentManager(), "lookContactDialog");
                                } else {
                                    DialogUtil.showToast("该用户未设置公开，请主动和TA沟通获取哦!");
                                }
                            } else {
                                RequestManager.getInstance().sendLogStatistics(new LogStatisticsRequest(5));
                                mActivity.showPayDialog("1", Integer.parseInt(mUserBase.getId()));
                            }
                        } else {
                            DialogUtil.showToast("该用户未设置公开，请主动和TA沟通获取哦!");
                        }
                    }
                });
            }
        } else if (id == R.id.ll_look_ta) {
            AnalyticsUtils.onEvent(mActivity, "clickMsgLook");
            jumpUserSpace();
        }
    }

    /**
     * 跳转私密视频
     */
    private void jumpVideoPrivateActivity() {
        Intent intent = new Intent(mActivity, VideoPrivateActivity.class);
        intent.putExtra("userBase", mUserBase);
        startActivity(intent);
    }

    /**
     * 请求用户信息
     *
     * @param userBase
     */
    private void getUserInfo(UserBase userBase) {
        if (userBase != null) {
            // Requests the user's info with the arguments 0 and 4. The "/space/userInfo" branch of
            // onSuccess handles the reply by playing the first video or opening the profile.
            UserInfoRequest request = new UserInfoRequest(userBase.getId(), 0, 4);
            RequestManager.getInstance().request(request, UserInfoResponse.class, this);
        }
    }

    /**
     * 播放视频
     *
     * @param videoUrl
     */
    private void playVedio(String videoUrl) {
        // A null or empty URL starts nothing.
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(mActivity, VideoActivity.class);
            intent.putExtra("videoUrl", videoUrl);
            startActivity(intent);
        }
    }

    private void getGiftList() {
        // A click within 2 s of the previous one is ignored, so a double tap sends one gift list
        // request; the reply opens GiftListDialog in onSuccess.
        if (!DialogUtil.isFastDoubleClick(2000L)) {
            AnalyticsUtils.onEvent(mActivity, "clickGiftBtn");
            RequestManager.getInstance().getGifts(GetGiftsResponse.class, this);
        }
    }

    private void showGiftBtnAndRollView(int showGiftBtn, List<String> giftShuffList) {
        // 当且仅当view用户不是系统号且gift开关开启了才展示
        // gift开关关闭了 rollView 也不展示
        if (!"1".equals(mUid) && showGiftBtn != 0) {
            iv_gift.setVisibility(View.VISIBLE);
            if (giftShuffList != null && giftShuffList.size() != 0) {
                setShowGiftRollView(giftShuffList);
            } else {
                menuTopLinear.setVisibility(View.GONE);
            }
        } else {
            iv_gift.setVisibility(View.GONE);
            menuTopLinear.setVisibility(View.GONE);
        }
    }

    // 更新消息相关
    private boolean isAutoUpdateNewMessage = false;
    /**
     * Set in onDestroy and checked by startUpdateTimer and by the push runnable, so no poll is
     * scheduled or sent after destruction.
     */
    private boolean isOnDestroy = false;

    // 获取消息列表的分页参数
    int lastIndex = 1;
    int pageNum = 30;

    @Override
    public void onDestroy() {
        // Set first, so callbacks that arrive during teardown cannot re-arm the timer.
        isOnDestroy = true;
        closeUpdateTimer();
        MessageDbManager dbManager = MessageDbManager.getInstance();
        dbManager.close();
        if (!StringUtils.isEmpty(mUid)) {
            // createDate stays null when the adapter is empty, and that null is what gets stored.
            String createDate = null;
            if (mAdapter != null) {
                int size = mAdapter.getCount();
                if (size > 0) {
                    // The date of the adapter's last row is recorded as the conversation's last
                    // message date.
                    Message msg = this.mAdapter.getItem(size - 1);
                    if (msg != null) {
                        createDate = msg.getCreateDate();
                    }
                }
            }
            dbManager.updateLastMsgDate(mUid, createDate);
        }
        if (mAdapter != null) {
            mAdapter.clearData();
        }
        super.onDestroy();
        // Drops this fragment's pending requests, so their callbacks do not run after teardown.
        RequestManager.getInstance().removeAllRequests(this);
        if (mPushMsgReceiver != null) {
            mActivity.unregisterReceiver(mPushMsgReceiver);
            // Nulling the receiver together with the null check keeps a repeated onDestroy from
            // unregistering it twice.
            mPushMsgReceiver = null;
        }
    }

    /**
     * Stores the id of the recommended reply, then sends its text with replyType 1.
     * sendMsgToServer sets isRecommendReply, and a successful send reply removes that reply from
     * the database.
     */
    public void sendRecommendReplyMsg(String msgId, String content) {
        recommendReplyMsgId = msgId;
        sendMessage(content, true, 1);
    }

    // 消息发送
    public void sendMessage(String msgText) {
        sendMessage(msgText, true, 0);
    }

    public void sendMessage(String msgText, boolean sendToNet) {
        sendMessage(msgText, sendToNet, 0);
    }

    /**
     * 发送消息
     *
     * @param msgText   消息内容
     * @param sendToNet 是否提交网络
     * @param replyType 回复类型（推荐回复为1）
     */
    public void sendMessage(String msgText, boolean sendToNet, int replyType) {
        // Null or empty text does nothing, and the poll timer is not stopped either.
        if (!StringUtils.isEmpty(msgText)) {
            if (mAdapter != null && mListView != null) {
                tempMessage = new Message();
                // The local id is the partner id followed by the current time in ms; for example,
                // partner "123" at time 1000 gives "1231000".
                tempMessage.setId(mUid + System.currentTimeMillis());
                tempMessage.setCreateDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm"));
                tempMessage.setContent(msgText);
                tempMessage.setMsgType(Message.TYPE_SEND_TEXT);
                tempMessage.setUid(mUid);
                // sendType 1 marks a row that is still being sent. 2 is used when nothing goes to
                // the network, the same value gift rows get.
                tempMessage.setSendType(sendToNet ? 1 : 2);
                tempMessage.setLocationText(true);
                // The row is shown and stored before the server answers; the send reply later
                // changes the adapter's send type.
                mAdapter.sendMsg(tempMessage);
                MessageDbManager.getInstance().insertMessage(tempMessage);
                // Scrolls to the new last row, using setListViewTopBottom's 50 dp offset.
                setListViewTopBottom(mListView.getCount() - 1);
                if (mActivity instanceof MessageContentActivity) {
                    mActivity.clearEditText();
                }
            }
            // Polling stops while a message is out, and the send response restarts it with a 1 s
            // interval. When sendToNet is false, it restarts here with the same interval.
            closeUpdateTimer();
            if (sendToNet) {// true去网络层请求
                Image imInfo = mUserBase.getImage();
                // An event is logged when the partner's gender is 0 and there is no valid
                // thumbnail URL; the message is sent either way.
                if (mUserBase.getGender() == 0 && (imInfo == null || !DialogUtil.isValidImageUrl(imInfo.getThumbnailUrl()))) {
                    AnalyticsUtils.onEvent(mActivity, "noHeadImgChat");
                }
                sendMsgToServer(msgText, replyType);
            } else {
                intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
                startUpdateTimer();
            }
        }
    }

    /**
     * 发送礼物消息
     *
     * @param gift
     * @param response
     */
    public void sendGiftMessage(Gift gift, SendGiftResponse response) {
        // Builds the gift row from the send reply, with info1 as the shown text and info2 as the
        // distance. An empty info1 adds nothing and leaves polling unchanged.
        String giftImageUrl = gift.getImageUrl();
        String showMsg = response.getInfo1();
        String giftDistance = response.getInfo2();
        if (!StringUtils.isEmpty(showMsg)) {
            if (mAdapter != null && mListView != null) {
                tempMessage = new Message();
                tempMessage.setId(mUid + System.currentTimeMillis());
                tempMessage.setCreateDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm"));
                tempMessage.setMsgType(Message.TYPE_GIFT);
                tempMessage.setUid(mUid);
                // sendType 2 because GiftListDialog has already sent the gift; no request is made
                // here.
                tempMessage.setSendType(2);
                tempMessage.setLocationText(true);
                tempMessage.setContent(showMsg);
                tempMessage.setImageUrl(giftImageUrl);
                tempMessage.setDistance(giftDistance);
                mAdapter.sendMsg(tempMessage);
                MessageDbManager.getInstance().insertMessage(tempMessage);
                setListViewTopBottom(mListView.getCount() - 1);
            }
            // Polling is stopped here and, as the gift is already answered, goes on 1 s later as
            // after a sent message.
            closeUpdateTimer();
            intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
            startUpdateTimer();
        }
    }

    /**
     * 发送语音消息
     *
     * @param audioFile
     * @param time
     */
    public void sendVoiceMessage(File audioFile, long time) {
        // A null or missing file adds nothing and leaves polling running.
        if (audioFile != null && audioFile.exists()) {
            if (mAdapter != null && mListView != null) {
                tempMessage = new Message();
                tempMessage.setId(mUid + System.currentTimeMillis());
                tempMessage.setCreateDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm"));

                tempMessage.setMsgType(Message.TYPE_SEND_VOICE);
                tempMessage.setUid(mUid);
                tempMessage.setSendType(1);// 状态为正在发送
                tempMessage.setLocationText(true);
                tempMessage.setAudioTime(time);
                tempMessage.setAudioUnread(false);
                // The local file path is stored as the audio URL, so the row refers to the
                // recorded file while the upload is pending.
                tempMessage.setAudioUrl(audioFile.getPath());

                // 添加到数据库，并刷新界面
                mAdapter.sendMsg(tempMessage);
                MessageDbManager.getInstance().insertMessage(tempMessage);
                setListViewTopBottom(mListView.getCount() - 1);
                if (mActivity instanceof MessageContentActivity) {
                    mActivity.clearEditText();
                }
            }
            // Polling stops until the voice reply arrives; that branch of onSuccess restarts it
            // with the 1 s interval.
            closeUpdateTimer();
            Image imInfo = mUserBase.getImage();
            if (mUserBase.getGender() == 0 && (imInfo == null || !DialogUtil.isValidImageUrl(imInfo.getThumbnailUrl()))) {
                AnalyticsUtils.onEvent(mActivity, "noHeadImgChat");
            }
            sendMsgToServer(audioFile, time);
        }
    }

    /**
     * 发送文本消息
     */
    public void sendMsgToServer(String msgText) {
        sendMsgToServer(msgText, null, 0, 0);
    }

    public void sendMsgToServer(String msgText, int replyType) {
        sendMsgToServer(msgText, null, 0, replyType);
    }

    /**
     * 发送语音消息
     *
     * @param audioFile
     * @param time
     */
    public void sendMsgToServer(File audioFile, long time) {
        sendMsgToServer(null, audioFile, time, 0);
    }

    /**
     * 是否为推荐回复
     */
    private boolean isRecommendReply;

    /**
     * The id that removeRecommendReply is given; sendRecommendReplyMsg sets it.
     */
    private String recommendReplyMsgId;

    public void sendMsgToServer(String msgText, File audioFile, long time, int replyType) {
        // Text takes precedence when both text and a file are passed; the file is used only when
        // the text is null or empty.
        if (!StringUtils.isEmpty(msgText)) {// 发送文字
            if (replyType == 1) {
                isRecommendReply = true;
            }
            // In unlock mode with a locked user, mTempUnlocMsglist is scanned first; the request is
            // sent in every case.
            if (mActivity != null && "sendUnlockMsg".equals(mActivity.from) && mUserBase.getIsLock() == 1) {
                if (mTempUnlocMsglist != null && mTempUnlocMsglist.size() > 0) {
                    int size = mTempUnlocMsglist.size();
                    for (int i = 0; i < size; i++) {
                        if (mTempUnlocMsglist.get(i).getMsgType() == Message.TYPE_UNLOCK) {
                            break;
                        }
                        if (i > 10) {
                            break;
                        }
                    }
                    RequestManager.getInstance().request(new SendMsgRequest(mUid, msgText, "0", replyType), SendMsgResponse.class, this);
                } else {
                    RequestManager.getInstance().request(new SendMsgRequest(mUid, msgText, "0", replyType), SendMsgResponse.class, this);
                }
            } else {
                RequestManager.getInstance().request(new SendMsgRequest(mUid, msgText, "0", replyType), SendMsgResponse.class, this);
            }
        } else if (audioFile != null && audioFile.exists()) {
            try {
                // The stream is handed to SendVoiceMsgRequest and is not closed in this method.
                FileInputStream fis = new FileInputStream(audioFile);
                long netLength;
                try {
                    // available() supplies the byte count of the open file; if it throws,
                    // File.length() is used instead.
                    netLength = fis.available();
                } catch (IOException e) {
                    netLength = audioFile.length();
                }
                // The upload is sent as "amr" with the recorded duration, and its reply comes back
                // under "/msg/sendVoiceMsg".
                RequestManager.getInstance().request(new SendVoiceMsgRequest(time, mUid, netLength, fis, "amr"), SendVoiceMsgResponse.class, this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // The missing-file toast appears only in debug builds.
            if (Logger.DEBUG) {
                DialogUtil.showToast("语音文件丢失");
            }
        }
    }

    /**
     * Unlock mode sends flag 1 and normal mode sends 0, together with lastMsgId, which starts at
     * "0" and is replaced by each non-empty last id that a reply carries.
     */
    final void getNewMessage() {
        boolean isUnlockMsg = "sendUnlockMsg".equals(mActivity.from);
        RequestManager.getInstance().request(new GetMsgListRequest(isUnlockMsg ? 1 : 0, mUid, lastMsgId), GetMsgListResponse.class, this);
    }

    // 设置上次消息ID
    String lastMsgId = "0";
    // 自动更新消息间隔(单位ms)
    long intervalTime = 30 * 1000L;

    // 是否输入中显示开关
    private boolean isOpenInputting = false;
    /**
     * The delay before a polled batch is saved and shown. onSuccess sets it to 3000 when
     * isOpenInputting is on and the batch has a message from another uid, and to 0 otherwise.
     */
    long inputtingTime = 3 * 1000;

    // 获取历史信息
    int dbAllMsgCount = 0;
    /**
     * Rows loaded from the database so far, e.g. 30 after the first page and 60 after one refresh.
     * Pull-to-refresh stays on while this is below dbAllMsgCount.
     */
    int loadDbMsgCount = 0;

    /**
     * -1 means no countdown. A positive value is counted down by successful sends, and when it
     * reaches 0 it is reset and the bottle hint may be shown.
     */
    int mWriteCardCount = -1;
    /**
     * Set in unlock mode to the adapter's data list each time a DB page is shown.
     */
    private List<Message> mTempUnlocMsglist = null;

    /**
     * Created lazily by startUpdateTimer and nulled by closeUpdateTimer, so a stopped timer keeps
     * no handler.
     */
    private Handler mUpdateMessageHandler = null;
    /**
     * The poll interval after a send or the first DB page, and the delay before a push-triggered
     * poll.
     */
    private final long UPDATE_MESSAGE_INTERVAL_TIME = 1000;
    /**
     * Used after a failure, after any DB page other than the first, and when a saved batch is
     * empty.
     */
    private final long UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME = 30 * 1000;

    @Override
    public void onResponeStart(String urlPath) {
        // getMsgList polls open no loading dialog, so polling stays silent; paths without a case
        // here, such as sends and gift lists, open none either.
        if (!"/msg/getMsgList".equals(urlPath)) {
            if ("/space/follow".equals(urlPath)) {
                mActivity.showLoadingDialog("关注中...");
            } else if ("/space/canFollow".equals(urlPath)) {
                mActivity.showLoadingDialog("正在取消关注中...");
            } else if ("/space/userInfo".equals(urlPath)) {
                mActivity.showLoadingDialog("获取数据...");
            }
        }
        // A cancel listener is attached to whatever loading dialog the activity holds, even for a
        // poll, so cancelling that dialog removes this fragment's request for the current path.
        final LoadingDialog loadingDialog = mActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    RequestManager.getInstance().removeRequest(MessageContenFragment.this, urlPath);
                }
            });
        }
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String urlPath, final Object object) {
        if (Logger.DEBUG) {
            Logger.info("apiName=" + urlPath + ", object " + object);
        }
        // When the activity is gone, this returns before the dialog is dismissed and before the
        // request is removed.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if ("/msg/getMsgList".equals(urlPath)) {
            // A GetMsgListResponse comes from the server; a List comes from this class calling
            // onSuccess itself with a database page.
            if (object instanceof GetMsgListResponse) {
                final GetMsgListResponse msgListResponse = (GetMsgListResponse) object;
                final String lastId = msgListResponse.getLastMsgId();
                // An empty last id keeps the previous one, so the next poll asks from the same
                // point.
                if (!StringUtils.isEmpty(lastId)) {
                    lastMsgId = lastId;
                }
                final ArrayList<Message> listMsg = msgListResponse.getListMsg();
                if (listMsg != null) {
                    // setLastMsg runs for each non-null message, so lastMsg ends as the last
                    // non-null message of the batch; an empty batch keeps the previous lastMsg.
                    for (int i = 0; i < listMsg.size(); i++) {
                        Message msg = listMsg.get(i);
                        if (msg != null) {
                            setLastMsg(msg);
                        }
                    }
                }
                // Example: with isOpenInputting on, a batch holding one message from another uid
                // calls setBarTitle(false) and the save runs 3000 ms later, where the title is set
                // true again. A batch of only own-uid messages, an empty batch, or the switch off
                // gives no delay and setBarTitle(true).
                if (isOpenInputting) {
                    if (listMsg != null && listMsg.size() > 0) {
                        inputtingTime = 0;
                        mActivity.setBarTitle(true);
                        for (Message msg : listMsg) {
                            if (msg != null) {
                                if (!msg.getUid().equals(ALWApplication.getInstance().getCurrentUser().getId())) {
                                    inputtingTime = 3 * 1000;
                                    mActivity.setBarTitle(false);
                                    break;
                                }
                            }
                        }
                    } else {
                        inputtingTime = 0;
                        mActivity.setBarTitle(true);
                    }
                } else {
                    inputtingTime = 0;
                    mActivity.setBarTitle(true);
                }
                // A new Handler runs the save after inputtingTime on the thread that created it;
                // this post is separate from mUpdateMessageHandler, so closeUpdateTimer does not
                // remove it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        inputtingTime = 0;
                        mActivity.setBarTitle(true);
                        final MessageDbManager dbManager = MessageDbManager.getInstance();
                        // Unlock mode passes an empty last id to saveMessages, and normal mode
                        // passes the id from the reply.
                        dbManager.saveMessages(mUserBase, "sendUnlockMsg".equals(mActivity.from) ? "" : lastId, listMsg, new DbSaveCallback() {
                            @Override
                            public void onSaveOk() {
                                if (listMsg != null && listMsg.size() > 0) {
                                    // 更新消息
                                    dbManager.queryMsgList(mUid, lastIndex = 1, pageNum, new DbListCallback<List<Message>>() {
                                        @Override
                                        public void callBack(List<Message> dbList) {
                                            if (dbList != null && dbList.size() > 0) {
                                                // The page replaces the rows shown, and the total
                                                // (not read in unlock mode) now holds the saved
                                                // messages.
                                                loadDbMsgCount = dbList.size();
                                                if (!"sendUnlockMsg".equals(mActivity.from)) {
                                                    dbManager.queryMsgCount(mUid, new DbCallback() {
                                                        @Override
                                                        public void callBack(int number) {
                                                            dbAllMsgCount = number;
                                                        }
                                                    });
                                                }
                                                isClear = true;
                                                // The List branch clears the adapter, shows the page
                                                // and re-arms the timer; isFirstLoad decides there
                                                // between 1 s and 30 s.
                                                onSuccess("/msg/getMsgList", dbList);
                                            } else {
                                                intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
                                                Logger.debug("getUserMsgList intervalTime 1");
                                            }
                                        }
                                    });
                                } else {
                                    // 没有消息
                                    intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
                                    Logger.debug("getUserMsgList intervalTime 2");
                                }
                            }
                        });
                        if (mListView != null) {
                            // Pull-to-refresh stays on only while fewer rows are loaded than the
                            // count of stored messages, e.g. 30 of 45. In unlock mode that count is
                            // never read and stays 0, so pull-to-refresh stays off.
                            if (loadDbMsgCount < dbAllMsgCount) {
                                mListView.setPullRefreshEnable(true);
                            } else {
                                mListView.setPullRefreshEnable(false);
                            }
                        }
                    }
                }, inputtingTime);
            } else if (object instanceof List) {// 本地数据库读取的消息列表
                List<Message> listMsgDb = (List<Message>) object;
                if (mAdapter != null) {
                    // The flag is cleared right after use, so only the pass that asked for it
                    // empties the adapter.
                    if (isClear) {
                        mAdapter.clearData();
                        isClear = false;
                    }
                    mAdapter.setData(listMsgDb);
                    mAdapter.notifyDataSetChanged();
                    // The distance bar is filled from mUserBase each time a page is shown.
                    DistanceViewUtils.showDistance(messageDistanceLayout, mUserBase);
                    if (mActivity != null && "sendUnlockMsg".equals(mActivity.from)) {
                        mTempUnlocMsglist = mAdapter.getData();
                    }
                    // A second notify is posted to the list's message queue, so it runs after the
                    // current layout pass.
                    mListView.post(new Runnable() {

                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                if (mListView != null) {
                    if (loadDbMsgCount < dbAllMsgCount) {
                        mListView.setPullRefreshEnable(true);
                    } else {
                        mListView.setPullRefreshEnable(false);
                    }
                }
                // The first DB page schedules the next poll 1 s later; each later page switches to
                // 30 s and turns on isOpenInputting.
                if (isFirstLoad) {
                    intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
                    isFirstLoad = false;
                } else {
                    intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
                    isOpenInputting = true;
                }
            } else {
                intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;
            }
            // For a server response this branch does not change intervalTime, so this post uses
            // the value left by the previous pass. The DB reload that follows calls onSuccess
            // again, which replaces this post.
            startUpdateTimer();
        } else if ("/msg/sendMsg".equals(urlPath)) {
            if (object instanceof SendMsgResponse) {
                final SendMsgResponse response = (SendMsgResponse) object;
                int code = response.getIsSucceed();
                String msg = response.getMsg();
                // isSucceed 0 is the failure path here: errType picks a broadcast, a screen or a
                // toast, and a reply URL also opens the pay dialog.
                if (code == 0) {
                    int typeCode = response.getErrType();
                    // errType 9 sends the error broadcast with code -6 through realNnamePhone, and
                    // 15 sends the same action with code -21. 11 opens PerfectInformationToLetter
                    // for the current user, 50 goes to realNameIdentification, and any other value
                    // shows msg when it is not empty.
                    if (typeCode == 9) {
                        realNnamePhone(msg);
                    } else if (typeCode == 15) {
                        Intent intent = new Intent("com.base.SHOW_SAYHELLO_ERROR");
                        intent.putExtra("errorCode", -21);
                        intent.putExtra("errorMsg", msg);
                        ALWApplication.getInstance().sendBroadcast(intent);
                    } else if (typeCode == 11) {
                        Intent intent = new Intent(ALWApplication.getInstance(), PerfectInformationToLetter.class);
                        intent.putExtra("userBase", ALWApplication.getInstance().getCurrentUser());
                        mActivity.startActivity(intent);
                    } else if (typeCode == 50) {
                        realNameIdentification(msg);
                    } else {
                        if (!StringUtils.isEmpty(msg)) {
                            DialogUtil.showToast(msg);
                        }
                    }
                    // Both branches set send type 3, the value onFailure also sets; the URL case
                    // also logs statistic 2 and opens the pay dialog.
                    if (!StringUtils.isEmpty(response.getUrl())) {// 充值特权
                        RequestManager.getInstance().sendLogStatistics(new LogStatisticsRequest(2));
                        mActivity.showPayDialog("1");
                        this.mAdapter.setSendMsgType(3);
                    } else {
                        this.mAdapter.setSendMsgType(3);
                    }
                    showReplyBtnByThis();
                    mActivity.hideSystemSoftInputKeyboard();
                } else {
                    // Any non-zero isSucceed takes the success path: send type 2, the write-card
                    // countdown, recommended-reply cleanup and a MessageSendEvent.
                    if (mAdapter != null) {
                        mAdapter.setSendMsgType(2);
                    }
                    // Example: a starting count of 2 becomes 1 and then 0 after two successful
                    // sends. At 0 it is reset to -1 and, if the activity still reports 1, the
                    // bottle hint is shown; the reply button is shown in both cases.
                    if (mWriteCardCount > -1) {
                        mWriteCardCount--;
                    }
                    if (mWriteCardCount == 0) {
                        mWriteCardCount = -1;
                        int writeCount = mActivity.getWriteCardCount();
                        if (writeCount == 1) {
                            mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
                            showReplyBtnByThis();
                        } else {
                            showReplyBtnByThis();
                        }
                    }
                    // Only a recommended reply sent through sendRecommendReplyMsg is removed from
                    // the database, and the input box is shown again.
                    if (isRecommendReply) {
                        MessageDbManager.getInstance().removeRecommendReply(recommendReplyMsgId);
                        mActivity.showEditText();
                        isRecommendReply = false;
                        recommendReplyMsgId = null;
                    }
                    EventHub.getInstance().post(new MessageSendEvent(1));
                    // When the activity allows it and has an opposite uid, the write check runs;
                    // its callback clears canWriteCard whatever status it returns, so the check is
                    // not repeated.
                    if (mActivity.canWriteCard && !TextUtils.isEmpty(mActivity.oppositeUid)) {
                        WriteCardChecker.init(mActivity);
                        WriteCardChecker.checkCanWrite(mActivity.oppositeUid, new WriteCardChecker.CanWriteCallBack() {

                            @Override
                            public void canWrite(String statusCode, String balance, String statusMessage) {
                                mActivity.canWriteCard = false;
                            }
                        });
                    }
                }
            } else {
                this.mAdapter.setSendMsgType(3);
            }
            // Every send reply re-arms polling after 1 s; this is the restart that sendMessage
            // expects after stopping the timer.
            intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
            startUpdateTimer();
        } else if ("/msg/sendVoiceMsg".equals(urlPath)) {
            // Handled like text sends, except that the pay case logs no statistic, the keyboard is
            // not hidden, no recommended reply is removed and no write check runs.
            if (object instanceof SendVoiceMsgResponse) {
                SendVoiceMsgResponse response = (SendVoiceMsgResponse) object;
                int code = response.getIsSucceed();
                String msg = response.getMsg();
                if (code == 0) {
                    int typeCode = response.getErrType();
                    if (typeCode == 9) {
                        realNnamePhone(msg);
                    } else if (typeCode == 15) {
                        Intent intent = new Intent("com.base.SHOW_SAYHELLO_ERROR");
                        intent.putExtra("errorCode", -21);
                        intent.putExtra("errorMsg", msg);
                        ALWApplication.getInstance().sendBroadcast(intent);
                    } else if (typeCode == 11) {
                        Intent intent = new Intent(ALWApplication.getInstance(), PerfectInformationToLetter.class);
                        intent.putExtra("userBase", ALWApplication.getInstance().getCurrentUser());
                        mActivity.startActivity(intent);
                    } else if (typeCode == 50) {
                        realNameIdentification(msg);
                    } else {
                        if (!StringUtils.isEmpty(msg)) {
                            DialogUtil.showToast(msg);
                        }
                    }
                    if (!StringUtils.isEmpty(response.getUrl())) {// 充值特权
                        mActivity.showPayDialog("1");
                        this.mAdapter.setSendMsgType(3);
                    } else {
                        this.mAdapter.setSendMsgType(3);
                    }
                    showReplyBtnByThis();
                } else {
                    if (mAdapter != null) {
                        mAdapter.setSendMsgType(2);
                    }
                    if (mWriteCardCount > -1) {
                        mWriteCardCount--;
                    }
                    if (mWriteCardCount == 0) {
                        mWriteCardCount = -1;
                        int writeCount = mActivity.getWriteCardCount();
                        if (writeCount == 1) {
                            mActivity.showBottleSendHint(mActivity.getString(R.string.str_bottle_send_hint));
                            showReplyBtnByThis();
                        } else {
                            showReplyBtnByThis();
                        }
                    }
                    EventHub.getInstance().post(new MessageSendEvent(1));
                }
            } else {
                this.mAdapter.setSendMsgType(3);
            }
            intervalTime = UPDATE_MESSAGE_INTERVAL_TIME;
            startUpdateTimer();
        } else if ("/gift/getGifts".equals(urlPath)) {
            if (object instanceof GetGiftsResponse) {
                GetGiftsResponse getGiftResponse = (GetGiftsResponse) object;
                if (getGiftResponse != null) {
                    List<Gift> giftList = getGiftResponse.getList();
                    // A null or empty gift list shows no dialog. The dialog's callback adds the
                    // sent gift as a chat row through sendGiftMessage.
                    if (giftList != null && giftList.size() != 0) {
                        GiftListDialog giftListDialog = new GiftListDialog(getActivity(), mUid, getGiftResponse, new GiftListDialog.SendGiftCallBack() {

                            @Override
                            public void sendGiftCallBack(Gift sendedGift, SendGiftResponse sendGiftResponse) {
                                sendGiftMessage(sendedGift, sendGiftResponse);
                            }
                        });
                        giftListDialog.show(mActivity.getSupportFragmentManager(), "giftListDialog");
                    }
                }
            }
        } else if ("/space/canFollow".equals(urlPath)) {// 取消关注
            if (object != null && object instanceof CanFollowResponse) {
                CanFollowResponse response = (CanFollowResponse) object;
                // Here isSucceed 1 means success, while the send replies treat only 0 as failure.
                // On success isFollow becomes 0 and the count and follow-changed events are
                // posted; the reply's msg is shown either way.
                if (response.getIsSucceed() == 1) {
                    if (mUserBase != null) {
                        mUserBase.setIsFollow(0);
                        tv_msg_follow.setText("关注TA");
                    }
                    EventHub.getInstance().post(new AttentionCountEvent(0));
                    EventHub.getInstance().post(new FollowChangedEvent(mUserBase.getId(), false));
                }
                DialogUtil.showToast(response.getMsg());
            }
        } else if ("/space/follow".equals(urlPath)) {// 关注他
            if (object instanceof FollowResponse) {
                FollowResponse follow = (FollowResponse) object;
                // On success isFollow becomes 1, the label switches to unfollow and both events
                // are posted; the reply's msg is shown either way.
                if (follow.getIsSucceed() == 1) {
                    if (mUserBase != null) {
                        mUserBase.setIsFollow(1);
                        tv_msg_follow.setText("取消关注");
                    }
                    EventHub.getInstance().post(new FollowChangedEvent(mUserBase.getId(), true));
                    EventHub.getInstance().post(new AttentionCountEvent(1));
                }
                DialogUtil.showToast(follow.getMsg());
            }
        } else if ("/space/userInfo".equals(urlPath)) {// 视频信息
            if (object instanceof UserInfoResponse) {
                UserInfoResponse userInfoResponse = (UserInfoResponse) object;
                if (userInfoResponse != null) {
                    User userInfo = userInfoResponse.getUser();
                    if (userInfo != null) {
                        List<UserVideo> userVideos = userInfo.getVideoViews();
                        // With videos, the list is stored on mUserBase and the first video plays
                        // if its URL is not empty; without videos, the profile opens instead.
                        if (userVideos != null && userVideos.size() != 0) {
                            // 如果有视频即可查看
                            mUserBase.setVideoViews(userVideos);
                            UserVideo userVideo = userVideos.get(0);
                            if (userVideo != null) {
                                String videoUrl = userVideo.getVideoUrl();
                                if (!StringUtils.isEmpty(videoUrl)) {
                                    playVedio(videoUrl);
                                }
                            }
                        } else {
                            isHasVedio = false;
                            // 如果没有视频直接查看用户信息
                            jumpUserSpace();
                        }
                    }
                }
            }
        }
        mActivity.dismissLoadingDialog();
        // getMsgList requests are not removed after success; every other path here and every path
        // in onFailure removes its request.
        if (!"/msg/getMsgList".equals(urlPath)) {
            RequestManager.getInstance().removeRequest(this, urlPath);// 移除这个网络请求
        }
    }

    /**
     * Selects pos with a top offset of minus 50 dp, so the row's top sits 50 dp above the list's
     * top edge.
     */
    final void setListViewTopBottom(int pos) {
        if (mListView != null) {
            mListView.setSelectionFromTop(pos, -DialogUtil.dip2px(50f));
        }
    }

    // 广播实名手机号提示
    private void realNnamePhone(String msg) {
        // Uses the same broadcast action as the errType 15 case, with error code -6 and the
        // server's message.
        Intent intent = new Intent("com.base.SHOW_SAYHELLO_ERROR");
        intent.putExtra("errorCode", -6);
        intent.putExtra("errorMsg", msg);
        ALWApplication.getInstance().sendBroadcast(intent);
    }

    private void realNameIdentification(String msg) {
    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorNo, String strMsg) {
        // strMsg is shown first for every path, even when it is empty. For getMsgList a second
        // fixed toast follows only when strMsg was empty and polling was off.
        boolean isEmptyMsg = StringUtils.isEmpty(strMsg);
        DialogUtil.showToast(strMsg);
        if ("/msg/sendMsg".equals(urlPath)) {
            if (this.mAdapter != null) {
                this.mAdapter.setSendMsgType(3);
            }
        } else if ("/msg/getMsgList".equals(urlPath)) {
            if (!isAutoUpdateNewMessage && isEmptyMsg) {
                DialogUtil.showToast("获取消息列表失败！" + (Logger.DEBUG ? "：" + strMsg : ""));
            }
        } else if ("/space/follow".equals(urlPath)) {// 关注他
            DialogUtil.showToast("关注失败！");
        } else if ("/space/canFollow".equals(urlPath)) {// 取消关注
            DialogUtil.showToast("取消关注失败！");
        } else if ("/space/userInfo".equals(urlPath)) {// 获取数据
            DialogUtil.showToast("获取信息失败！");
        }
        // A failed poll or send is tried again after the 30 s default.
        intervalTime = UPDATE_MESSAGE_INTERVAL_DEFAULT_TIME;// 30s自动刷新
        // Every failed path, including follow, unfollow and user info, re-arms polling here.
        startUpdateTimer();
        mActivity.dismissLoadingDialog();
        RequestManager.getInstance().removeRequest(this, urlPath);// 移除这个网络请求
    }

    /**
     * True until the first DB page has been shown; onActivityCreated sets it again when its
     * database read returns.
     */
    boolean isFirstLoad = true;
    private Message lastMsg;

    @Override
    public void onRefresh() {
        // ++lastIndex moves to the next page before the read, e.g. from 1 to 2 on the first pull.
        MessageDbManager.getInstance().queryMsgList(mUid, ++lastIndex, pageNum, new DbListCallback<List<Message>>() {

            @Override
            public void callBack(List<Message> dbList) {
                if (dbList != null && dbList.size() > 0) {
                    loadDbMsgCount = loadDbMsgCount + dbList.size();
                    if (mAdapter != null) {
                        mAdapter.setData(dbList);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Example: with 75 stored rows, pages of 30 bring the count to 60 and then 75,
                    // and at 75 pull-to-refresh turns off. An empty page also turns it off.
                    if (loadDbMsgCount >= dbAllMsgCount) {
                        mListView.setPullRefreshEnable(false);
                    }
                } else {
                    mListView.setPullRefreshEnable(false);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Set just before onSuccess is called with a List whose page must replace the rows shown.
     */
    boolean isClear = false;

    // 定时更新消息
    private void startUpdateTimer() {
        if (isOnDestroy) {
            return;
        }
        if (mUpdateMessageHandler == null) {
            // A new handler is created on the first start after a stop, since closeUpdateTimer
            // drops the old one.
            mUpdateMessageHandler = new Handler();
        }
        isAutoUpdateNewMessage = true;
        if (Logger.DEBUG) {
            Logger.verbose("开启自动更新功能 = " + intervalTime);
        }
        // This posts mUpdateMessageRun once, and the runnable does not repeat itself. Polling goes
        // on only because onSuccess calls startUpdateTimer again after each getMsgList or send
        // response. Each call replaces a pending post, so one poll is pending at a time.
        mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
        mUpdateMessageHandler.postDelayed(mUpdateMessageRun, intervalTime);
    }

    private void closeUpdateTimer() {
        // Does nothing when no handler exists, so isAutoUpdateNewMessage keeps its value in that
        // case.
        if (mUpdateMessageHandler != null) {
            isAutoUpdateNewMessage = false;
            if (Logger.DEBUG) {
                Logger.verbose("关闭自动获取新消息");
            }
            mUpdateMessageHandler.removeCallbacks(mUpdateMessageRun);
            mUpdateMessageHandler = null;
        }
    }

    private BroadcastReceiver mPushMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The 1 s delay uses its own Handler, so a poll already pending on
            // mUpdateMessageHandler stays scheduled as well.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isOnDestroy) {
                        getNewMessage();
                    }
                }
            }, UPDATE_MESSAGE_INTERVAL_TIME);
        }
    };

    /**
     * The row most recently created locally; each send method overwrites it.
     */
    private Message tempMessage = null;

    /**
     * A single shared instance, so removeCallbacks in startUpdateTimer and closeUpdateTimer finds
     * the pending post.
     */
    private Runnable mUpdateMessageRun = new Runnable() {

        @Override
        public void run() {
            getNewMessage();
        }
    };

    /**
     * Views of the top option row, looked up and wired in initView.
     */
    private LinearLayout ll_follow;
    private TextView tv_msg_follow;
    private LinearLayout ll_look_phone;
    private LinearLayout ll_look_weixin;
    private LinearLayout ll_look_ta;
    private LinearLayout ll_top_option;

    public void setLastMsg(Message last) {
        this.lastMsg = last;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

    /**
     * 保存最后一条消息
     */
    public void saveLastMsg() {
        // Nothing is written while lastMsg is null; onSuccess sets lastMsg from each non-empty
        // polled batch.
        if (lastMsg != null) {
            MessageCacheUtils.saveLastMsg(mUid, lastMsg);
        }
    }

    /**
     * 本地展示回复按钮
     */
    private void showReplyBtnByThis() {
        // Shows the reply button with an empty first argument and the configured simple-info URL;
        // a missing config or pay URL config shows nothing.
        GetConfigInfoResponse response = ALWApplication.getInstance().getConfigInfo();
        if (response != null) {
            PayUrlCfg payUrlCfg = response.getPayUrlCfg();
            if (payUrlCfg != null) {
                mActivity.showReplyBtn("", payUrlCfg.getSimpleInfoUrl());
            }
        }
    }
}
