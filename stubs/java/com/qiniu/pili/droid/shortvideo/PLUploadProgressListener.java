package com.qiniu.pili.droid.shortvideo;

/** Stand-in for the Qiniu short-video SDK's PLUploadProgressListener: percent runs from 0 to 1. */
public interface PLUploadProgressListener {

    void onUploadProgress(String uploadKey, double percent);
}
