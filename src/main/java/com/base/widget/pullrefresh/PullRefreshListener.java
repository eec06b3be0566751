/*
 * Callbacks for a pull-to-refresh list: one to refresh and one to load more.
 */
package com.base.widget.pullrefresh;

public interface PullRefreshListener {
    void onRefresh();

    void onLoadMore();
}
