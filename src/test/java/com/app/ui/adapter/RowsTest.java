/*
 * Checks how each kind of chat row is shown and where a tap on it leads. open stores one row of a
 * given type from a partner and returns its bound view. A tap may start a screen, which next,
 * nextScreen and nextUrl read from the activity's started-intent queue after settling. It may also
 * show a dialog or toast, or leave a record on chat.server. Link, avatar, video call, image,
 * video, pay, red packet, recall and blurred image rows each get their own test.
 */
package com.app.ui.adapter;

import static com.app.ChatScreen.advance;
import static com.app.ChatScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ALWApplication;
import com.app.ChatScreen;
import com.app.R;
import com.app.db.MessageDbManager;
import com.app.event.ChatVisibilityEvent;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.CallChatCameraActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.PhoneAuthActivity;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.ui.activity.SpaceNewActivity;
import com.app.ui.activity.VideoActivity;
import com.app.ui.activity.WebViewNewActivity;
import com.app.widget.dialog.RedPacketDialog;
import com.app.widget.dialog.RedPacketDialog.RedPacketInfo;
import com.app.widget.dialog.RedPacketDialogV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;

/** Each row kind of the chat list and where its taps go. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest {
    @Rule
    public final ChatScreen chat = new ChatScreen();


    /** Stores a row from partner in the DB, then opens the chat; returns the row's view. */
    private View open(String partner, int type, String content, String url) {
        Message msg = new Message();
        // The id is "m" plus the partner, so open stores one row per partner; calling it for
        // another partner reopens the chat on that partner.
        msg.setId("m" + partner);
        msg.setUid(partner);
        msg.setMsgType(type);
        msg.setContent(content);
        msg.setImageUrl(url);
        // Only video rows get the url as their videoUrl, and only recall rows get a recallTime, of
        // 3.
        msg.setVideoUrl(type == Message.TYPE_VIDEO ? url : null);
        msg.setRecallTime(type == Message.TYPE_RECALL ? 3 : 0);
        MessageDbManager.getInstance().insertMessage(msg);
        chat.open(chat.intent(partner));
        // Position 0 is built with no convertView and is the first stored row for that partner.
        return chat.adapter().getView(0, null, chat.fragment().getmListView());
    }

    private Intent next() {
        // Settling first lets intents started from posted work reach the queue.
        // getNextStartedActivity then takes one off the queue and returns null when none was
        // started.
        ChatScreen.settle();
        return shadowOf(chat.activity).getNextStartedActivity();
    }

    private String nextScreen() {
        return next().getComponent().getClassName();
    }

    private String nextUrl() {
        Intent intent = next();
        // Every link check that goes through here expects WebViewNewActivity and returns that
        // intent's url extra.
        assertEquals(WebViewNewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    @Test
    public void linksGoWhereTheySay() {
        // There are thirteen links, one per anchor, and their spans come back in document order,
        // so spans[i] matches links[i].
        String[] links = {"http://a.cn/x", "www.b.cn", "/photo", "/user-info", "/phone", "/validate-mobile", "/receive-100",
                "/hn-tip", "/sxb-tip", "/xzs-tip", "/realname", "tel:10086", "/help"};
        StringBuilder html = new StringBuilder();
        for (String link : links) {
            html.append("<a href=\"").append(link).append("\">").append(link).append("</a> ");
        }
        TextView text = (TextView) open("2", Message.TYPE_TEXT, html.toString(), null).findViewById(R.id.tv_chat_left_content);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Relative links are expected under chat.server's base url plus "/(100)"; "/receive-100"
        // is the exception and goes to the base url's /page/buyBean.
        String base = chat.server.baseUrl() + "/(100)";
        spans[0].onClick(text);
        // Absolute and www links reach the web view unchanged.
        assertEquals("http://a.cn/x", nextUrl());
        spans[1].onClick(text);
        assertEquals("www.b.cn", nextUrl());
        spans[2].onClick(text);
        // "/photo" shows a chooser, and its first item starts an ACTION_GET_CONTENT intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_GET_CONTENT, next().getAction());
        spans[3].onClick(text);
        Intent perfect = next();
        assertEquals(PerfectInformationToLetter.class.getName(), perfect.getComponent().getClassName());
        // "/user-info" opens PerfectInformationToLetter for the user with id 100.
        assertEquals("100", ((UserBase) perfect.getSerializableExtra("userBase")).getId());
        spans[4].onClick(text);
        assertEquals(base + "/setting/categoryList.do?from=adminmsg", nextUrl());
        spans[5].onClick(text);
        assertEquals(PhoneAuthActivity.class.getName(), nextScreen());
        spans[6].onClick(text);
        assertEquals(chat.server.baseUrl() + "/page/buyBean", nextUrl());
        spans[7].onClick(text);
        assertEquals(SettingLoverWomanActivity.class.getName(), nextScreen());
        spans[9].onClick(text);
        assertEquals(AvoidInterferenceActivity.class.getName(), nextScreen());
        spans[10].onClick(text);
        assertEquals(IntegrityAuthActivity.class.getName(), nextScreen());
        spans[11].onClick(text);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        spans[12].onClick(text);
        assertEquals(base + "/help", nextUrl());

        // "/sxb-tip" is checked after the others. It shows a dialog fragment tagged "dialog"
        // rather than a screen, and both its ok button and a touch on its root view close it.
        spans[8].onClick(text);
        ChatScreen.settle();
        android.app.Fragment intro = chat.activity.getFragmentManager().findFragmentByTag("dialog");
        intro.getView().findViewById(R.id.btn_ok).performClick();
        ChatScreen.settle();
        assertNull(chat.activity.getFragmentManager().findFragmentByTag("dialog"));
        spans[8].onClick(text);
        ChatScreen.settle();
        View root = chat.activity.getFragmentManager().findFragmentByTag("dialog").getView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ChatScreen.settle();
        assertNull(chat.activity.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void avatarOpensSpaceOfUnlockedPartnerOnly() {
        View row = open("2", Message.TYPE_TEXT, "嗨", null);
        // Partner 2's avatar opens SpaceNewActivity for that user, and the first event posted is a
        // ChatVisibilityEvent with visible true.
        row.findViewById(R.id.iv_chat_left_avatar).performClick();
        Intent space = next();
        assertEquals(SpaceNewActivity.class.getName(), space.getComponent().getClassName());
        assertEquals("2", ((UserBase) space.getSerializableExtra("userBase")).getId());
        assertTrue(((ChatVisibilityEvent) chat.events.get(0)).visible);

        chat.fragment().sendMessage("我的");
        View own = chat.adapter().getView(1, null, chat.fragment().getmListView());
        // Tapping the user's own avatar starts nothing.
        own.findViewById(R.id.iv_chat_right_avatar).performClick();
        assertNull(next());

        open("3", Message.TYPE_TEXT, "猜猜我是谁", null).findViewById(R.id.iv_chat_left_avatar).performClick();
        // Partner 3's avatar shows a toast saying the identity is revealed after a reply, while
        // partner 1's avatar starts nothing.
        assertEquals("回复即可揭晓对方真实身份", ShadowToast.getTextOfLatestToast());
        open("1", Message.TYPE_TEXT, "系统通知", null).findViewById(R.id.iv_chat_left_avatar).performClick();
        assertNull(next());
    }

    @Test
    public void videoCallRowStartsCameraCall() {
        // Tapping a video call row's content starts CallChatCameraActivity for partner 2, and
        // chat.server records a statistics entry of 2.
        open("2", Message.TYPE_VIDEO_CALL, "视频聊天", null).findViewById(R.id.tv_chat_left_content).performClick();
        Intent call = next();
        assertEquals(CallChatCameraActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2", ((UserBase) call.getSerializableExtra("userBase")).getId());
        waitFor(() -> chat.server.statistics.contains(2));
    }

    @Test
    public void imageRowOpensItsOwnPicture() {
        String url = chat.server.baseUrl() + "/image?id=9";
        // Two image rows are stored: "first" with url and the opened row with url + "0".
        Message first = new Message();
        first.setId("first");
        first.setUid("2");
        first.setMsgType(Message.TYPE_IMAGE);
        first.setImageUrl(url);
        MessageDbManager.getInstance().insertMessage(first);
        View row = open("2", Message.TYPE_IMAGE, null, url + "0");
        // Position 1 is bound after position 0, and the tap on row 0 must still open row 0's own
        // url rather than the row bound last.
        chat.adapter().getView(1, null, chat.fragment().getmListView());
        // Image rows hide the text content view.
        assertEquals(View.GONE, row.findViewById(R.id.tv_chat_left_content).getVisibility());
        row.findViewById(R.id.iv_chat_left_image).performClick();
        Intent preview = next();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(url, ((ArrayList<Image>) preview.getSerializableExtra("listImage")).get(0).getImageUrl());
    }

    @Test
    public void videoRowPlaysVideo() {
        // Video rows pass the stored videoUrl to VideoActivity.
        open("2", Message.TYPE_VIDEO, null, "http://v.cn/1.mp4").findViewById(R.id.iv_chat_left_image).performClick();
        Intent video = next();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://v.cn/1.mp4", video.getStringExtra("videoUrl"));
    }

    @Test
    public void payInfoRowOpensSimpleInfoPage() {
        // A pay-info row's text opens chat.server's /page/simpleInfo in the web view.
        open("2", Message.TYPE_PAY_INFO, "开通服务", null).findViewById(R.id.tv_chat_left_content).performClick();
        assertEquals(chat.server.baseUrl() + "/page/simpleInfo", nextUrl());
    }

    @Test
    public void redPacketShowsDialogUnlessUsed() {
        View content = open("2", Message.TYPE_RED_PACKET, "给你的红包", null).findViewById(R.id.tv_chat_left_content);
        content.performClick();
        // The first tap shows a dialog fragment with an empty tag. Its "info" argument holds the
        // partner's nickname, the row content and the image url for id 2.
        waitFor(() -> chat.activity.getFragmentManager().findFragmentByTag("") != null);
        RedPacketInfo info = (RedPacketInfo) chat.activity.getFragmentManager()
                .findFragmentByTag("").getArguments().getSerializable("info");
        assertEquals("小红", info.nickName);
        assertEquals("给你的红包", info.content);
        assertEquals(chat.server.baseUrl() + "/image?id=2", info.imageUrl);

        // Once chat.server lists "100>2" as used, the same tap shows the already-used toast
        // instead.
        chat.server.usedRedPackets.add("100>2");
        content.performClick();
        waitFor(() -> "已经使用".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redPacketV2SendsAndMarksUsed() {
        chat.server.setPaid("4");
        // After chat.server.setPaid("4"), the V2 packet from partner 4 is reported as expired.
        open("4", Message.TYPE_RED_PACKET_V2, "红包", null).findViewById(R.id.tv_chat_left_content).performClick();
        waitFor(() -> "红包已经过期".equals(ShadowToast.getTextOfLatestToast()));

        View content = open("2", Message.TYPE_RED_PACKET_V2, "红包", null).findViewById(R.id.tv_chat_left_content);
        // The reply button is shown before the tap, and after the gift is returned the input bar
        // must be visible again.
        chat.activity.showReplyBtn("", "");
        content.performClick();
        waitFor(() -> chat.activity.getFragmentManager().findFragmentByTag("") instanceof RedPacketDialogV2);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> chat.adapter().getCount() == 2);
        assertEquals("红包已回赠，信已写好", chat.adapter().getItem(1).getContent());
        assertTrue(chat.server.usedRedPackets.contains("100>2"));
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.ll_input).getVisibility());
        int messages = chat.server.messages.size();
        content.performClick();
        // A second tap shows the used toast at once, before any settle, and sends no further
        // message.
        assertEquals("红包已经使用", ShadowToast.getTextOfLatestToast());
        ChatScreen.settle();
        assertEquals(messages, chat.server.messages.size());
    }

    @Test
    public void recallRowTellsByGenderAndStaysRecalled() throws Exception {
        View row = open("2", Message.TYPE_RECALL, "马上撤回", null);
        // The recall countdown of 3 runs out after advance(3000). The next poll at 30000 ms brings
        // a new message, and the rebuilt row shows the recall notice instead of the content and
        // avatar.
        advance(3000);
        chat.send("2", ChatScreen.ME, "撤回之后");
        advance(30000);
        waitFor(() -> chat.adapter().getCount() == 2);
        row = chat.adapter().getView(0, null, chat.fragment().getmListView());
        assertEquals(View.GONE, row.findViewById(R.id.tv_chat_left_content).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_chat_left_avatar).getVisibility());
        // The notice wording depends on the partner's gender: the female form for partner 2 and
        // the male form for partner 3.
        assertEquals("她撤回了一条消息", ((TextView) row.findViewById(R.id.tv_chat_notice)).getText().toString());
        row = open("3", Message.TYPE_RECALL, "马上撤回", null);
        advance(3000);
        // This row view is the one open returned, so the countdown updates a bound view in place.
        assertEquals("他撤回了一条消息", ((TextView) row.findViewById(R.id.tv_chat_notice)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blurredImageRowShowsBlurredImage() throws Exception {
        String url = chat.server.baseUrl() + "/image?id=2";
        ImageView image = (ImageView) open("2", Message.TYPE_BLUR_IMAGE, null, url).findViewById(R.id.iv_chat_left_image);
        // Waits for the shown bitmap to be 160 pixels wide. The pixels at x 79 and x 80 on row 40
        // must then differ from the downloaded original.
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Bitmap original = BitmapFactory.decodeStream(new URL(url).openStream());
        assertNotEquals(original.getPixel(79, 40), shown.getPixel(79, 40));
        assertNotEquals(original.getPixel(80, 40), shown.getPixel(80, 40));
        // Rebinding the row with no parent shows the same blurred pixel.
        ImageView again = (ImageView) chat.adapter().getView(0, null, null).findViewById(R.id.iv_chat_left_image);
        waitFor(() -> ((BitmapDrawable) again.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(shown.getPixel(79, 40), ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(79, 40));
        Bitmap[] cached = new Bitmap[1];
        // Loading the same url directly through the app's image loader gives the original pixel,
        // so the blurred bitmap is not stored under the plain url.
        ALWApplication.getInstance().getImageLoader().loadImage(url, bitmap -> cached[0] = bitmap, 0, 0);
        waitFor(() -> cached[0] != null);
        assertEquals(original.getPixel(79, 40), cached[0].getPixel(79, 40));
    }
}
