/*
 * Callback contract with one method for each of the two payment buttons.
 */
package com.app.widget.dialog;

public interface PaySelectionListener {
    void onWeixinClick();

    void onAlipayClick();
}
