/*
 * Application subclass that keeps itself as a process-wide singleton, owns one ImageLoader and
 * caches the server config. instance is set in onCreate, so getInstance returns null until the
 * framework has created the application; RequestManager and MessageDbManager use it for the base
 * URL and a Context. loadConfigInfo registers this object as the ApiCallback, and the parsed
 * GetConfigInfoResponse is stored in configInfo when the result is posted back on the main thread.
 */
package com.app;

import android.app.Application;

import com.app.api.RequestManager;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.util.session.SessionManager;
import com.base.util.http.ApiCallback;
import com.base.util.image.ImageLoader;

public class ALWApplication extends Application implements ApiCallback {
    private static ALWApplication instance;
    private ImageLoader imageLoader;
    private GetConfigInfoResponse configInfo;

    public static ALWApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = new ImageLoader();
    }

    /** 服务器地址：系统属性 app.baseUrl，否则取设置 base_url */
    public String getBaseUrl() {
        // The system property wins when set; with app.baseUrl unset, the base_url string resource
        // is returned and RequestManager appends paths such as /msg/sendMsg to it.
        return System.getProperty("app.baseUrl", getString(R.string.base_url));
    }

    /** 当前登录的用户，来自登录会话 */
    public User getCurrentUser() {
        return SessionManager.getInstance().getUser();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Null until the first loadConfigInfo call succeeds; a later failure leaves the previous value
     * in place.
     */
    public GetConfigInfoResponse getConfigInfo() {
        return configInfo;
    }

    /** 从服务器取配置（支付地址、微信支付开关） */
    public void loadConfigInfo() {
        RequestManager.getInstance().getConfigInfo(GetConfigInfoResponse.class, this);
    }

    @Override
    public void onResponeStart(String urlPath) {
    }

    @Override
    public void onLoading(String urlPath, long count, long current) {
    }

    @Override
    public void onSuccess(String urlPath, Object object) {
        // The cast holds because loadConfigInfo asks RequestManager to parse the reply as
        // GetConfigInfoResponse.
        configInfo = (GetConfigInfoResponse) object;
    }

    @Override
    public void onFailure(String urlPath, Throwable error, int errorNo, String strMsg) {
    }
}
