/*
 * Checks voice rows, the write-card limit and the pay dialog over a chat opened through the
 * ChatScreen rule. The voice tests send or store voice messages and register their sources with
 * ShadowMediaPlayer through playable. They then click fresh row views from row and follow the play
 * animation, the unread dot and any toasts. The card tests read the activity's views after sends.
 * The pay tests open the dialog through payDialog, tap its options and check chat.server's orders,
 * the toasts and the screen started.
 */
package com.app.ui.activity;

import static com.app.ChatScreen.advance;
import static com.app.ChatScreen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** Voice messages, the write-card countdown and the pay dialog. */
@RunWith(RobolectricTestRunner.class)
public class VoicePayTest {
    @Rule
    public final ChatScreen chat = new ChatScreen();


    /**
     * Passes no convertView, so each call binds a new view to the message as it is at that moment;
     * later checks rebuild rows this way after a poll.
     */
    private View row(int position) {
        return chat.adapter().getView(position, null, chat.fragment().getmListView());
    }

    private static void playable(String path) {
        // Registers the path with ShadowMediaPlayer as a 1000 ms clip with no preparation delay,
        // which is why advance(1000) ends playback in these tests.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void ownVoiceUploadsAndPlaysLocalFile() throws Exception {
        chat.open(chat.intent("2"));
        // The recording is a four-byte file under the cache voice folder, so the upload can be
        // compared byte for byte.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice/rec1.amr");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        chat.fragment().sendVoiceMessage(file, 5);
        Message sent = chat.adapter().getItem(0);
        assertEquals(1, sent.getSendType());
        // The row goes from sendType 1 to 2 once the send finishes. chat.server then holds
        // audioTime 5 and an audioUrl that serves the same four bytes.
        waitFor(() -> sent.getSendType() == 2);
        JsonObject stored = chat.server.messages.get(0);
        assertEquals(5, stored.get("audioTime").getAsLong());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, new URL(stored.get("audioUrl").getAsString()).openStream().readAllBytes());

