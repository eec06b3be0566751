/*
 * Callbacks for one network request: start, progress counts, success with a parsed object, and
 * failure with error details, each keyed by the request path.
 */
package com.base.util.http;

/**
 * 网络请求回调，urlPath 为接口路径
 */
public interface ApiCallback {
    void onResponeStart(String urlPath);

    void onLoading(String urlPath, long count, long current);

    void onSuccess(String urlPath, Object object);

    void onFailure(String urlPath, Throwable error, int errorNo, String strMsg);
}
