package com.qiniu.pili.droid.shortvideo;

/** Stand-in for the Qiniu short-video SDK's PLUploadSetting (com.qiniu.pili.droid.shortvideo): the defaults are used. */
public class PLUploadSetting {
}
