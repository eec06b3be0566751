/*
 * Shows a user's distance in the layout's first child, which must be a TextView or the cast
 * throws. The layout is hidden when there is nothing to show.
 */
package com.app.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.UserBase;
import com.base.util.text.StringUtils;

public class DistanceViewUtils {

    /** 有距离时在布局的第一个 TextView 里显示 */
    public static void showDistance(LinearLayout layout, UserBase userBase) {
        // A null user and an empty distance both hide the whole layout.
        if (userBase == null || StringUtils.isEmpty(userBase.getDistance())) {
            layout.setVisibility(View.GONE);
        } else {
            ((TextView) layout.getChildAt(0)).setText("距离 " + userBase.getDistance());
            layout.setVisibility(View.VISIBLE);
        }
    }
}
