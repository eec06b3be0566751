/*
 * Click listener that passes the dialog's whole users list to greetAll, so one tap greets every
 * listed user.
 */
package com.app.widget.dialog;

import android.view.View;

/** 一键打招呼按钮：向全部用户打招呼 */
class SayHelloClickListener implements View.OnClickListener {
    private final OnKeyHelloDialog dialog;

    SayHelloClickListener(OnKeyHelloDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.greetAll(dialog.users);
    }
}