        playable(file.getPath());
        TextView voice = (TextView) row(0).findViewById(R.id.tv_chat_right_content);
        voice.performClick();
        // Index 2 of getCompoundDrawables is the right-hand drawable, where own voice rows show
        // their animation; partner rows use index 0, the left one.
        AnimationDrawable anim = (AnimationDrawable) voice.getCompoundDrawables()[2];
        assertTrue(anim.isRunning());
        // A second click stops playback and swaps out the animation, and a third starts it again.
        // After the 1000 ms clip ends it stops by itself, with no toast.
        voice.performClick();
        assertFalse(anim.isRunning());
        assertFalse(voice.getCompoundDrawables()[2] instanceof AnimationDrawable);
        voice.performClick();
        assertTrue(anim.isRunning());
        advance(1000);
        assertFalse(anim.isRunning());
        assertFalse(voice.getCompoundDrawables()[2] instanceof AnimationDrawable);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerVoicePlaysUrlAndStaysHeard() throws Exception {
        // This url is registered with playable below, so ShadowMediaPlayer can play it.
        String url = "http://127.0.0.1:1/voice/a.amr";
        // Two partner voice rows are stored with ids built from the audio value: one with the url
        // and one with a null audioUrl.
        for (String audio : new String[]{url, null}) {
            Message msg = new Message();
            msg.setId("v" + audio);
            msg.setUid("2");
            msg.setMsgType(Message.TYPE_VOICE);
            msg.setAudioUrl(audio);
            MessageDbManager.getInstance().insertMessage(msg);
        }
        chat.open(chat.intent("2"));
        playable(url);
        View row = row(0);
        TextView voice = (TextView) row.findViewById(R.id.tv_chat_left_content);
        // The unread dot shows until the voice is played and turns invisible after the first
        // click.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_chat_left_unread).getVisibility());
        voice.performClick();
        assertTrue(((AnimationDrawable) voice.getCompoundDrawables()[0]).isRunning());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_chat_left_unread).getVisibility());
        chat.send("2", ChatScreen.ME, "听到了吗");
        // After a new message arrives and the row is rebuilt, the dot is still invisible, so the
        // heard state survives a rebuild.
        advance(1000);
        waitFor(() -> chat.adapter().getCount() == 3);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_chat_left_unread).getVisibility());

        TextView empty = (TextView) row(1).findViewById(R.id.tv_chat_left_content);
        // Tapping the row that has no audio url starts no animation.
        empty.performClick();
        assertFalse(empty.getCompoundDrawables()[0] instanceof AnimationDrawable);
    }

    @Test
    public void writeCardCheckRunsAndLastCardShowsHintAndReply() {
        // With writeCardCount 1 and canWriteCard true, one send uses up the card. The activity
        // then clears canWriteCard, shows the hint and the reply button and hides the input bar.
        chat.open(chat.intent("2").putExtra("writeCardCount", 1).putExtra("canWriteCard", true).putExtra("oppositeUid", "2"));
        chat.fragment().sendMessage("第一封");
        waitFor(() -> !chat.activity.canWriteCard);
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.tv_bottle_hint).getVisibility());
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.btn_reply).getVisibility());
        assertEquals(View.GONE, chat.activity.findViewById(R.id.ll_input).getVisibility());
    }

    @Test
    public void secondCardOfTwoShowsReplyOnly() {
        // With writeCardCount 2, the first send leaves the reply button hidden. The second send
        // shows it, but without the hint.
        chat.open(chat.intent("2").putExtra("writeCardCount", 2));
        chat.fragment().sendMessage("一");
        waitFor(() -> chat.server.messages.size() == 1);
        // settle is called so that pending work after the first send is done before the button is
        // checked.
        ChatScreen.settle();
        assertEquals(View.GONE, chat.activity.findViewById(R.id.btn_reply).getVisibility());
        chat.fragment().sendMessage("二");
        waitFor(() -> chat.activity.findViewById(R.id.btn_reply).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.activity.findViewById(R.id.tv_bottle_hint).getVisibility());
    }

    private View payDialog() {
        // Shows the dialog for the arguments "1" and 2, then settles so that its fragment, tagged
        // "dialog", is attached and has a view.
        chat.activity.showPayDialog("1", 2);
        ChatScreen.settle();
        return chat.activity.getFragmentManager().findFragmentByTag("dialog").getView();
    }

    private static int background(View view) {
        // Returns the drawable resource id the view's background was created from, so selection
        // state is checked against resources.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void alipayOrdersSelectedProductOnceAndStaysUnpaid() {
        chat.open(chat.intent("2"));
        View dialog = payDialog();
        dialog.findViewById(R.id.ll_pay_select_monthly).performClick();
        // Picking the monthly option gives it the selected background and leaves the other two on
        // the default one.
        assertEquals(R.drawable.pay_select_selected_bg, background(dialog.findViewById(R.id.ll_pay_select_monthly)));
        assertEquals(R.drawable.pay_select_default_bg, background(dialog.findViewById(R.id.ll_pay_select_forever)));
        assertEquals(R.drawable.pay_select_default_bg, background(dialog.findViewById(R.id.ll_pay_select_unlock)));
        dialog.findViewById(R.id.tv_pay_select_alipay).performClick();
        // Two quick taps on the Alipay button still create only one order. That order carries the
        // monthly product id and visitUserId 2, and the flow ends with the unfinished-payment
        // toast.
        dialog.findViewById(R.id.tv_pay_select_alipay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, chat.server.orders.size());
        assertEquals("C5FF345BF5927E4A", chat.server.orders.get(0).get("productId").getAsString());
        assertEquals(2, chat.server.orders.get(0).get("visitUserId").getAsInt());
    }

    @Test
    public void weChatPayGoesToSdkOrPayPageOrShowsMessage() {
        chat.open(chat.intent("2"));
        View dialog = payDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_pay_select_wx).getVisibility());
        // By default the WeChat button is visible, and an order goes through the wx channel and
        // ends with the unfinished-payment toast.
        dialog.findViewById(R.id.tv_pay_select_wx).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx", chat.server.orders.get(0).get("channel").getAsString());

        // When chat.server returns wxChannelType "2", the same tap opens WebViewNewActivity
        // instead.
        chat.server.wxChannelType = "2";
        payDialog().findViewById(R.id.tv_pay_select_wx).performClick();
        waitFor(() -> shadowOf(chat.activity).peekNextStartedActivity() != null);
        assertEquals(WebViewNewActivity.class.getName(), shadowOf(chat.activity).getNextStartedActivity().getComponent().getClassName());

        // When chat.server returns showWxPay "0", the tap only shows the WeChat-unavailable toast.
        chat.server.showWxPay = "0";
        payDialog().findViewById(R.id.tv_pay_select_wx).performClick();
        waitFor(() -> "微信支付暂不可用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
