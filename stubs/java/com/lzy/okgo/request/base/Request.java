package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Stand-in for OkGo's request base (com.lzy.okgo): collects params and headers, runs the call on OkHttp's
 * threads and hands the outcome to the callback on the main thread. A non-2xx answer or an IOException goes
 * to onError.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R headers(String key, String value) {
        if (value != null) headers.put(key, value);
        return (R) this;
    }

    /** Marks the request, so that OkGo.getInstance().cancelTag(tag) cancels it. */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** The OkHttp request to send; the request's own headers are laid over the common ones. */
    protected abstract okhttp3.Request.Builder build();

    // Takes any callback: the app also calls execute on requests made as OkGo.post(url), whose T is Object.
    public void execute(Callback<?> callback) {
        run((Callback<Object>) callback);
    }

    private void run(final Callback<Object> callback) {
        okhttp3.Request.Builder builder = build();
        Map<String, String> all = OkGo.getInstance().getCommonHeaders();
        all.putAll(headers);
        for (Map.Entry<String, String> h : all.entrySet()) builder.header(h.getKey(), h.getValue());
        if (tag != null) builder.tag(tag);
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        if (tag != null) {
            synchronized (OkGo.getInstance().getPending()) {
                OkGo.getInstance().getPending().add(call);
            }
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, new Response<Object>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    Object body = callback.convertResponse(response);
                    deliver(call, callback, new Response<>(body, response.code(), null), response.isSuccessful());
                } catch (Exception e) {
                    deliver(call, callback, new Response<Object>(null, response.code(), e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    // A call cancelled before its answer reaches the main thread ends in onError, as a cancelled OkHttp call does.
    private void deliver(final Call call, final Callback<Object> callback, final Response<Object> response, final boolean ok) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                synchronized (OkGo.getInstance().getPending()) {
                    OkGo.getInstance().getPending().remove(call);
                }
                if (ok && !call.isCanceled()) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
