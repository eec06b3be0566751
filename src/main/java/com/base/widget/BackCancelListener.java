/*
 * Interface with one method that receives the dialog being cancelled.
 */
package com.base.widget;

import android.content.DialogInterface;

public interface BackCancelListener {
    void onBackCancel(DialogInterface dialog);
}
