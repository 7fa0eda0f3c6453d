package com.tencent.tauth;

/** Stand-in for QQ connect's IUiListener (com.tencent.tauth): the outcome of a sign-in or share. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
