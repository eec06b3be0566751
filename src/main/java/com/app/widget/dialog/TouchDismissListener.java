/*
 * Touch listener that dismisses the dialog on the first touch event of any kind.
 */
package com.app.widget.dialog;

import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

/** 触摸即关闭对话框 */
class TouchDismissListener implements View.OnTouchListener {
    private final DialogFragment dialog;

    TouchDismissListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialog.dismiss();
        // Returning true consumes the event, so the view's own touch handling never sees it.
        return true;
    }
}
