package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's EMCallBack: the result of an asynchronous client call, delivered on the
 * client's background thread.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
