package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

/** Stand-in for the Qiniu short-video SDK's PLUploadResultListener: the storage's answer, or why it failed. */
public interface PLUploadResultListener {

    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int code, String msg);
}
