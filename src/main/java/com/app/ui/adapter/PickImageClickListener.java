/*
 * Dialog item handler that ignores which item was chosen and starts the system content picker for
 * any image type. The result is delivered to the chat activity's onActivityResult, with the
 * adapter's returnUploadType as the request code.
 */
package com.app.ui.adapter;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 上传头像：选择后打开系统的图片选择
 */
class PickImageClickListener implements DialogInterface.OnClickListener {
    final RedirectURLSpan span;

    PickImageClickListener(RedirectURLSpan span) {
        this.span = span;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        this.span.adapter.context.startActivityForResult(intent, this.span.adapter.returnUploadType);
    }
}
