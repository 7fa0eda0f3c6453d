package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu push's SubTagsStatus (com.meizu.cloud.pushsdk.platform.message): a status report; the app reads nothing of it. */
public class SubTagsStatus {
}
