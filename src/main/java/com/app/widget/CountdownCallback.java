package com.app.widget;

public interface CountdownCallback {
    /** seconds 为剩余秒数，到 0 时结束 */
    void onCallBack(long seconds);
}
