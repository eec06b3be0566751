/*
 * Sends API calls as HTTP POSTs to the base URL plus a path chosen per request class, runs them on
 * a cached thread pool, and hands results back on the main looper. send registers a Call under its
 * callback in pending and calls onResponeStart. The worker then writes a JSON body, or raw audio
 * for voice messages, reads the reply and parses it with Gson. deliver posts the outcome to the
 * main thread. A result reaches the callback only if its Call is still listed in pending, which is
 * how removeRequest and removeAllRequests cancel delivery; the HTTP exchange itself still runs to
 * the end.
 */
package com.app.api;

import android.os.Handler;
import android.os.Looper;

import com.app.ALWApplication;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.request.CanFollowRequest;
import com.app.model.request.CanWriteCardRequest;
import com.app.model.request.FollowRequest;
import com.app.model.request.GetMsgListRequest;
import com.app.model.request.IsPayRequest;
import com.app.model.request.LogStatisticsRequest;
import com.app.model.request.PayAlipayRequest;
import com.app.model.request.RecordMsgReadRequest;
import com.app.model.request.SendGiftRequest;
import com.app.model.request.SendMsgRequest;
import com.app.model.request.SendRedPacketAndWriteCardRequest;
import com.app.model.request.SendVoiceMsgRequest;
import com.app.model.request.UserInfoRequest;
import com.app.util.session.SessionManager;
import com.base.util.http.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：JSON 以 POST 发往 baseUrl + 接口路径，在后台线程执行，结果回到主线程。
 * 未完成的请求按回调对象和路径登记，移除后其结果不再回调。
 */
public class RequestManager {
    private static RequestManager instance;
    /**
     * Maps a request's class to its endpoint path; request() looks up by the exact runtime class,
     * so a subclass gets no entry of its own.
     */
    private static final Map<Class<?>, String> PATHS = new HashMap<Class<?>, String>();

    static {
        PATHS.put(CanFollowRequest.class, "/space/canFollow");
        PATHS.put(FollowRequest.class, "/space/follow");
        PATHS.put(UserInfoRequest.class, "/space/userInfo");
        PATHS.put(GetMsgListRequest.class, "/msg/getMsgList");
        PATHS.put(RecordMsgReadRequest.class, "/msg/recordMsgRead");
        PATHS.put(SendMsgRequest.class, "/msg/sendMsg");
        PATHS.put(SendVoiceMsgRequest.class, "/msg/sendVoiceMsg");
        PATHS.put(BatchSayHelloRequest.class, "/msg/batchSayHello");
        PATHS.put(SendRedPacketAndWriteCardRequest.class, "/msg/sendRedPacketAndWriteCard");
        PATHS.put(CanWriteCardRequest.class, "/msg/canWriteCard");
        PATHS.put(LogStatisticsRequest.class, "/log/statistics");
        PATHS.put(SendGiftRequest.class, "/gift/sendGift");
        PATHS.put(PayAlipayRequest.class, "/pay/alipayClient");
        PATHS.put(IsPayRequest.class, "/pay/isPay");
    }

    private final Gson gson = new Gson();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Outstanding calls per callback object; deliver drops a result whose Call is no longer in its
     * callback's list.
     */
    private final Map<Object, List<Call>> pending = new HashMap<Object, List<Call>>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void request(Object request, Class<?> responseClass, ApiCallback callback) {
        // The body is the request serialized by Gson, so field names become JSON keys; e.g. new
        // FollowRequest("7") posts {"uid":"7"} to /space/follow.
        send(PATHS.get(request.getClass()), request, responseClass, callback);
    }

    public void sendLogStatistics(LogStatisticsRequest request) {
        // A null callback skips registration in pending, and deliver then returns at once, so the
        // outcome is discarded.
        request(request, Object.class, null);
    }

    public void getGifts(Class<?> responseClass, ApiCallback callback) {
        send("/gift/getGifts", null, responseClass, callback);
    }

    public void getConfigInfo(Class<?> responseClass, ApiCallback callback) {
        send("/system/getConfigInfo", null, responseClass, callback);
    }

    public void sendWxPayRequest(PayAlipayRequest request, Class<?> responseClass, ApiCallback callback) {
        // Uses the same request type as the Alipay order but a separate endpoint, since PATHS maps
        // PayAlipayRequest to /pay/alipayClient.
        send("/pay/wxpayClient", request, responseClass, callback);
    }

