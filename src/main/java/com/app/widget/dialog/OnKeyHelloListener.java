/*
 * Interface with one method, reporting that saying hello succeeded.
 */
package com.app.widget.dialog;

public interface OnKeyHelloListener {
    void onSayHelloSuccess();
}
