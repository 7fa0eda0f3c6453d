/*
 * Turns an answer's body into text and logs each failure as a warning.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/** Stand-in for OkGo's StringCallback (com.lzy.okgo): the answer's body as a String. */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Exception {
        return response.body() == null ? null : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed: " + response.code() + " " + response.body(), response.getException());
    }
}
