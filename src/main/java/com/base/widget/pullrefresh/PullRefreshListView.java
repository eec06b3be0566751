/*
 * List view that calls its listener's onRefresh when a drag that ends more than 100 pixels below
 * its start is released with position 0 at the top. It records the down position and compares it
 * on release. Every event is still passed to ListView so scrolling works as usual. A header
 * holding a hint text sits above the items and shows only while pull refresh is enabled.
 */
package com.base.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：列表在顶部时下拉超过 PULL_DISTANCE 并松手即刷新
 */
public class PullRefreshListView extends ListView {
    private static final float PULL_DISTANCE = 100f;
    private final TextView headerView;
    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;
    private PullRefreshListener listener;
    /**
     * -1 means no gesture is being tracked; it is set back after each release.
     */
    private float downY = -1;

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        headerView = new TextView(context);
        headerView.setPadding(0, 20, 0, 20);
        headerView.setVisibility(GONE);
        header.addView(headerView);
        // Added as not selectable, so the header row ignores clicks.
        addHeaderView(header, null, false);
    }

    public void setPullRefreshHintText(String text) {
        headerView.setText(text);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        headerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            if (pullRefreshEnable && listener != null && getFirstVisiblePosition() == 0
                    && ev.getY() - downY > PULL_DISTANCE) {
                listener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
