/*
 * Single-method callback for one result; image loads in this code pass null when they fail.
 */
package com.net.request;

/**
 * 单个结果的回调
 */
public interface ResponseCallback<T> {
    void onResponse(T response);
}
