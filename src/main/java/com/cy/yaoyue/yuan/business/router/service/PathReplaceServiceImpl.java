/*
 * ARouter passes each navigation's path or Uri through this service before routing. Both methods
 * return their input unchanged, so every navigation keeps the path it was requested with.
 */
package com.cy.yaoyue.yuan.business.router.service;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.cy.yaoyue.yuan.business.router.RouterUrl;

@Route(path = RouterUrl.PATH_REPLACE)
public class PathReplaceServiceImpl implements PathReplaceService {
    @Override
    public void init(Context context) {
    }

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri url) {
        return url;
    }
}
