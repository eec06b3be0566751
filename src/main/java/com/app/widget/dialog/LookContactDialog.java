/*
 * Dialog fragment that shows one piece of text with a single button that closes it. The text
 * travels in the arguments bundle.
 */
package com.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 显示联系方式
 */
public class LookContactDialog extends DialogFragment {

    public static LookContactDialog newInstance(String text) {
        LookContactDialog dialog = new LookContactDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads back the "text" key that newInstance stored; with a null listener the button only
        // dismisses the dialog.
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getString("text"))
                .setPositiveButton("知道了", null).create();
    }
}
