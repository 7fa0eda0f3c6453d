package com.guoxiaoxing.phoenix.core.model;

/** Stand-in for Phoenix's MediaEntity (com.guoxiaoxing.phoenix.core.model): one picked picture or video. */
public class MediaEntity {

    private final String localPath;

    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
