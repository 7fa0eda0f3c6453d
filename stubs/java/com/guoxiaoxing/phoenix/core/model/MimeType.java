package com.guoxiaoxing.phoenix.core.model;

/** Stand-in for Phoenix's MimeType (com.guoxiaoxing.phoenix.core.model): which media the picker offers. */
public final class MimeType {

    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    private MimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
