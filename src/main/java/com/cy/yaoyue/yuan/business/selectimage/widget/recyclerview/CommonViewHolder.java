/*
 * Provides a RecyclerView holder that looks up child views by id and caches them, plus chainable
 * setters that fill text and images through that cache. Each setter returns the holder, so calls
 * can be chained, and image loading from a path is handed to a caller-supplied loader that carries
 * its own path.
 */
package com.cy.yaoyue.yuan.business.selectimage.widget.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view; it keeps the findViewById result so later lookups of the
     * same id skip the view tree search.
     */
    private SparseArray<View> mView;

    public CommonViewHolder( View itemView) {
        super(itemView);
        mView = new SparseArray<>();
    }

    /**
     * Returns the cached view for the id, searching itemView only on the first request for it; the
     * caller chooses T, so asking for the wrong view type fails when the result is used.
     */
    public <T extends View> T getView(int viewId) {
        View view = mView.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result from findViewById is stored too, but the null check above makes the
            // next call search again.
            mView.put(viewId, view);
        }

        return (T) view;
    }

    //设置TextView文本
    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }



    //设置ImageView资源图片
    public CommonViewHolder setImageResoucrce(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    //设置ImageView路径图片
    public CommonViewHolder setImagePath(int viewId, HolderImageLoader imageLoader) {
        // The loader is given both the ImageView and the path it holds, so one loader object can
        // be reused for a different image by calling setPath first.
        imageLoader.loadImage(((ImageView) getView(viewId)),imageLoader.getPath());
        return this;
    }

    /**
     * Pairs an image path with the loading strategy; subclasses decide how loadImage puts the
     * image into the view.
     */
    abstract static class HolderImageLoader {
        private String path;

        public HolderImageLoader(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        abstract void loadImage(ImageView view, String path);
    }
}
