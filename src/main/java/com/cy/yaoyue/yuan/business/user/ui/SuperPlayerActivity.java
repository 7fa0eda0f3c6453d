/*
 * Plays one video from the injected url in a JzvdStd player, with playback starting as soon as the
 * screen is created. The optional image from the "path" extra becomes the thumbnail. The back key
 * is first offered to the player. Every resume forces portrait for both full-screen and normal
 * modes. Pausing releases all videos, and since playback only starts in onCreate, it does not
 * restart by itself on return.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/superPlayer", extras = 1)
public class SuperPlayerActivity extends BaseActivity {


    @Autowired(name = "url")
    String url;
    @Autowired(name = "path")
    String imageUrl;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_player);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.v_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


        JzvdStd jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);
        jzvdStd.setUp(url
                , "", 0);
        // The thumbnail is loaded only for a non-empty imageUrl, using the application context.
        if (! TextUtils.isEmpty(imageUrl)) {
            Glide.with(DemoApplication.getInstance()).load(imageUrl).into(jzvdStd.thumbImageView);
        }
        jzvdStd.startVideo();

    }

    @Override
    public void onBackPressed() {
        // A true result means the player used the back press itself, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are static Jzvd settings, so they apply to every player in the app, not just this
        // one.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
