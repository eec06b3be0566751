/*
 * JUnit rule that gives each chat test a fresh backend, a signed-in user "100" and a record of bus
 * events. It also offers helpers to open the chat activity under Robolectric and to move time on.
 * before() publishes the backend URL, clears static singletons, writes the session and registers
 * on the bus; after() unregisters, closes the message database and stops the backend. Tests call
 * open() first, then waitFor, advance or settle, so results from other threads run on the paused
 * main looper before the asserts.
 */
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;

import com.app.db.MessageDbManager;
import com.app.model.UserBase;
import com.app.server.BackendServer;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.adapter.MessageChatAdapter;
import com.app.ui.fragment.MessageContenFragment;
import com.app.util.DialogUtil;
import com.app.widget.dialog.RedNServiceQuestionDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test rule: starts the backend replacement, signs user "100" in as the sign-in flow would,
 * and opens the chat screen the way the rest of the app does.
 */
public class ChatScreen extends ExternalResource {
    public static final String ME = "100";
    public BackendServer server;
    public MessageContentActivity activity;
    /** Events the app posted on the bus. */
    public final List<Object> events = new ArrayList<>();
    public ActivityController<MessageContentActivity> controller;

    @Override
    protected void before() throws Exception {
        server = new BackendServer();
        // The backend's URL is published as the app.baseUrl system property before any activity
        // starts.
        System.setProperty("app.baseUrl", server.baseUrl());
        // Singletons of the app outlive one test's application: start each test afresh.
        reset(MessageDbManager.class, "instance", null);
        // Each static is set back to its starting value, so state left by an earlier test does not
        // carry over.
        reset(DialogUtil.class, "lastClickTime", 0L);
        reset(RedNServiceQuestionDialog.class, "instance", null);
        // Stores user ME as JSON under "user" in the "session" preferences; commit() writes
        // synchronously, so the value is present when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE).edit()
                .putString("user", new Gson().toJson(server.user(ME, ME))).commit();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        // A wrong field name throws NoSuchFieldException and fails the setup; setAccessible lets
        // it reach non-public fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public UserBase user(String id) {
        return new Gson().fromJson(server.user(id, ME), UserBase.class);
    }

    public Intent intent(String partnerId) {
        return new Intent(RuntimeEnvironment.getApplication(), MessageContentActivity.class)
                .putExtra("userBase", user(partnerId));
    }

    /** Opens the chat and waits for the config and the first poll. */
    public MessageContentActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MessageContentActivity.class, intent).setup();
        activity = controller.get();
        // Idles the looper until the config request's result has been applied.
        waitFor(() -> ALWApplication.getInstance().getConfigInfo() != null);
        advance(1000);
        return activity;
    }

    public MessageContenFragment fragment() {
        return (MessageContenFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_message_content);
    }

    public MessageChatAdapter adapter() {
        // The list wraps its adapter in a HeaderViewListAdapter because of its header row, so the
        // chat adapter is unwrapped.
        return (MessageChatAdapter) ((HeaderViewListAdapter) fragment().getmListView().getAdapter()).getWrappedAdapter();
    }

    /** Sends a text through the API as the given user. */
    public JsonObject send(String from, String to, String content) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "/msg/sendMsg").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The uid header names the sender, while the uid in the body names the recipient.
        conn.setRequestProperty("uid", from);
        JsonObject body = new JsonObject();
        body.addProperty("uid", to);
        body.addProperty("content", content);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, which fails the calling test.
        return new Gson().fromJson(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Runs the main looper until the condition holds, letting requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s deadline is wall time, because background threads run in real time while the
        // looper clock stands still.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs only tasks already due; the 10 ms sleep gives other threads time to post
            // their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the clock on, then lets the requests that started finish. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Waits until no request of the app is out and the main looper is idle. */
    public static void settle() {
        // Three fixed rounds of a 150 ms sleep followed by idle, about 450 ms in all, so results
        // posted by other threads within that time get run.
        for (int i = 0; i < 3; i++) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    protected void after() {
        // The default bus is shared across tests, so this rule's subscription is removed here.
        EventBus.getDefault().unregister(this);
        MessageDbManager.getInstance().close();
        server.stop();
    }
}
