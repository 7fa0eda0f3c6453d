/*
 * Plays a video either directly or as a read-burn video meant to be watched once. setData picks
 * the mode from the routed code and type; in read-burn mode a cover image stands in for the player
 * until a tap makes checkIsRead ask the server whether the video was already viewed. After
 * playback completes the cover returns showing the viewed image. Ids handled this way collect in
 * readBurnIds, and finish posts them on EventBus so the list screen can mark them viewed.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ReadBurnCheckRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.videoplayer.MyJzvdStd;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/hnlf/user/videoPlayerReadBurn", extras = 1)
public class VideoPlayerReadBurnActivity extends BaseActivity {

    @Autowired(name = "url")
    String url;

    @Autowired(name = "id")
    String id;
    @Autowired(name = "id2")
    String dynamiclListId;
    @Autowired(name = "path")
    String imageUrl;
    @Autowired(name = "code")
    int code;

    @Autowired(name = "type")
    int type;//type 0--未看 1--已看 2--自己视频

    MyJzvdStd jzvdStd;
    ImageView ivReadBurn;
    /**
     * True only in read-burn mode; the play-complete listener checks it before swapping the player
     * back to the cover.
     */
    boolean isReadBurn;
    /**
     * Ids of videos checked with the server, sent in the event posted from finish.
     */
    private List<String> readBurnIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_read_burn);
        setViews();
        setListeners();
        setData();
    }

    private void setViews() {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        jzvdStd = findViewById(R.id.videoPlayer);
        ivReadBurn = findViewById(R.id.ivReadBurn);
        // Enabled by default; setData disables it for an already viewed video (type 1).
        ivReadBurn.setEnabled(true);
    }

    private void setListeners() {

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jzvdStd.setPlayCompleteListener(new MyJzvdStd.PlayCompleteListener() {
            @Override
            public void playComplete() {
                if (isReadBurn) {
                    readBurnModifyData();
                }
            }
        });
        ivReadBurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIsRead();
            }
        });
    }

    private void setData() {
        // Direct mode applies when code is 0 or the video is the user's own (type 2): the cover is
        // hidden, the "path" thumbnail is loaded if given, and playback starts at once. Otherwise,
        // e.g. code 1 with type 0, the tappable before-image cover is shown, while code 1 with
        // type 1 shows the after-image cover and disables it.
        if (code == 0 || type == 2) {
            ivReadBurn.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStd.setUp(url, "", 0);
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(DemoApplication.getInstance()).load(imageUrl).into(jzvdStd.thumbImageView);
            }
            jzvdStd.startVideo();
            isReadBurn = false;
        } else {
            isReadBurn = true;
            // Seeking is turned off in read-burn mode.
            jzvdStd.setSeekBarSlide(false);
            ivReadBurn.setVisibility(View.VISIBLE);
            jzvdStd.setVisibility(View.GONE);
            if (type == 0) {
                ivReadBurn.setImageResource(R.mipmap.read_burn_background_video_before);
            }
            if (type == 1) {
                ivReadBurn.setImageResource(R.mipmap.read_burn_background_after);
                ivReadBurn.setEnabled(false);
            }
        }
    }

    private void checkIsRead() {
        // Without network a tap does nothing and no request is sent.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        // Disabled before the request so repeated taps do not send more checks.
        ivReadBurn.setEnabled(false);
        ProgressDialogUtils.showDialog(this);
        PostRequest<String> request = OkGo.<String>post("https://api.example/api/User/CheckBurn")
                .params("checkId", id);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                ReadBurnCheckRec result = new Gson().fromJson(response.body(), ReadBurnCheckRec.class);
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    // Status "0" records the id and starts playback; any other status shows a
                    // toast and the viewed image, and also records the id. A null result, a code
                    // other than 200 or missing data only shows the error toast.
                    if ("0".equals(result.getData().getStatus())) {
                        readBurnIds.add(id);
                        readBurnStartVideo();
                    } else {
                        ToastUtil.toast("您已经看过了");
                        readBurnModifyData();
                        readBurnIds.add(id);
                    }
                } else {
                    ToastUtil.toast("服务器异常，请稍后再试");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ProgressDialogUtils.dismssDialog();
                ToastUtil.toast("服务器异常，请稍后再试");
            }
        });

    }

    private void readBurnStartVideo() {
        ivReadBurn.setVisibility(View.GONE);
        jzvdStd.setVisibility(View.VISIBLE);
        // Set up again here because in read-burn mode the player was never set up in setData.
        jzvdStd.setUp(url, "", 0);
        jzvdStd.startVideo();
    }

    private void readBurnModifyData() {
        jzvdStd.setVisibility(View.GONE);
        ivReadBurn.setVisibility(View.VISIBLE);
        ivReadBurn.setImageResource(R.mipmap.read_burn_background_after);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both orientations are static Jzvd fields, so portrait is forced for every player,
        // fullscreen included.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted only when the "id2" extra was given; status 2 with readBurnIds is
        // what UserDynamicFragment.onEvent applies to its current row, and the list may be empty.
        if (!TextUtils.isEmpty(dynamiclListId)) {
            DynamicDetialResult eventMessage = new DynamicDetialResult();
            eventMessage.setId(dynamiclListId);
            eventMessage.setStatus(2);
            eventMessage.setReadBurnImgsId(readBurnIds);
            EventBus.getDefault().post(eventMessage);
        }
    }
}
