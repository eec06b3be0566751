/*
 * Checks the dialogs shown over an open chat: the one-key hello dialog, the private info dialog
 * and the service question dialog. Each is shown, looked up by tag through shown after the main
 * thread settles, and has its buttons tapped. The checks cover the views' contents, the messages
 * chat.server received, the callback flag greeted and whether the fragment is gone.
 */
package com.app.widget.dialog;

import static com.app.ChatScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.ChatScreen;
import com.app.R;
import com.app.model.UserBase;
import com.app.ui.activity.RedNQuestionsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The dialogs that the rest of the app opens over the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public final ChatScreen chat = new ChatScreen();
    /**
     * Set by the callback passed to OnKeyHelloDialog. It starts false in every test because JUnit
     * makes a new instance per test.
     */
    private boolean greeted;

    @Before
    public void setUp() {
        // Every test runs over an open chat with partner 2.
        chat.open(chat.intent("2"));
    }

    private Fragment shown(String tag) {
        // Settles first so that shows and dismissals have taken effect; returns null once the
        // tagged fragment is gone.
        ChatScreen.settle();
        return chat.activity.getFragmentManager().findFragmentByTag(tag);
    }

    private OnKeyHelloDialog hello(String... ids) {
        ArrayList<UserBase> users = new ArrayList<>();
        for (String id : ids) {
            users.add(chat.user(id));
        }
        OnKeyHelloDialog dialog = OnKeyHelloDialog.newInstance(users, () -> greeted = true);
        dialog.show(chat.activity.getSupportFragmentManager(), "hello");
        return dialog;
    }

    @Test
    public void oneKeyHelloGreetsAllUsers() {
        hello("2", "4", "5", "6");
        View view = shown("hello").getView();
        // The first user's thumbnail url is the round image's tag, and the same url with "&alw=0"
        // added is the big image's tag.
        assertEquals(chat.user("2").getImage().getThumbnailUrl(), view.findViewById(R.id.iv_onkey_round_img).getTag());
        assertEquals(chat.user("2").getImage().getThumbnailUrl() + "&alw=0", view.findViewById(R.id.iv_onkey_big_img).getTag());
        GridView grid = (GridView) view.findViewById(R.id.grid_onkey_image);
        // The grid holds the other three users, with user 6 last.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("6", ((UserBase) grid.getAdapter().getItem(2)).getId());
        view.findViewById(R.id.tv_onkey_hello).performClick();
        // The hello tap shows the loading dialog and sends one message per user, four in all. It
        // then closes the dialog, hides the loading dialog and calls the callback.
        assertTrue(chat.activity.getLoadingDialog().isShowing());
        waitFor(() -> greeted);
        assertNull(shown("hello"));
        assertEquals(4, chat.server.messages.size());
        assertEquals("6", chat.server.messages.get(3).get("to").getAsString());
        assertEquals("5.3km", chat.server.messages.get(3).get("distance").getAsString());
        assertFalse(chat.activity.getLoadingDialog().isShowing());
    }

    @Test
    public void oneKeyHelloFailureRetryAndFewUsers() {
        OnKeyHelloDialog dialog = hello("2", "4", "5", "6");
        // users can be reached from this package. Putting unknown user 999 at the front makes the
        // whole greeting fail with a toast, and the callback is not called.
        dialog.users.add(0, new com.google.gson.Gson().fromJson("{\"id\":\"999\"}", UserBase.class));
        shown("hello").getView().findViewById(R.id.tv_onkey_hello).performClick();
        waitFor(() -> "一键打招呼失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(greeted);
        // With 999 removed the retry succeeds, and the first message, to user 2, carries the
        // distance 1.2km.
        dialog.users.remove(0);
        shown("hello").getView().findViewById(R.id.tv_onkey_hello).performClick();
        waitFor(() -> greeted);
        assertEquals("1.2km", chat.server.messages.get(0).get("distance").getAsString());

        hello("2", "4", "5");
        // With three users the grid shows two, and a null list shows no dialog at all.
        assertEquals(2, ((GridView) shown("hello").getView().findViewById(R.id.grid_onkey_image)).getAdapter().getCount());
        OnKeyHelloDialog.newInstance(null, null).show(chat.activity.getSupportFragmentManager(), "none");
        assertNull(shown("none"));
    }

    @Test
    public void oneKeyHelloClosesOnBack() {
        OnKeyHelloDialog dialog = hello("2", "4", "5", "6");
        ChatScreen.settle();
        // A back key down followed by a back key up dismisses the dialog.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(shown("hello"));
    }

    @Test
    public void privateInfoShowsTitleTwiceAndCloses() {
        PrivateInfoDialog.newInstance("私密信息", "回复后可查看").show(chat.activity.getSupportFragmentManager(), "private");
        View view = shown("private").getView();
        assertEquals("私密信息", ((TextView) view.findViewById(R.id.tv_private_info_title)).getText().toString());
        // The title fills both title views, and the description goes to its own view.
        assertEquals("私密信息", ((TextView) view.findViewById(R.id.tv_private_info_title_vice)).getText().toString());
        assertEquals("回复后可查看", ((TextView) view.findViewById(R.id.tv_private_info_des)).getText().toString());
        view.findViewById(R.id.iv_private_info_close).performClick();
        assertNull(shown("private"));
    }

    @Test
    public void serviceQuestionsCancelOrOpenQuestions() {
        RedNServiceQuestionDialog first = RedNServiceQuestionDialog.getInstance();
        first.show(chat.activity.getSupportFragmentManager(), chat.activity);
        shown("dialog").getView().findViewById(R.id.redn_dialog_cancle).performClick();
        assertNull(shown("dialog"));
        // After cancel, getInstance returns a new instance and no screen is started; tapping ok on
        // the next instance starts RedNQuestionsActivity.
        assertNotSame(first, RedNServiceQuestionDialog.getInstance());
        assertNull(shadowOf(chat.activity).getNextStartedActivity());
        RedNServiceQuestionDialog.getInstance().show(chat.activity.getSupportFragmentManager(), chat.activity);
        shown("dialog").getView().findViewById(R.id.redn_dialog_ok).performClick();
        assertNull(shown("dialog"));
        assertEquals(RedNQuestionsActivity.class.getName(), shadowOf(chat.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
