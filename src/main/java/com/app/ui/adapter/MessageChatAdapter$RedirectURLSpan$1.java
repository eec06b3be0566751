package com.app.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 上传头像：选择后打开系统的图片选择
 */
class MessageChatAdapter$RedirectURLSpan$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ MessageChatAdapter$RedirectURLSpan this$1;

    MessageChatAdapter$RedirectURLSpan$1(MessageChatAdapter$RedirectURLSpan this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        this.this$1.this$0.context.startActivityForResult(intent, this.this$1.this$0.returnUploadType);
    }
}
