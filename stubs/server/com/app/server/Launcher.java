// The start: runs the chat screen under Robolectric against the backend replacement, in place of
// the phone and the missing sign-in flow. Run it with the README's start command; "mvn test"
// leaves it out. -Dlaunch.dialog=onKeyHello|privateInfo|rednService opens that dialog over the
// chat screen, the way the rest of the app would.
package com.app.server;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.app.ChatScreen;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.widget.dialog.OnKeyHelloDialog;
import com.app.widget.dialog.PrivateInfoDialog;
import com.app.widget.dialog.RedNServiceQuestionDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Rule
    public final ChatScreen chat = new ChatScreen();

    @Test
    public void start() throws Exception {
        chat.open(chat.intent("2").putExtra("showGiftBtn", 1)
                .putStringArrayListExtra("giftShuffList", new ArrayList<>(Arrays.asList("阿明送给小红一朵玫瑰", "小兰送给小雪一块巧克力"))));
        // The partner writes; the phone's push service tells the app, as it would on a device.
        chat.send("2", ChatScreen.ME, "你好，很高兴认识你");
        chat.send("2", ChatScreen.ME, "周末有空一起喝咖啡吗？");
        chat.activity.sendBroadcast(new Intent("com.base.PUSH_PRIVATE_MSG"));
        ChatScreen.advance(1000);
        ChatScreen.waitFor(() -> chat.adapter().getCount() >= 2);
        String dialog = System.getProperty("launch.dialog", "");
        if (dialog.equals("onKeyHello")) {
            ArrayList<UserBase> users = new ArrayList<>();
            for (String id : new String[]{"2", "4", "5", "6"}) {
                users.add(chat.user(id));
            }
            OnKeyHelloDialog.newInstance(users, () -> System.out.println("greeted")).show(chat.activity.getSupportFragmentManager(), "hello");
        } else if (dialog.equals("privateInfo")) {
            PrivateInfoDialog.newInstance("私密信息", "对方设置了隐私，回复后可查看").show(chat.activity.getSupportFragmentManager(), "private");
        } else if (dialog.equals("rednService")) {
            RedNServiceQuestionDialog.getInstance().show(chat.activity.getSupportFragmentManager(), chat.activity);
        }
        ChatScreen.settle();
        System.out.println("== " + chat.activity.getTitle());
        for (int i = 0; i < chat.adapter().getCount(); i++) {
            Message msg = chat.adapter().getItem(i);
            System.out.println("row " + i + " [type " + msg.getMsgType() + "] " + msg.getCreateDate() + " " + msg.getContent());
        }
        View decor = chat.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null && shown.isShowing()) {
            View top = shown.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File("target/screens/chat" + (dialog.isEmpty() ? "" : "-" + dialog) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
