package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

/** Stand-in for Meizu push's MzPushMessage (com.meizu.cloud.pushsdk.handler): a notification's title and content. */
public class MzPushMessage implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
