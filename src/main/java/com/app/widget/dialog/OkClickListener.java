/*
 * Click listener that dismisses the dialog fragment it was given, whichever view was clicked.
 */
package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;
import android.view.View;

/** 点击即关闭对话框 */
class OkClickListener implements View.OnClickListener {
    private final DialogFragment dialog;

    OkClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
