/*
 * Robolectric tests that open the chat screen against the test backend and tap its top bar and
 * gift controls. They check the server's records, toasts, dialogs, started activities and the
 * events posted on the bus. Each test gets a fresh ChatScreen rule, so the backend state and the
 * session start over.
 */
package com.app.ui.activity;

import static com.app.ChatScreen.advance;
import static com.app.ChatScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ChatScreen;
import com.app.R;
import com.app.event.AttentionCountEvent;
import com.app.event.FollowChangedEvent;
import com.app.model.Message;
import com.app.widget.GiftRollView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The chat screen's top bar, gift bar and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatBarTest {
    @Rule
    public final ChatScreen chat = new ChatScreen();


    private Fragment shown(String tag) {
        return chat.activity.getFragmentManager().findFragmentByTag(tag);
    }

    private void tap(int id) {
        // Settling after the click lets the request it starts reach the server and its reply run
        // on the main looper.
        chat.activity.findViewById(id).performClick();
        ChatScreen.settle();
    }

    @Test
    public void followTogglesOnServer() {
        chat.open(chat.intent("2"));
        tap(R.id.ll_follow);
        // The backend records a follow as follower>followee, here ME following user 2.
        waitFor(() -> chat.server.follows.contains("100>2"));
        ChatScreen.settle();
        assertEquals("取消关注", ((TextView) chat.activity.findViewById(R.id.tv_msg_follow)).getText().toString());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The follow change is posted before the attention count, so the events list holds them at
        // index 0 and 1.
        assertTrue(((FollowChangedEvent) chat.events.get(0)).follow);
        assertEquals(1, ((AttentionCountEvent) chat.events.get(1)).count);
        tap(R.id.ll_follow);
        // The second tap unfollows; waiting for the empty set makes sure the server saw it before
        // the label is checked.
        waitFor(() -> chat.server.follows.isEmpty());
        ChatScreen.settle();
        assertEquals("关注TA", ((TextView) chat.activity.findViewById(R.id.tv_msg_follow)).getText().toString());
    }

    @Test
    public void followFailureIsShown() {
        chat.open(chat.intent("2"));
        // With the backend stopped the follow request fails, and that must show as a toast.
        chat.server.stop();
        tap(R.id.ll_follow);
        waitFor(() -> "关注失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatIdNeedsPayment() {
        chat.open(chat.intent("2"));
        tap(R.id.ll_look_weixin);
        waitFor(() -> shown("dialog") != null);
        waitFor(() -> chat.server.statistics.contains(5));
        // While unpaid, the tap opens the fragment tagged "dialog", whose arguments carry showType
        // "1" and the partner id as an int.
        assertEquals("1", shown("dialog").getArguments().getString("showType"));
        assertEquals(2, shown("dialog").getArguments().getInt("visitUserId"));

        // Once user 2 is marked paid, the same tap opens LookContactDialog with the contact line
        // in its text argument.
        chat.server.setPaid("2");
        tap(R.id.ll_look_weixin);
        waitFor(() -> shown("lookContactDialog") != null);
        assertEquals("TA的微信号:xiaohong88", shown("lookContactDialog").getArguments().getString("text"));
    }

    @Test
    public void weChatIdUnsetIsToldWhenPaid() {
        chat.server.setPaid("4");
        chat.open(chat.intent("4"));
        tap(R.id.ll_look_weixin);
        waitFor(() -> "该用户未设置公开，请主动和TA沟通获取哦!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftSwitchShowsButtonAndRollBar() {
        // showGiftBtn 1 turns the gift button on, and giftShuffList feeds the roll bar.
        chat.open(chat.intent("2").putExtra("showGiftBtn", 1)
                .putStringArrayListExtra("giftShuffList", new ArrayList<>(Arrays.asList("甲送乙玫瑰", "丙送丁巧克力"))));
        LinearLayout bar = (LinearLayout) chat.activity.findViewById(R.id.top_dynamic_menu_view);
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.iv_gift).getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Only the first child is checked, and its text must include the second list entry.
        assertTrue(((GiftRollView) bar.getChildAt(0)).getText().toString().contains("丙送丁巧克力"));
    }

    @Test
    public void giftSwitchOffOrSystemAccountHidesAll() {
        chat.open(chat.intent("2"));
        assertEquals(View.GONE, chat.activity.findViewById(R.id.iv_gift).getVisibility());
        assertEquals(View.GONE, chat.activity.findViewById(R.id.top_dynamic_menu_view).getVisibility());
        // A second open in the same test replaces the activity and controller; for user 1 the gift
        // button and top option row stay hidden even with showGiftBtn 1.
        chat.open(chat.intent("1").putExtra("showGiftBtn", 1));
        assertEquals(View.GONE, chat.activity.findViewById(R.id.iv_gift).getVisibility());
        assertEquals(View.GONE, chat.activity.findViewById(R.id.ll_top_option).getVisibility());
    }

    @Test
    public void sendingGiftAddsGiftRowAndPollingGoesOn() throws Exception {
        chat.open(chat.intent("2").putExtra("showGiftBtn", 1));
        tap(R.id.iv_gift);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Clicking item 0 of the gift list sends the first gift.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> chat.adapter().getCount() == 1);
        Message row = chat.adapter().getItem(0);
        assertEquals(35, row.getMsgType());
        assertEquals("你送给小红一个玫瑰", row.getContent());
        assertEquals("1.2km", row.getDistance());
        // The local row and the text the server stored differ: the row is phrased for the sender,
        // and the server keeps the message sent to the partner.
        assertEquals("送你一个玫瑰", chat.server.messages.get(0).get("content").getAsString());
        ImageView picture = (ImageView) chat.adapter().getView(0, null, null).findViewById(R.id.iv_chat_right_image);
        // The picture starts as the default icon set by ImageListenerFactory; the wait ends once a
        // loaded bitmap replaces it.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.user_icon_default);
        chat.send("2", ChatScreen.ME, "收到玫瑰啦，谢谢你");
        // The reply from user 2 arrives only through polling, so the clock moves 1000 ms before
        // waiting for the second row.
        advance(1000);
        waitFor(() -> chat.adapter().getCount() == 2);

        // Clearing earlier dialogs makes the null check below refer only to the look-phone tap.
        ShadowAlertDialog.reset();
        tap(R.id.ll_look_phone);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void seeTaOpensSpace() {
        chat.open(chat.intent("2").putExtra("userInfoBtnType", 3));
        tap(R.id.ll_look_ta);
        android.content.Intent next = shadowOf(chat.activity).getNextStartedActivity();
        assertEquals(SpaceNewActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry whereType 4, pass userInfoBtnType 3 through from the chat
        // intent, and hold user 2.
        assertEquals(4, next.getIntExtra("whereType", 0));
        assertEquals(3, next.getIntExtra("userInfoBtnType", 0));
        assertEquals("2", ((com.app.model.UserBase) next.getSerializableExtra("userBase")).getId());
    }

    @Test
    public void unlockModeSkipsStoredPageAndPollsAtOnce() throws Exception {
        Message msg = new Message();
        msg.setId("old1");
        msg.setUid("3");
        msg.setContent("旧的");
        com.app.db.MessageDbManager.getInstance().insertMessage(msg);
        // Before the chat opens, the database holds a stored message from user 3 and the server
        // holds one new message.
        chat.send("3", ChatScreen.ME, "解锁了");
        chat.open(chat.intent("3").putExtra("from", "sendUnlockMsg"));
        // In unlock mode the stored page is not loaded, so the list starts empty, and the first
        // poll sends isUnlock 1.
        assertEquals(0, chat.adapter().getCount());
        assertEquals(1, chat.server.polls.get(0).get("isUnlock").getAsInt());
        advance(3000);
        waitFor(() -> chat.adapter().getCount() == 2);
        chat.fragment().sendMessage("终于能聊了");
        waitFor(() -> chat.adapter().getItem(2).getSendType() == 2);
        // Index 1 because index 0 is the message sent through the API above.
        assertEquals("终于能聊了", chat.server.messages.get(1).get("content").getAsString());
    }
}
