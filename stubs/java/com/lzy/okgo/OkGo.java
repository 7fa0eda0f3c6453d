package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: the members the app calls,
 * handing the requests on to the served OkHttp. Callbacks run on the main thread.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Map<String, String> commonHeaders = new LinkedHashMap<>();
    private final Set<Call> pending = new HashSet<>();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /** Headers sent with every request (e.g. the login token); a key given again replaces its value. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.putAll(headers.headersMap);
        }
        return this;
    }

    public Map<String, String> getCommonHeaders() {
        synchronized (commonHeaders) {
            return new LinkedHashMap<>(commonHeaders);
        }
    }

    /** Cancels the requests marked with this tag whose outcome has not reached their callback yet. */
    public void cancelTag(Object tag) {
        synchronized (pending) {
            for (Call call : pending) if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** The tagged calls whose outcome has not reached their callback yet (kept by the requests). */
    public Set<Call> getPending() {
        return pending;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return delivery;
    }
}
