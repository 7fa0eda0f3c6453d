/*
 * Lazily builds and caches three Glide RequestOptions, each using one drawable as both placeholder
 * and error image. Every getter is synchronized on the class, so concurrent first calls create an
 * instance only once. Every later call returns that same shared object, so changing it changes
 * image loading for all callers.
 */
package com.cy.yaoyue.yuan.business.utils;

import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.R;

public class ImageLoadUtil {
    private static RequestOptions optionsNoraml;
    private static RequestOptions optionsBig;
    private static RequestOptions optionsBiaozhun;

    public synchronized static RequestOptions getOptionsNoraml() {
        if (optionsNoraml == null) {
            optionsNoraml = new RequestOptions();
            optionsNoraml.placeholder(  R.mipmap.ic_launcher);
            optionsNoraml.error(  R.mipmap.ic_launcher);
        }
        return optionsNoraml;
    }

    public synchronized static RequestOptions getOptionsBig() {
        if (optionsBig == null) {
            optionsBig = new RequestOptions();
            optionsBig.placeholder(  R.mipmap.icon_error_bg);
            optionsBig.error(  R.mipmap.icon_error_bg);
        }
        return optionsBig;
    }

    public synchronized static RequestOptions getOptionsBiaozhun() {
        if (optionsBiaozhun == null) {
            optionsBiaozhun = new RequestOptions();
            optionsBiaozhun.placeholder(  R.drawable.biaozhun);
            optionsBiaozhun.error(  R.drawable.biaozhun);
        }
        return optionsBiaozhun;
    }

}
