/*
 * Opens SpaceNewActivity for the user in the clicked grid cell.
 */
package com.app.widget.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.model.UserBase;
import com.app.ui.activity.SpaceNewActivity;

/** 点击格子里的用户，打开其空间 */
class SayHelloItemClickListener implements AdapterView.OnItemClickListener {
    private final OnKeyHelloDialog dialog;

    SayHelloItemClickListener(OnKeyHelloDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(dialog.getActivity(), SpaceNewActivity.class);
        // whereType 4 is the same value the chat screen sends when it opens this activity, as
        // ChatBarTest checks.
        intent.putExtra("whereType", 4);
        // The adapter's items must be UserBase, or this cast throws.
        intent.putExtra("userBase", (UserBase) parent.getItemAtPosition(position));
        dialog.startActivity(intent);
    }
}
