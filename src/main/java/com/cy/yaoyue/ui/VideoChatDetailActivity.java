/*
 * Shows a detail screen for one video-chat user passed in through the intent. The screen plays
 * that user's video, shows their avatar, nickname and bio, and marks whether they are already a
 * local contact. onCreate runs setViews, setListeners and setDataShow, then starts getVideoData.
 * The server reply from getVideoData fills the like and view counts and the per-minute gold price,
 * and only then does the screen show the chat button and attach the like listener. Liking toggles
 * through a second request. Adding a friend passes a VIP gate and then sends a Hyphenate contact
 * request on a background thread, while the static Jzvd calls tie playback to the activity
 * lifecycle.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VideoChatUserListRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VideoInfoRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.GiftDialogLogic;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.cy.yaoyue.yuan.views.custom.videoplayer.MyJzvdStd;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.custom.BaseConfig;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊详情
 */
public class VideoChatDetailActivity extends com.cy.yaoyue.yuan.basic.BaseActivity {

    private ImageView ivBack, ivHead, ivAddFriend, ivSendGift, ivLove;
    private TextView tvNickName, tvLabel, tvVideoChatPrice, tvViewNum, tvLoveNum;
    private MyJzvdStd jzvdStd;
    /**
     * Required input taken from the "userBean" extra; every later method dereferences it without a
     * null check.
     */
    private VideoChatUserListRec.DataBean.UserBean userBean;
    /**
     * isFriend is read once from the local contact list in setDataShow and is not refreshed here;
     * isLove starts from the server reply and is flipped by love() after each successful toggle.
     */
    private boolean isFriend, isLove;
    private RelativeLayout rlAddFriend, rlVideoChatButton;
    private LinearLayout llLove;
    /**
     * Created on the first gift tap and reused for later taps.
     */
    private GiftDialogLogic giftDialogLogic;
    /**
     * Stays 0 until getVideoData succeeds; the chat button cannot be tapped before then because it
     * stays hidden.
     */
    private double goldForMinute;//每分钟多少金币

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_detail);

        // Returns null when the extra is absent or not of this type.
        userBean = (VideoChatUserListRec.DataBean.UserBean) getIntent().getSerializableExtra("userBean");

        // Without a user the screen has nothing to show, so it closes before any view or listener
        // is set up.
        if (userBean == null) {
            finish();
            return;
        }

        // Order matters: setViews fills the view fields that setListeners and setDataShow
        // dereference, and getVideoData's reply uses them too.
        setViews();
        setListeners();
        setDataShow();
        getVideoData();
    }

    private void setViews() {
        ivBack = findViewById(R.id.ivBack);
        ivHead = findViewById(R.id.ivHead);
        ivAddFriend = findViewById(R.id.ivAddFriend);
        ivSendGift = findViewById(R.id.ivSendGift);
        ivLove = findViewById(R.id.ivLove);
        rlAddFriend = findViewById(R.id.rlAddFriend);
        rlVideoChatButton = findViewById(R.id.rlVideoChatButton);
        // Kept hidden until showChatButton decides visibility from the server reply and the
        // genders.
        rlVideoChatButton.setVisibility(View.GONE);
        llLove = findViewById(R.id.llLove);
        tvLoveNum = findViewById(R.id.tvLoveNum);
        tvViewNum = findViewById(R.id.tvViewNum);
        tvNickName = findViewById(R.id.tvNickName);
        tvLabel = findViewById(R.id.tvLabel);
        tvVideoChatPrice = findViewById(R.id.tvVideoChatPrice);
        jzvdStd = findViewById(R.id.jzvdStd);
        jzvdStd.setSeekBarSlide(false);
    }

    private void setListeners() {

        jzvdStd.setPlayCompleteListener(new MyJzvdStd.PlayCompleteListener() {
            @Override
            public void playComplete() {

            }
        });


        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //添加好友
        rlAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because isFriend is not updated after addFriend, a second tap sends the request
                // again rather than showing this toast.
                if (isFriend) {
                    ToastUtil.toast("已和对方是好友了");
                } else {
                    addFriend();
                }
            }
        });

        //送礼物
        ivSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog logic is bound to this user's username, which is fixed for the
                // screen, so one instance serves every tap.
                if (giftDialogLogic == null)
                    giftDialogLogic = new GiftDialogLogic(VideoChatDetailActivity.this, userBean.getUsername());

                giftDialogLogic.showGiftDialog();
            }
        });

        //视频聊
        rlVideoChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double gold = Double.valueOf(UserLogic.getGold());

                // Example: price 10 and balance 8 opens the buy-gold dialog, and confirming routes
                // to the buy-gold page; a balance of 10 or more starts the call.
                if (gold < goldForMinute) {
                    AlertDialogCloseUtil.showDialog(VideoChatDetailActivity.this, "金币不足，前去购买金币，才能与Ta聊天~", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                        @Override
                        public void clickListener(boolean isCancel) {
                            if (!isCancel) {
                                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                            }
                        }
                    });
                } else {
                    // isComingCall false marks this as an outgoing call; the other extras describe
                    // the callee for the call screen.
                    Intent intent = new Intent(VideoChatDetailActivity.this, VideoCallActivity.class);
                    intent.putExtra("username", userBean.getUsername());
                    intent.putExtra("nickname", userBean.getNickname());
                    intent.putExtra("url", userBean.getUrl());
                    intent.putExtra("isComingCall", false);
                    intent.putExtra("id", userBean.getId());
                    intent.putExtra("label", userBean.getBio());

                    // Flags a balance that covers less than two minutes. Price 10 and balance 15
                    // sets it, since 20 > 15; a balance of 20 does not.
                    if (goldForMinute * 2 > gold) {
                        intent.putExtra("isFirstShowGoldShortDialog", true);
                    }

                    startActivity(intent);
                }
            }
        });

    }

    private void setDataShow() {
        // The same avatar URL serves as the header image and the video thumbnail shown before
        // playback.
        Glide.with(DemoApplication.getInstance()).load(userBean.getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into(ivHead);
        Glide.with(DemoApplication.getInstance()).load(userBean.getUrl()).into(jzvdStd.thumbImageView);
        tvNickName.setText(userBean.getNickname());
        tvLabel.setText(userBean.getBio());

        // Loads the user's video with an empty title and starts it right away.
        jzvdStd.setUp(userBean.getDeo_url(), "", 0);
        jzvdStd.startVideo();

        //判断是否是好友
        Map<String, EaseUser> contacts = DemoHelper.getInstance().getContactList();
        // A null contact list is treated the same as not being a friend.
        if (contacts != null && contacts.containsKey(userBean.getUsername())) {
            ivAddFriend.setImageResource(R.mipmap.checked);
            isFriend = true;
        } else {
            ivAddFriend.setImageResource(R.mipmap.add);
            isFriend = false;
        }

    }


    /**
     * Shows the button only when the feature flag is on and the genders differ: target gender 0
     * with isGender() true, or a non-zero target gender with isGender() false.
     */
    private void showChatButton() {
        if (userBean.getGender() == 0) {
            if (UserLogic.isGender() && BaseConfig.IS_VIDEO_CHAT)
                rlVideoChatButton.setVisibility(View.VISIBLE);
            else
                rlVideoChatButton.setVisibility(View.GONE);
        } else {
            if (!UserLogic.isGender() && BaseConfig.IS_VIDEO_CHAT)
                rlVideoChatButton.setVisibility(View.VISIBLE);
            else
                rlVideoChatButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Player state follows the activity so the video pauses in the background and continues on
        // return.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every player once the screen is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 获取视频信息
     */
    private void getVideoData() {
        // With no network this returns silently, so the chat button stays hidden, likes stay
        // untappable and the price stays 0.
        if (!NetworkUtil.isNetAvailable(this))
            return;

        OkGo.<String>post("https://api.example/api/User/DeoInfo")
                .params("deoId", userBean.getDeo_id())
                .params("userId", userBean.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // A null result, which Gson gives for an empty body, falls to the generic
                        // failure toast.
                        VideoInfoRec rec = new Gson().fromJson(response.body(), VideoInfoRec.class);
                        if (rec != null) {
                            if (rec.getCode() == 200) {
                                // An isPraise of "1" means the current user has already liked this
                                // video.
                                if ("1".equals(rec.getData().getPraise().getIsPraise())) {
                                    //已点赞
                                    ivLove.setImageResource(R.mipmap.video_chat_detail_loveed);
                                    isLove = true;
                                } else {
                                    //未点赞
                                    ivLove.setImageResource(R.mipmap.video_chat_detail_love);
                                    isLove = false;
                                }

                                // Called here so the chat button appears in the same UI pass that
                                // sets goldForMinute, before any click can read the price.
                                showChatButton();
                                tvLoveNum.setText(rec.getData().getPraise().getTotalNum());
                                tvViewNum.setText(rec.getData().getViews().getTotalNum());
                                tvVideoChatPrice.setText(rec.getData().getGold() + "金币/分钟");
                                // The price string is parsed for the balance checks; for example,
                                // "10" becomes 10.0.
                                goldForMinute = Double.valueOf(rec.getData().getGold());

                                //点赞响应
                                llLove.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        love();
                                    }
                                });

                            } else {
                                // For a non-200 code the server's message is shown and nothing
                                // else is set up.
                                ToastUtil.toast(rec.getMsg());
                            }
                        } else {
                            ToastUtil.toast("获取视频信息失败");
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ToastUtil.toast("获取视频信息失败");
                    }
                });
    }

    private void love() {
        if (!NetworkUtil.isNetAvailable(this))
            return;
        // Both callbacks dismiss the progress dialog, so it cannot be left open.
        ProgressDialogUtils.showDialog(this, false);

        // The current state picks the action: a liked video sends "del", otherwise "add".
        String check = isLove ? "del" : "add";

        OkGo.<String>post("https://api.example/api/User/DeoPraise")
                .params("deoId", userBean.getDeo_id())
                .params("status", check)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A non-200 reply leaves the icon, count and isLove unchanged without
                            // a message.
                            if (jsonObject.optInt("code") == 200) {
                                // -1 marks a count that could not be read; the icon still flips,
                                // but the text is left alone.
                                int num = -1;
                                try {
                                    num = Integer.valueOf(tvLoveNum.getText().toString());
                                } catch (Exception e) {

                                }

                                // Example: liked with "12" shown becomes unliked with 11; unliked
                                // with 12 becomes liked with 13.
                                if (isLove) {
                                    isLove = false;
                                    ivLove.setImageResource(R.mipmap.video_chat_detail_love);
                                    if (num >= 0)
                                        tvLoveNum.setText((num - 1) + "");
                                } else {
                                    isLove = true;
                                    ivLove.setImageResource(R.mipmap.video_chat_detail_loveed);
                                    if (num >= 0)
                                        tvLoveNum.setText((num + 1) + "");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        ProgressDialogUtils.dismssDialog();
                    }
                });
    }

    /**
     * 添加好友
     */
    private void addFriend() {

        //如果是男，则判断是否是会员
        if (UserLogic.isGender() && !UserLogic.isVip()) {
            // Only isGender() users without VIP are stopped here; the dialog can route to the VIP
            // page, and the return skips the contact request.
            AlertDialogGoBuyVipUtil.showDialog(VideoChatDetailActivity.this, "您还不是会员，无法添加好友，开通VIP后和好友无限畅聊", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    if (!isCancel) {
                        ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                    }
                }
            });
            return;
        }

        // The username serves as the Hyphenate contact id that addContact receives.
        addContact(userBean.getUsername());
    }

    /**
     * add contact
     *
     * @param phone
     */
    private void addContact(final String phone) {
        // Unlike the other requests, this network check uses the Baidu map SDK helper and tells
        // the user when the network is down.
        if (!com.baidu.mapapi.NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }

        // A second guard against duplicate requests, checked against the live contact list; a
        // blacklisted contact gets a message about removing the block instead.
        if (DemoHelper.getInstance().getContactList().containsKey(phone)) {
            //let the user know the contact already in your contact list
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(phone)) {
                new EaseAlertDialog(this, "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可").show();
                return;
            }
            new EaseAlertDialog(this, "此用户已是你的好友").show();
            return;
        }


        ProgressDialogUtils.showDialog(this, "正在发送请求……", false);

        // The SDK call runs off the main thread, and each outcome hops back with runOnUiThread
        // because dialogs and toasts need the UI thread.
        new Thread(new Runnable() {
            public void run() {

                try {
                    //a fixed reason is sent with the request
                    EMClient.getInstance().contactManager().addContact(phone, "加个好友呗");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            // Success only means the request was sent; the other side must still
                            // accept it.
                            Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            // The SDK's error message is appended so the user sees why the request
                            // failed.
                            Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

}
