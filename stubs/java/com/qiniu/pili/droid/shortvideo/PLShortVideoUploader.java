package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for the Qiniu short-video SDK's PLShortVideoUploader (com.qiniu.pili.droid.shortvideo): uploads the
 * file through the served Qiniu storage SDK (FixedZone.zone1, as the app's other uploads) under a new key
 * ("video_<time>_<file name>") and reports progress and the storage's answer (with "key") to the listeners on
 * the main thread.
 */
public class PLShortVideoUploader {

    private final UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(FixedZone.zone1).build());
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(String filePath, String token) {
        File file = new File(filePath);
        String key = "video_" + System.currentTimeMillis() + "_" + file.getName();
        UploadOptions options = new UploadOptions(new HashMap<String, String>(), null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (progressListener != null) progressListener.onUploadProgress(key, percent);
            }
        }, null);
        uploadManager.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (resultListener == null) return;
                if (info.isOK() && response != null) resultListener.onUploadVideoSuccess(response);
                else resultListener.onUploadVideoFailed(info.statusCode, info.error);
            }
        }, options);
    }
}
