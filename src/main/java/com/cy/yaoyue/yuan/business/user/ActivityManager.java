/*
 * Process-wide, lazily created registry of open pages. BaseActivity adds a page on create and
 * removes it on destroy, and exit finishes all the pages still listed.
 */
package com.cy.yaoyue.yuan.business.user;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面，退出登录时一起关闭
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // A page is listed at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** 关闭所有记录的页面 */
    public void exit() {
        // The list is copied and cleared first, so later removeActivity calls from the closing
        // pages find nothing and do not touch the list being walked.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
