/*
 * Progress dialog whose setCancelListener forwards to setOnCancelListener, so the listener runs
 * when the dialog is cancelled.
 */
package com.base.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
    }
}
