/*
 * Runs one chat screen: it hosts a ChatFragment for the conversation and serves as that fragment's
 * ChatGift callback for gifts, VIP checks and gift counts. On creation it fetches the peer's
 * profile (GetUserInfo), and sets the title, receNiceName and appUserId from it. It builds a
 * reusable gift dialog and then fetches the gift catalog and the user's gold balance
 * (GiftUserInfo). Choosing a gift posts SendPresents, and on success the fragment sends a gift
 * message. The gold balance is written back into the stored OauthTokenRec through SharedInfo each
 * time it changes, so UserLogic reads stay current. Leaving the screen is gated by the first flag,
 * which the fragment clears through first().
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.WindowSoftModeAdjustResizeExecutor;
import com.cy.yaoyue.runtimepermissions.PermissionsManager;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GoldListRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ReceiveGiftRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SendPresentsRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserInfoRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.util.EasyUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面
 *
 */
public class ChatActivity extends BaseActivity implements EaseChatFragment.ChatGift{
    /**
     * Static handle to the live chat screen, set in onCreate and cleared in onDestroy.
     */
    public static ChatActivity activityInstance;
    private EaseChatFragment chatFragment;
    String toChatUsername;//聊天对象的环信id
    private FullDialog dialog;
    /**
     * Backing list for the gift adapter; conver appends copied catalog entries to it, and the
     * adapter renders it.
     */
    private List<GoldListRec.DataBean.GiftBean> infoBeanList = new ArrayList<>();
    private BaseQuickAdapter<GoldListRec.DataBean.GiftBean, BaseViewHolder> adapter;
    /**
     * Stays 0 until a GetUserInfo response with code 200 arrives; it is sent as incomeId for gifts
     * and as userId for gift counts.
     */
    public int appUserId; //接受礼物的人
    /**
     * Taken from the "gift" extra; when true, the gift dialog opens as soon as the catalog has
     * loaded in conver.
     */
    private boolean gift;
    private FullDialog dialogMsg;
    /**
     * Peer nickname from the profile response; passed to sendGift and sendCard, and null until
     * that response succeeds.
     */
    private String receNiceName;
    private TextView tv_title;
    private ToolBar toolBar;
    /**
     * True until the fragment calls first(); while true, leaving may open the canned-message
     * dialog instead of closing.
     */
    private boolean first = true;
    /**
     * Guards the sign-up card so that it is sent only on the first profile response.
     */
    private boolean init = true;
    /**
     * Non-null only when the launching intent carries "applyId"; it decides whether a sign-up card
     * is sent.
     */
    private String applyId;
    private String themeContent;
    private String niceName;
    private int id;
    private int themeId;
    private static final int CHANGE_CONTENT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);

        //键盘弹出时调整布局
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Exposes this instance before any network call starts; onDestroy resets it.
        activityInstance = this;
        //聊天人或群id
        toChatUsername = getIntent().getExtras().getString("userId");
        applyId = getIntent().getExtras().getString("applyId",null);
        // The fragment gets this activity as its ChatGift callback before it is attached, so its
        // gift and VIP hooks reach the methods below.
        chatFragment = new ChatFragment();
        chatFragment.setGift(this);
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        toolBar = findViewById(R.id.toolBar);
        // The shared toolbar's title bar is hidden; the peer nickname goes into tv_title instead.
        toolBar.setTitleBarVisibility(false);
        tv_title = findViewById(R.id.tv_title);

        //返回键
       findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit decision as onKeyDown. If first is still true and isGender() is true,
                // a VIP sees the canned-message dialog and a non-VIP leaves at once. If isGender()
                // is false, the dialog always shows. Once first is false, the screen just
                // finishes.
                if (first){
                    //判断性别，是否为vip
                    if (UserLogic.isGender()){//是
                        if (UserLogic.isVip()){//是
                            showDialog();
                        }else {//不是
                            finish();
                        }
                    }else{//不是
                        showDialog();
                    }
                }else {
                    finish();
                }
            }
        });
        //清除按钮
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is delegated entirely to the fragment.
                chatFragment.clearMessage();
            }
        });
        gift = getIntent().getExtras().getBoolean("gift",false);
        // initDialog runs before initGold, so the dialog and adapter already exist when the
        // catalog response reaches conver and reads dialog views.
        initData("init");
        initDialog();
        initGold("init");
    }

    /**
     * Builds the gift dialog once per activity; gift(), conver and the "gold" branch of initGold
     * all reuse this same instance.
     */
    private void initDialog() {
        dialog = new FullDialog(ChatActivity.this, R.style.MyDialog);
        dialog.setContentView(R.layout.gift_dialog);

        dialog.findViewById(R.id.tv_buy_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the buy-gold page via ARouter and closes the dialog; the balance is
                // refreshed by initGold("gold") when this screen resumes.
                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                dialog.dismiss();
            }
        });
        RecyclerView recyclerGift = dialog.findViewById(R.id.recycler_view);
        // Two spans with horizontal orientation give two rows of gifts that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerGift.setLayoutManager(gridLayoutManager);
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(this, gridLayoutManager.getOrientation(), false);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        recyclerGift.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<GoldListRec.DataBean.GiftBean, BaseViewHolder>(R.layout.gift_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, GoldListRec.DataBean.GiftBean item) {
                final ImageView imageView = helper.getView(R.id.img_gift);
                // Glide is bound to the application context, so image loads are not tied to this
                // activity's lifecycle.
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(imageView);
                // The price label is the gift price passed through subZeroAndDot, followed by the
                // coin unit text.
                helper.setText(R.id.tv_gift, StringFormat.subZeroAndDot(item.getGift_price())+"金币");

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkAvailable(ChatActivity.this)) {
                            ToastUtil.toast(R.string.network_anomalies);
                            return;
                        }
                        // The affordability check uses the balance cached in the stored token, not
                        // a fresh server value. For example, a balance "50" against a price "66"
                        // gives 50 < 66, so no request is made and the buy-gold page opens. Both
                        // strings must parse as doubles, or parseDouble throws.
                        OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
                        double runMoney = Double.parseDouble(oauthTokenRec.getData().getUserinfo().getUser_gold());
                        if (runMoney >= Double.parseDouble(item.getGift_price())){
                            ProgressDialogUtils.showDialog(ChatActivity.this);
                            // Posts the recipient's appUserId and the gift id; if the profile has
                            // not loaded yet, incomeId is 0.
                            OkGo.<String>post("https://backend.example/api/Message/SendPresents")
                                    .params("incomeId",appUserId)
                                    .params("giftId",item.getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ProgressDialogUtils.dismssDialog();
                                            SendPresentsRec presentsRec = new Gson().fromJson(response.body(), SendPresentsRec.class);
                                            TextView textView = dialog.findViewById(R.id.tv_gold_num);
                                            // On code 200 the server's new balance updates both
                                            // the label and the stored token, the fragment sends
                                            // the gift message with both nicknames, and the dialog
                                            // closes.
                                            if (presentsRec.getCode() == 200){
                                                textView.setText("剩余："+StringFormat.subZeroAndDot(presentsRec.getData().getUser_gold())+"金币");
                                                oauthTokenRec.getData().getUserinfo().setUser_gold(presentsRec.getData().getUser_gold());
                                                SharedInfo.getInstance().saveEntity(oauthTokenRec);
                                                chatFragment.sendGift(UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname(),receNiceName,item.getUrl(),item.getGift_name());
                                                MobclickAgent.onEvent(mContext,"sendGift","giftId"+item.getId());
                                                dialog.dismiss();
                                            }else if (presentsRec.getCode() == 400){
                                                textView.setText("剩余："+StringFormat.subZeroAndDot(String.valueOf(runMoney))+"金币");
                                                oauthTokenRec.getData().getUserinfo().setUser_gold(presentsRec.getData().getUser_gold());
                                                SharedInfo.getInstance().saveEntity(oauthTokenRec);
                                                if (!TextUtil.isEmpty(presentsRec.getMsg())){
                                                    ToastUtil.toast(presentsRec.getMsg());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // The progress dialog shown before the request is
                                            // removed on failure too.
                                            ProgressDialogUtils.dismssDialog();
                                            super.onError(response);
                                        }
                                    });
                        }else {
                            ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                        }
                    }
                });
            }
        };
        recyclerGift.setAdapter(adapter);
    }

    /**
     * Creates a new dialog on every call, so listeners bind to fresh radio buttons each time.
     */
    private void showDialog() {
        dialogMsg = new FullDialog(ChatActivity.this, R.style.MyDialog);
        dialogMsg.setContentView(R.layout.msg_dialog);
        RadioButton rgp_msg1 = dialogMsg.findViewById(R.id.rgp_msg1);
        RadioButton rgp_msg2 = dialogMsg.findViewById(R.id.rgp_msg2);
        RadioButton rgp_msg3 = dialogMsg.findViewById(R.id.rgp_msg3);

        TextView tv_back = dialogMsg.findViewById(R.id.tv_back);
        TextView tv_send_msg = dialogMsg.findViewById(R.id.tv_send_msg);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back option leaves the chat without sending anything.
                dialogMsg.dismiss();
                finish();
            }
        });
        tv_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first checked option is sent. If none is checked, the dialog just
                // closes and the screen stays open.
                if (rgp_msg1.isChecked()){
                    chatFragment.sendTxtMessage(rgp_msg1.getText().toString());
                }else if (rgp_msg2.isChecked()){
                    chatFragment.sendTxtMessage(rgp_msg2.getText().toString());
                }else if(rgp_msg3.isChecked()){
                    chatFragment.sendTxtMessage(rgp_msg3.getText().toString());
                }
                dialogMsg.dismiss();
            }
        });
        dialogMsg.show();
    }

    /**
     * Loads the peer profile by chat username. Without a network it only toasts, leaving appUserId
     * at 0 and the title empty for the life of the activity.
     */
    private void initData(String type) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.toast(R.string.network_anomalies);
                return;
            }
            ProgressDialogUtils.showDialog(ChatActivity.this);
            OkGo.<String>post("https://backend.example/api/User/GetUserInfo")
                    .params("username",toChatUsername)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            UserInfoRec userInfoRec = new Gson().fromJson(response.body(), UserInfoRec.class);
                            // Title, receNiceName and appUserId are filled only on code 200. Other
                            // codes keep their earlier values, and code 400 additionally toasts
                            // the server message.
                            if (userInfoRec.getCode() == 200){
                                tv_title.setText(userInfoRec.getData().getNickname());
                                receNiceName = userInfoRec.getData().getNickname();
                                appUserId = userInfoRec.getData().getUser_id();
                            }else if (userInfoRec.getCode() == 400){
                                if (!TextUtil.isEmpty(userInfoRec.getMsg())){
                                    ToastUtil.toast(userInfoRec.getMsg());
                                }
                            }
                            // 报名卡片带着对方的昵称，等对方资料回来后再发
                            if (init){
                                init = false;
                                if (applyId != null){
                                    // Missing int extras read as 0, and missing strings fall back
                                    // to null.
                                    themeId = getIntent().getExtras().getInt("themeId");
                                    id = getIntent().getExtras().getInt("id");
                                    themeContent = getIntent().getExtras().getString("themeContent",null);
                                    niceName = getIntent().getExtras().getString("niceName",null);
                                    chatFragment.sendCard(themeId,id, themeContent, niceName, receNiceName, applyId,"报名通知");
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen resumes. On first start this runs right after
        // onCreate's "init" request, so two GiftUserInfo calls are in flight.
        initGold("gold");
        // Umeng page tracking; each onPageStart is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
    /**
     * Fetches the catalog and balance. "init" fills the gift list through conver; any other type
     * updates only the balance label and the stored token. Non-200 responses are ignored, and no
     * progress dialog is shown.
     */
    private void initGold(String type) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        OkGo.<String>post("https://backend.example/api/Order/GiftUserInfo")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GoldListRec goldListRec = new Gson().fromJson(response.body(), GoldListRec.class);
                        if (goldListRec.getCode() == 200){
                            if (type.equals("init")){
                                conver(goldListRec.getData());
                            }else {
                                // The dialog exists here because initDialog ran in onCreate before
                                // any resume.
                                TextView tv_gold = dialog.findViewById(R.id.tv_gold_num);
                                tv_gold.setText("剩余："+StringFormat.subZeroAndDot(goldListRec.getData().getUserWallet().getUser_gold())+"金币");
                                OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
                                oauthTokenRec.getData().getUserinfo().setUser_gold(goldListRec.getData().getUserWallet().getUser_gold());
                                SharedInfo.getInstance().saveEntity(oauthTokenRec);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sets the balance label, persists the balance, then copies each catalog gift field by field
     * into new GiftBean objects appended to infoBeanList. A catalog of 3 gifts adds 3 rows.
     * Because the list is appended rather than cleared, a second call would duplicate the rows;
     * only the "init" path calls it.
     */
    private void conver(GoldListRec.DataBean dataBean) {
        TextView textView = dialog.findViewById(R.id.tv_gold_num);
        textView.setText("剩余："+StringFormat.subZeroAndDot(dataBean.getUserWallet().getUser_gold())+"金币");
        OauthTokenRec oauthTokenRec = UserLogic.getOauthTokenRec();
        oauthTokenRec.getData().getUserinfo().setUser_gold(dataBean.getUserWallet().getUser_gold());
        SharedInfo.getInstance().saveEntity(oauthTokenRec);
        // This local list shadows the gift field, which is why the flag below is read as
        // this.gift.
        List<GoldListRec.DataBean.GiftBean> gift = dataBean.getGift();
        for (int i = 0; i < gift.size(); i++) {
            GoldListRec.DataBean.GiftBean giftBean = new GoldListRec.DataBean.GiftBean();
            giftBean.setGift_dis_price(gift.get(i).getGift_dis_price());
            giftBean.setGift_name(gift.get(i).getGift_name());
            giftBean.setGift_price(gift.get(i).getGift_price());
            giftBean.setId(gift.get(i).getId());
            giftBean.setIs_dis(gift.get(i).getIs_dis());
            giftBean.setUrl(gift.get(i).getUrl());
            infoBeanList.add(giftBean);
        }
        // The adapter holds infoBeanList itself, so a full refresh is enough to show the appended
        // rows.
        adapter.notifyDataSetChanged();

        // An intent launched with gift=true opens the dialog once the catalog is ready.
        if (this.gift){
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static handle so that no destroyed activity is reachable through it.
        activityInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // The same peer keeps this instance. A different userId, or a missing one (equals(null) is
        // false), finishes this screen and relaunches with the new intent, so onCreate reads the
        // new extras.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. If this is the task's only activity, the main screen is
        // started so the app does not close to nothing.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    public String getToChatUsername(){
        // Peer chat id as read from the launching intent.
        return toChatUsername;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Permission results are forwarded to PermissionsManager, which notifies its waiting
        // requests.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void gift() {
        dialog.show();
    }

    @Override
    public void giftNumber(String type) {
        // "giftNumber" posts ReceiveGift, updates the count, and sends a received-gift message
        // using the user's own nickname and the title text. Any other type only fetches the count
        // from GiftNum. Both send appUserId.
        if (type.equals("giftNumber")){
            OkGo.<String>post("https://backend.example/api/Message/ReceiveGift")
                    .params("userId",appUserId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ReceiveGiftRec receiveGiftRec = new Gson().fromJson(response.body(), ReceiveGiftRec.class);
                            if (receiveGiftRec.getCode() == 200){
                                chatFragment.setGiftNumber(receiveGiftRec.getData().getGift_num());
                                // The title text equals receNiceName once the profile has loaded,
                                // and is empty before that.
                                chatFragment.sendRecGift(UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname(),tv_title.getText().toString());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
        }else {
            OkGo.<String>post("https://backend.example/api/Message/GiftNum")
                    .params("userId",appUserId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ReceiveGiftRec receiveGiftRec = new Gson().fromJson(response.body(), ReceiveGiftRec.class);
                            if (receiveGiftRec.getCode() == 200){
                                chatFragment.setGiftNumber(receiveGiftRec.getData().getGift_num());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
        }
    }

    @Override
    public void first() {
        // Called by the fragment; from then on, back and the back button finish the screen
        // directly.
        first = false;
    }

    @Override
    public void goVip() {
        // A confirming, non-cancel click opens the buy-VIP page; a cancel just closes the prompt.
        AlertDialogGoBuyVipUtil.showDialog(ChatActivity.this, "您还不是会员，还不能开启聊天权限，快去开通VIP无限畅聊吧", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
            @Override
            public void clickListener(boolean isCancel) {
                if (!isCancel) {
                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                }
            }
        });
    }

    @Override
    public boolean isVip() {
        // Lets the fragment query VIP status without depending on UserLogic itself.
        return UserLogic.isVip();
    }

    @Override
    public boolean isGender() {
        // Same delegation for the gender check used in the exit decision.
        return UserLogic.isGender();
    }

    @Override
    public int getAppUserId() {
        // Returns 0 until the profile response has set it.
        return appUserId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same exit decision as the back button above.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (first){
                //判断性别，是否为vip
                if (UserLogic.isGender()){//是
                    if (UserLogic.isVip()){//是
                        showDialog();
                    }else {//不是
                        finish();
                    }
                }else{//不是
                    showDialog();
                }
            }else {
                finish();
            }
        }
        // The event is not consumed here; it is still passed to super.onKeyDown.
        return super.onKeyDown(keyCode, event);
    }
}
