/*
 * Parcelable image record that carries an id, a path and two int flags between pages. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them: id, path,
 * isReadBurn, isRead. equals is not overridden, so list lookups such as contains and indexOf match
 * the same instance, not the same path.
 */
package com.cy.yaoyue.yuan.business.selectimage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：本地选择的图片或动态里的网络图片，在页面间以 Parcelable 传递
 */
public class Image implements Parcelable {
    private String id;
    private String path;
    private int isReadBurn;
    private int isRead;

    public Image() {
    }

    protected Image(Parcel in) {
        id = in.readString();
        path = in.readString();
        isReadBurn = in.readInt();
        isRead = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIsReadBurn() {
        return isReadBurn;
    }

    public void setIsReadBurn(int isReadBurn) {
        this.isReadBurn = isReadBurn;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeInt(isReadBurn);
        dest.writeInt(isRead);
    }

    /**
     * Lets Android rebuild Image objects and arrays, for example for getParcelableArrayListExtra.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
