/*
 * Chat screen that hosts MessageContenFragment and gives it and MessageChatAdapter a set of shared
 * helpers. onCreate reads the intent extras into public fields and wires the send button to the
 * fragment. The bottom bar switches between the text input and a reply button that opens a
 * purchase page. Voice playback keeps at most one MediaPlayer: play releases any previous one, and
 * completion releases it and then runs onPlayEnd, which MessageChatAdapter sets when it is
 * constructed.
 */
package com.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ALWApplication;
import com.app.R;
import com.app.model.UserBase;
import com.app.ui.ALWBaseActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.util.DialogUtil;
import com.app.widget.dialog.PaySelectDialog;

import java.util.List;

/**
 * 聊天页面。extras：userBase 聊天对象，from（sendUnlockMsg 为解锁模式），writeCardCount，
 * showGiftBtn 与 giftShuffList，userInfoBtnType，canWriteCard，oppositeUid
 */
public class MessageContentActivity extends ALWBaseActivity implements MediaPlayer.OnCompletionListener {
    public String from;
    public boolean canWriteCard;
    public String oppositeUid;
    /** 语音播放结束时执行 */
    public Runnable onPlayEnd;
    private UserBase userBase;
    private MessageContenFragment fragment;
    private EditText editText;
    private View inputLayout;
    private Button replyButton;
    private TextView bottleHint;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so these fields are already set when
        // super.onCreate restores fragments from saved state.
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        canWriteCard = intent.getBooleanExtra("canWriteCard", false);
        oppositeUid = intent.getStringExtra("oppositeUid");
        userBase = (UserBase) intent.getSerializableExtra("userBase");
        // Requests the config only when none is cached yet; PayInfoClickListener does nothing
        // while the config is still null.
        if (ALWApplication.getInstance().getConfigInfo() == null) {
            ALWApplication.getInstance().loadConfigInfo();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        // The fragment must be declared in the layout, because the send click and onDestroy both
        // call it without a null check.
        fragment = (MessageContenFragment) getFragmentManager().findFragmentById(R.id.fragment_message_content);
        editText = (EditText) findViewById(R.id.et_message);
        inputLayout = findViewById(R.id.ll_input);
        replyButton = (Button) findViewById(R.id.btn_reply);
        bottleHint = (TextView) findViewById(R.id.tv_bottle_hint);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text goes to the fragment, and the field is not cleared here;
                // clearEditText does that when it is called.
                fragment.sendMessage(editText.getText().toString());
            }
        });
        // The title starts as the peer's nickname; setBarTitle(false) switches it to the typing
        // text.
        setBarTitle(true);
    }

    @Override
    protected void onDestroy() {
        // The last message is saved before stop releases the player and before the base class
        // tears down.
        fragment.saveLastMsg();
        stop();
        super.onDestroy();
    }

    /**
     * Each getter reads the intent again on every call, and the int getters return 0 when their
     * extra is absent.
     */
    public int getWriteCardCount() {
        return getIntent().getIntExtra("writeCardCount", 0);
    }

    public int getShowGiftBtn() {
        return getIntent().getIntExtra("showGiftBtn", 0);
    }

    public List<String> getGiftShuffList() {
        // Returns null when the extra was never put.
        return getIntent().getStringArrayListExtra("giftShuffList");
    }

    public int getUserInfoBtnType() {
        return getIntent().getIntExtra("userInfoBtnType", 0);
    }

    /** true 显示对方昵称，false 显示对方正在输入 */
    public void setBarTitle(boolean showName) {
        // When userBase is null, even a call with true shows the typing text; for example,
        // setBarTitle(true) with no userBase extra shows "typing".
        setTitle(showName && userBase != null ? userBase.getNickName() : "对方正在输入...");
    }

    public void hideSystemSoftInputKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void clearEditText() {
        editText.setText("");
    }

    public void showEditText() {
        inputLayout.setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.GONE);
    }

    /** 回复需购买服务：输入栏换成回复按钮，点击打开 url */
    public void showReplyBtn(String text, final String url) {
        // A null or empty text falls back to the default reply label.
        replyButton.setText(TextUtils.isEmpty(text) ? "回复" : text);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is captured when the button is set up, so a later call to showReplyBtn
                // replaces the listener and its url.
                showWebViewActivity(url, "购买服务");
            }
        });
        replyButton.setVisibility(View.VISIBLE);
        // The input bar is hidden while the reply button shows; showEditText reverses both
        // changes.
        inputLayout.setVisibility(View.GONE);
    }

    public void showBottleSendHint(String hint) {
        bottleHint.setText(hint);
        bottleHint.setVisibility(View.VISIBLE);
    }

    public void showPayDialog(String showType) {
        // With no visitor id given, 0 is passed.
        showPayDialog(showType, 0);
    }

    public void showPayDialog(String showType, int visitUserId) {
        PaySelectDialog.newInstance(showType, visitUserId).show(getSupportFragmentManager(), this);
    }

    /** 播放本地文件或网络地址的语音，结束时执行 onPlayEnd */
    public void play(String path) {
        // Releasing any current player first means that starting a new voice cuts off the one that
        // is playing.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        try {
            // setDataSource, prepare and start run in order. If any of them throws, a toast
            // appears and the player stays assigned until the next stop, completion or onDestroy
            // releases it.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            DialogUtil.showToast("语音播放失败");
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field after release makes repeated calls to stop do nothing.
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released before onPlayEnd runs, so that task sees no active player.
        stop();
        if (onPlayEnd != null) {
            onPlayEnd.run();
        }
    }

    public void onCall(String url) {
        // ACTION_DIAL opens the dialer with the URI filled in and does not place the call; the url
        // is expected in tel: form.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }

    /** 上传头像：选项交给 listener */
    public void showInsertCropHeadImageDialog(DialogInterface.OnClickListener listener) {
        // The dialog offers a single item, so the listener gets index 0; PickImageClickListener is
        // one such listener and ignores the index.
        new AlertDialog.Builder(this).setTitle("上传头像").setItems(new String[]{"从相册选择"}, listener).show();
    }
}
