/*
 * Runnable that clears the dialog's requesting flag, so a request may be sent again.
 */
package com.app.widget.dialog;

/** 防重复发送的时间到，允许再次发送 */
class RequestResetTask implements Runnable {
    private final PaySelectDialog dialog;

    RequestResetTask(PaySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.requesting = false;
    }
}
