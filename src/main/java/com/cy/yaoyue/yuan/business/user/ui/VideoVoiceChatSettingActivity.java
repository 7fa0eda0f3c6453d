/*
 * Fetches the user's audio and video chat settings each time the screen resumes and builds one row
 * per setting item from the reply, with nested level options inside each row. Tapping a row's
 * switch or one of its level options posts a level id through modifyData, or an empty id to turn
 * the setting off. A 200 reply makes modifyData call getSettingInfo again, so showData rebuilds
 * the whole list from fresh server state. When an item's opening condition is not met, tapping its
 * switch shows a certification dialog, which may route to another screen instead of posting
 * anything.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ChatSettingInfoRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCertificationUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频聊天视频音频设置页
 */
@Route(extras = 1, path = "/hnlf/user/MyVoiceVideoChatSetting")
public class VideoVoiceChatSettingActivity extends BaseActivity {
    /**
     * Container that showData clears and refills; it holds one inflated row per setting item, and
     * each row has its own nested level list.
     */
    LinearLayout llDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_voice_chat_setting);
        setViews();
    }

    private void setViews() {
        llDatas = (LinearLayout) findViewById(R.id.llDatas);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list when the user comes back from the
        // screens the certification dialog opens, so a newly met condition shows up.
        getSettingInfo();
    }

    /**
     * 获取设置信息
     */
    private void getSettingInfo() {
        // With no network the request is skipped silently, and the list keeps whatever it last
        // showed.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        OkGo.<String>post("https://api.server.example/api/Av/SetAudio")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into ChatSettingInfoRec; only code 200 renders data,
                        // and any other code shows the server's msg as a toast.
                        ChatSettingInfoRec chatSettingInfoRec = new Gson().fromJson(response.body(), ChatSettingInfoRec.class);
                        if (chatSettingInfoRec.getCode() == 200) {
                            showData(chatSettingInfoRec.getData());
                        } else {
                            ToastUtil.toast(chatSettingInfoRec.getMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.toast("获取设置信息失败，请稍后重试");
                    }
                });
    }

    /**
     * 展示数据
     */
    private void showData(ChatSettingInfoRec.DataBean data) {
        // Clearing first lets repeated calls from onResume and after each change rebuild the list
        // without stacking duplicate rows.
        llDatas.removeAllViews();
        if (data.getInfo() != null && data.getInfo().size() > 0)
            for (int i = 0; i < data.getInfo().size(); i++) {
                final ChatSettingInfoRec.DataBean.InfoBean infoBean = data.getInfo().get(i);
                // Each item gets a fresh row view, and its listeners capture this infoBean, so
                // they act on the state from this fetch until the next rebuild.
                View viewItemOne = View.inflate(this, R.layout.item_chat_setting_one, null);

                //第一项不显示这个TextView
                TextView tvColor = (TextView) viewItemOne.findViewById(R.id.tvColor);
                if (i == 0) {
                    tvColor.setVisibility(View.GONE);
                }
                TextView tvTitle = (TextView) viewItemOne.findViewById(R.id.tvTitle);
                ImageView ivSwitch = (ImageView) viewItemOne.findViewById(R.id.ivSwitch);
                LinearLayout llLevels = (LinearLayout) viewItemOne.findViewById(R.id.llLevels);
                tvTitle.setText(infoBean.getTitle());
                if ("1".equals(infoBean.getIsOpen())) {  //是否有开关按钮： 1：有 0：无
                    LogUtils.e("fuck", "有开启按钮");
                    ivSwitch.setVisibility(View.VISIBLE);
                    if ("1".equals(infoBean.getIsGetOpen()))
                        ivSwitch.setImageResource(R.mipmap.switch_button_check);//是否开启：0：未开启 1：已开启
                    else {
                        ivSwitch.setImageResource(R.mipmap.switch_button_uncheck);
                    }
                    ivSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only openStatus "1" lets the switch post a change; any other value
                            // shows the dialog below instead.
                            if ("1".equals(infoBean.getOpenStatus())) {  //开启条件：1已认证 2实名认证 3真实认证
                                // When the setting is already on, an empty id is posted; when it
                                // is off, the first level's id is posted, so turning it on selects
                                // level one. If the item has no levels, tapping while off does
                                // nothing.
                                if ("1".equals(infoBean.getIsGetOpen())) //是否开启：0：未开启 1：已开启
                                    modifyData("");
                                else {  //默认第一个
                                    if (infoBean.getLevel() != null && infoBean.getLevel().size() > 0) {
                                        modifyData(infoBean.getLevel().get(0).getId() + "");
                                    }
                                }
                            } else {
                                AlertDialogCertificationUtil.showDialog(VideoVoiceChatSettingActivity.this, infoBean.getCueWords(), infoBean.getButton(), new AlertDialogCertificationUtil.AlertDialogImageClickListener() {
                                    @Override
                                    public void clickListener(boolean isKnown) {
                                        // isKnown false means the dialog's action button was
                                        // chosen; openStatus "2" and "3" each route to a different
                                        // screen, and other values only close the dialog.
                                        if (!isKnown) {
                                            if ("2".equals(infoBean.getOpenStatus())) {  //跳转信息完善页
                                                ARouter.getInstance().build("/hnlf/user/information").navigation();
                                            }
                                            if ("3".equals(infoBean.getOpenStatus())) {  //跳转专属认证
                                                ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 0).navigation();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {  //没有开关按钮，收起来收起来！
                    ivSwitch.setVisibility(View.GONE);
                }

                if (infoBean.getLevel() != null && infoBean.getLevel().size() > 0)
                    for (final ChatSettingInfoRec.DataBean.InfoBean.LevelBean levelBean : infoBean.getLevel()) {
                        View viewItemTwo = View.inflate(this, R.layout.item_chat_setting_two, null);
                        TextView tvLabel = (TextView) viewItemTwo.findViewById(R.id.tvLabel);
                        final ImageView ivSelect = (ImageView) viewItemTwo.findViewById(R.id.ivSelect);
                        tvLabel.setText(levelBean.getContent());
                        if ("1".equals(levelBean.getIsRadio())) {  //二级等级单选框是否展示： 1展示   0不展示
                            ivSelect.setVisibility(View.VISIBLE);
                            // Both strings are parsed once when the row is built and captured for
                            // the click handler. For example, total_time 30 and time 60 gives 30 <
                            // 60, so an unchecked option is drawn in the lighter grey, and if
                            // isTime is "1", tapping it shows the duration dialog.
                            final long total_time = Long.valueOf(infoBean.getTotal_time());
                            final long time = Long.valueOf(levelBean.getTime());
                            if ("1".equals(levelBean.getIsChecked())) { //二级等级单选框是否选中 1选中   0没选
                                ivSelect.setImageResource(R.mipmap.checked);
                                tvLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                            } else { //未选中：时长不足该选项要求时用浅灰字，否则用灰字，单选框均为空心
                                if (total_time < time) {
                                    ivSelect.setImageResource(R.mipmap.uncheck);
                                    tvLabel.setTextColor(Color.parseColor("#cccccc"));
                                } else {
                                    ivSelect.setImageResource(R.mipmap.uncheck);
                                    tvLabel.setTextColor(Color.parseColor("#999999"));
                                }

                            }
                            //是否超过时长限制  0不需要：1需要
                            viewItemTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Level choices are ignored while the setting is off; the
                                    // switch must be turned on first, which itself selects the
                                    // first level.
                                    if ("0".equals(infoBean.getIsGetOpen())) { //是否开启：0：未开启 1：已开启
                                        return;
                                    }
                                    // The duration check applies only when isTime is "1";
                                    // otherwise any visible option can be chosen whatever
                                    // total_time is.
                                    if ("1".equals(levelBean.getIsTime())) {
                                        if (total_time < time) {
                                            AlertDialogCloseUtil.showDialog(VideoVoiceChatSettingActivity.this, "您通话时长不符合规定时长，您还不能选择", "确定", null);
                                            return;
                                        }
                                    }
                                    // The level's id is posted even when this option is already
                                    // the checked one.
                                    modifyData(levelBean.getId() + "");
                                }
                            });
                        } else {
                            ivSelect.setVisibility(View.GONE);
                        }

                        // Level rows go into this item's own llLevels, and the item is added to
                        // llDatas only after all its levels are built.
                        llLevels.addView(viewItemTwo);
                    }

                llDatas.addView(viewItemOne);
            }
    }

    /**
     * 修改接口
     */
    private void modifyData(String id) {
        // Same silent skip as the fetch: no progress dialog, no request and no message.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onError, so it closes whichever
        // way the request ends.
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.server.example/api/Av/videoSet")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code 200 triggers a refetch, which redraws the switch and
                            // checkmarks from server state; any other code leaves the list
                            // unchanged with no message, and an unparsable body is only logged.
                            if (jsonObject.optInt("code") == 200) {
                                getSettingInfo();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ProgressDialogUtils.dismssDialog();
                    }
                });
    }


}
