/*
 * GridView subclass that only passes the XML inflation constructor through.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ReleaseThemeImageGridView extends GridView {

    public ReleaseThemeImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
