package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for Meizu push's RegisterStatus (com.meizu.cloud.pushsdk.platform.message): the push id got at registration. */
public class RegisterStatus {

    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
