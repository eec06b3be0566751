/*
 * Back-key handler that dismisses the dialog when the key is released.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 返回键关闭一键打招呼 */
class SayHelloKeyListener implements DialogInterface.OnKeyListener {
    private final OnKeyHelloDialog dialog;

    SayHelloKeyListener(OnKeyHelloDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Returning false for other keys leaves them to the dialog's normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the down and the up event of back are consumed, but only the up event dismisses, so
        // dismissal happens once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}
