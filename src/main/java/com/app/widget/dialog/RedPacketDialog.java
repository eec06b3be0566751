/*
 * Dialog fragment for a red packet: the nickname is the title, the content is the message and the
 * image sits below them. The info is stored as a Serializable in the arguments. withInfo lets
 * subclasses reuse that setup, and builder() hands them a prepared AlertDialog.Builder to extend
 * before create().
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.app.ALWApplication;
import com.app.R;
import com.base.util.image.ImageListenerFactory;

import java.io.Serializable;

/**
 * 红包：显示发红包的人、内容和图片
 */
public class RedPacketDialog extends DialogFragment {

    /**
     * 红包弹框显示的内容
     */
    public static class RedPacketInfo implements Serializable {
        public String nickName;
        public String content;
        public String imageUrl;
    }

    public static RedPacketDialog newInstance(RedPacketInfo info) {
        return withInfo(new RedPacketDialog(), info);
    }

    /**
     * Generic so that a subclass gets its own type back; a fresh bundle replaces any arguments
     * already set.
     */
    static <T extends RedPacketDialog> T withInfo(T dialog, RedPacketInfo info) {
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        dialog.setArguments(args);
        return dialog;
    }

    RedPacketInfo getInfo() {
        return (RedPacketInfo) getArguments().getSerializable("info");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder().create();
    }

    AlertDialog.Builder builder() {
        RedPacketInfo info = getInfo();
        ImageView imageView = new ImageView(getActivity());
        imageView.setTag(info.imageUrl);
        // Width and height are passed as 0 with no rounding; the default icon shows both while
        // loading and when the load fails.
        ALWApplication.getInstance().getImageLoader().displayImage(info.imageUrl,
                ImageListenerFactory.getImageListener(imageView, R.drawable.user_icon_default, R.drawable.user_icon_default), 0, 0, false);
        return new AlertDialog.Builder(getActivity()).setTitle(info.nickName).setMessage(info.content).setView(imageView);
    }
}
