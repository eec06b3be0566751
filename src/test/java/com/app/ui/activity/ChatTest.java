/*
 * Drives the chat activity through the ChatScreen rule. Each test seeds rows in the local database
 * with store or queues messages on chat.server with chat.send, then opens the activity for a
 * partner uid. It moves time forward with advance and waits with waitFor. Assertions then read the
 * list adapter, the database through queryInt, the shared preferences and the requests chat.server
 * recorded. The cases cover opening with stored rows, the polling interval, the push delay,
 * sending and failed sends, retried polls, pull-down paging and what is saved when the screen is
 * left.
 */
package com.app.ui.activity;

import static com.app.ChatScreen.advance;
import static com.app.ChatScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.ChatScreen;
import com.app.R;
import com.app.db.MessageDbManager;
import com.app.model.Message;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat screen: opening, polling, pushes, sending, paging and leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit builds a new test instance, and so a new ChatScreen, for each test; every helper and
     * assertion goes through this one rule's activity, adapter and server.
     */
    @Rule
    public final ChatScreen chat = new ChatScreen();


    /**
     * Inserts count text rows for partner with ids old1 to oldN and content ending in i. The
     * minute is 10 + i % 50, so i = 1 gives :11 and i = 30 gives :40, which keeps the dates
     * ascending for counts up to 49.
     */
    private static void store(String partner, int count) {
        for (int i = 1; i <= count; i++) {
            Message msg = new Message();
            msg.setId("old" + i);
            msg.setUid(partner);
            msg.setMsgType(Message.TYPE_TEXT);
            msg.setContent("旧消息" + i);
            msg.setCreateDate("2026-12-01 10:" + (10 + i % 50));
            MessageDbManager.getInstance().insertMessage(msg);
        }
    }

    private static int queryInt(String sql, String... args) {
        // Callers must query a result that has a row, such as COUNT(*) or an existing conversation
        // row, since column 0 of the first row is read without checking what moveToFirst returned.
        Cursor cursor = MessageDbManager.getInstance().getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        int value = cursor.getInt(0);
        cursor.close();
        return value;
    }

    private String lastContent() {
        // Returns the newest row, since the tests expect rows from polls and pushes to be added at
        // the end of the adapter.
        return chat.adapter().getItem(chat.adapter().getCount() - 1).getContent();
    }

    @Test
    public void openingShowsStoredPageThenPollsServer() throws Exception {
        store("2", 3);
        // An unread count of 3 is seeded so the test can see that opening the chat resets it to 0.
        MessageDbManager.getInstance().getWritableDatabase().execSQL("INSERT INTO conversation (uid, unreadCount) VALUES (?, ?)", new Object[]{"2", 3});
        chat.send("2", ChatScreen.ME, "在吗");
        MessageContentActivity activity = chat.open(chat.intent("2"));
        assertEquals(0, queryInt("SELECT unreadCount FROM conversation WHERE uid = ?", "2"));
        // Opening also reports the read to chat.server, which records it under the key "100>2".
        assertTrue(chat.server.reads.contains("100>2"));
        // The 3 stored rows plus the 1 message queued by chat.send make 4. The count query below
        // shows the fetched message was also written to the database.
        waitFor(() -> chat.adapter().getCount() == 4);
        assertEquals("在吗", lastContent());
        assertEquals(4, queryInt("SELECT COUNT(*) FROM message WHERE uid = ?", "2"));

        chat.send("2", ChatScreen.ME, "还在吗");
        // The second queued message appears only after advance(30000), the next poll. The title
        // first shows the typing notice and goes back to the partner's nickname after another 3000
        // ms.
        advance(30000);
        waitFor(() -> "对方正在输入...".equals(activity.getTitle().toString()));
        advance(3000);
        assertEquals("小红", activity.getTitle().toString());
        assertEquals("还在吗", lastContent());
    }

    @Test
    public void pushBringsMessageAfterOneSecond() throws Exception {
        chat.open(chat.intent("2"));
        advance(1000);
        chat.send("2", ChatScreen.ME, "推送来的");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.base.PUSH_PRIVATE_MSG"));
        // After the broadcast nothing is fetched for 999 ms, and advancing the last 1 ms brings
        // the row, so a push is handled 1000 ms after it arrives.
        advance(999);
        assertEquals(0, chat.adapter().getCount());
        advance(1);
        waitFor(() -> chat.adapter().getCount() == 1);
        assertEquals("推送来的", lastContent());
    }

    @Test
    public void sendShowsRowAtOnceThenSent() {
        MessageContentActivity activity = chat.open(chat.intent("2"));
        ((EditText) activity.findViewById(R.id.et_message)).setText("你好呀");
        activity.findViewById(R.id.btn_send).performClick();
        // The row is in the adapter and the database right after the click, with sendType 1. It
        // turns to 2 once chat.server holds the message, and the input field is then empty.
        Message row = chat.adapter().getItem(0);
        assertEquals(1, row.getSendType());
        assertEquals(1, queryInt("SELECT COUNT(*) FROM message WHERE uid = ? AND content = ?", "2", "你好呀"));
        waitFor(() -> row.getSendType() == 2);
        JsonObject stored = chat.server.messages.get(0);
        assertEquals("你好呀", stored.get("content").getAsString());
        assertEquals("2", stored.get("to").getAsString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());

        // A second click with the now empty field adds no row, so the count stays at 1.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(1, chat.adapter().getCount());
    }

    @Test
    public void sendToUnknownPartnerFails() {
        JsonObject stranger = new JsonObject();
        stranger.addProperty("id", "999");
        stranger.addProperty("nickName", "陌生人");
        // The intent is built by hand with a UserBase for id 999, which chat.server does not know.
        MessageContentActivity activity = chat.open(new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", new com.google.gson.Gson().fromJson(stranger, com.app.model.UserBase.class)));
        chat.fragment().sendMessage("有人吗");
        // A rejected send marks the row with sendType 3, shows the failure toast and leaves
        // chat.server's messages empty.
        waitFor(() -> chat.adapter().getItem(0).getSendType() == 3);
        assertEquals("对方不存在，发送失败", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.server.messages.isEmpty());
    }

    @Test
    public void failedPollIsTriedAgain() {
        chat.open(chat.intent("2"));
        // With chat.server stopped, every poll fails, and after the first 30000 ms at least one
        // toast has shown.
        chat.server.stop();
        advance(30000);
        int failures = ShadowToast.shownToastCount();
        assertTrue(failures > 0);
        advance(30000);
        // Exactly one more toast after the next 30000 ms shows that polling goes on and that each
        // failed poll toasts once.
        assertEquals(failures + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void freshChatPollsAtOnceAndKeepsOnePollPending() throws Exception {
        chat.send("6", ChatScreen.ME, "你好呀，第一次聊天");
        // Partner 6 has no stored rows, yet the queued message is in the adapter right after open
        // and before any advance, so the first poll runs at once.
        chat.open(chat.intent("6"));
        assertEquals(1, chat.adapter().getCount());
        chat.fragment().sendMessage("只在本地", false);
        for (int i = 0; i < 12; i++) {
            chat.send("6", ChatScreen.ME, "第" + i + "条");
        }
        advance(1000);
        // 14 rows = 1 first message + 1 local row from sendMessage(..., false) + 12 queued
        // messages, and the list stays scrolled to its last row.
        waitFor(() -> chat.adapter().getCount() == 14);
        ListView list = chat.fragment().getmListView();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        advance(5000);
        int polls = chat.server.polls.size();
        advance(30000);
        // Once 5000 ms have passed, one 30000 ms wait adds exactly one poll, so only one poll is
        // pending at any time.
        assertEquals(polls + 1, chat.server.polls.size());
    }

    @Test
    public void pullDownShowsOlderPagesAfterNewMessages() throws Exception {
        store("2", 30);
        chat.send("2", ChatScreen.ME, "新消息");
        chat.open(chat.intent("2"));
        waitFor(() -> "新消息".equals(lastContent()));
        ListView list = chat.fragment().getmListView();
        // The first page holds 30 rows: the 29 newest stored rows plus the new message. That
        // leaves old1 for the next page.
        assertEquals(30, chat.adapter().getCount());
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The list is scrolled to its top before the pull-down gesture that loads older rows.
        list.setSelection(0);
        advance(100);
        pull();
        // The pull adds the one remaining stored row at the top, 31 in all, and the list stays at
        // position 0.
        assertEquals(31, chat.adapter().getCount());
        assertEquals("旧消息1", chat.adapter().getItem(0).getContent());
        advance(100);
        assertEquals(0, list.getFirstVisiblePosition());
        pull();
        // A second pull finds nothing older and leaves the count at 31.
        assertEquals(31, chat.adapter().getCount());
    }

    private void pull() {
        // Sends a down at y 10, a move to y 200 after 50 ms and an up at y 400 after 100 ms: a
        // downward drag of 390 pixels at x 100.
        long now = SystemClock.uptimeMillis();
        ListView list = chat.fragment().getmListView();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void leavingStoresLastDateAndCachesLastMessage() throws Exception {
        store("2", 2);
        chat.send("2", ChatScreen.ME, "最后一条");
        chat.open(chat.intent("2"));
        waitFor(() -> chat.adapter().getCount() == 3);
        String lastDate = chat.adapter().getItem(2).getCreateDate();
        // Leaving through pause, stop and destroy must store the newest row's date as the
        // conversation's lastMsgDate. It must also cache the last message under the partner uid in
        // the last_msg preferences.
        chat.controller.pause().stop().destroy();
        Cursor cursor = MessageDbManager.getInstance().getReadableDatabase()
                .rawQuery("SELECT lastMsgDate FROM conversation WHERE uid = ?", new String[]{"2"});
        cursor.moveToFirst();
        assertEquals(lastDate, cursor.getString(0));
        cursor.close();
        String cached = RuntimeEnvironment.getApplication().getSharedPreferences("last_msg", Context.MODE_PRIVATE).getString("2", "");
        assertTrue(cached.contains("最后一条"));
    }
}