    /**
     * Cancels each outstanding call of this callback with the same path, walking backwards so
     * removals don't shift indices not yet visited; any response for them that arrives later is
     * dropped in deliver.
     */
    public void removeRequest(Object callback, String path) {
        List<Call> calls = pending.get(callback);
        if (calls != null) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    calls.remove(i);
                }
            }
        }
    }

    public void removeAllRequests(Object callback) {
        // Drops the whole list; a result posted afterwards finds no list and is ignored.
        pending.remove(callback);
    }

    private void send(final String path, final Object request, final Class<?> responseClass, final ApiCallback callback) {
        // Each call gets its own Call object, so deliver matches by identity even when several
        // requests to the same path are outstanding.
        final Call call = new Call(path);
        if (callback != null) {
            List<Call> calls = pending.get(callback);
            if (calls == null) {
                calls = new ArrayList<Call>();
                pending.put(callback, calls);
            }
            calls.add(call);
            // Runs synchronously on the caller's thread before the worker is queued, so e.g. a
            // loading dialog appears before any response can be delivered.
            callback.onResponeStart(path);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                String error = null;
                // Stays -1 when the exception happens before a response code is read, and reaches
                // onFailure as errorNo.
                int status = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url(path, request)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Every request carries the session uid in a header named uid.
                    conn.setRequestProperty("uid", SessionManager.getInstance().getUid());
                    try (OutputStream out = conn.getOutputStream()) {
                        // Voice messages send raw audio as the body, with their other fields in
                        // the query string built by url(); null requests such as getGifts send an
                        // empty body.
                        if (request instanceof SendVoiceMsgRequest) {
                            try (InputStream audio = ((SendVoiceMsgRequest) request).getAudio()) {
                                copy(audio, out);
                            }
                        } else if (request != null) {
                            out.write(gson.toJson(request).getBytes("UTF-8"));
                        }
                    }
                    status = conn.getResponseCode();
                    boolean ok = status == HttpURLConnection.HTTP_OK;
                    // Any status other than 200, including other 2xx codes, takes the error path
                    // and reads the error stream.
                    String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
                    if (ok) {
                        result = gson.fromJson(body, responseClass);
                    } else {
                        // Expects a JSON object with a string msg; if the body is empty, not JSON
                        // or has no msg, the resulting exception lands in the catch below and the
                        // generic text replaces the server message.
                        error = gson.fromJson(body, JsonObject.class).get("msg").getAsString();
                        result = new IOException("HTTP " + status);
                    }
                } catch (Exception e) {
                    // A non-null error marks failure for deliver; here result is the caught
                    // exception, which onFailure receives as the Throwable.
                    error = "网络连接失败";
                    result = e;
                }
                deliver(call, callback, result, status, error);
            }
        });
    }

    /** 语音的参数放在查询串里，请求体是录音文件 */
    private String url(String path, Object request) throws IOException {
        String url = ALWApplication.getInstance().getBaseUrl() + path;
        if (request instanceof SendVoiceMsgRequest) {
            // Gson skips the transient audio stream, so only time, uid, length and format are
            // encoded into the params value.
            url += "?params=" + URLEncoder.encode(gson.toJson(request), "UTF-8");
        }
        return url;
    }

    private void deliver(final Call call, final ApiCallback callback, final Object result, final int status, final String error) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Call> calls = pending.get(callback);
                // remove returns false when the call was cancelled or already delivered, so each
                // Call is delivered at most once and never after cancellation.
                if (calls == null || !calls.remove(call)) {
                    return;
                }
                // error alone picks the branch; on failure result is a Throwable, either the
                // IOException for a bad status or the caught exception.
                if (error == null) {
                    callback.onSuccess(call.path, result);
                } else {
                    callback.onFailure(call.path, (Throwable) result, status, error);
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at end of stream; a read of 0 would also end the copy.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closes the response stream after reading; the body is decoded as UTF-8 whatever charset
        // the reply declares.
        try (InputStream input = in) {
            copy(input, out);
        }
        return out.toString("UTF-8");
    }

    private static class Call {
        final String path;

        Call(String path) {
            this.path = path;
        }
    }
}
