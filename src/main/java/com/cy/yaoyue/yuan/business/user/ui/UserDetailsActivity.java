/*
 * Shows another user's profile screen. onCreate binds the views and a two-page pager, wires the
 * listeners that need no server data, then posts the target id to the detail endpoint. A
 * successful response goes to conver, which renders the target, caches the viewer's gold, VIP flag
 * and gender, and installs the chat, gift, add-friend, voice and video listeners that depend on
 * that data. Which call buttons appear depends on both users' genders, and each call attempt is
 * checked against the viewer's gold and settings before VoiceCallActivity or VideoCallActivity
 * starts. tab0 and tab1 keep the header indicators in step with the pager's current page.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.DemoHelper;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.ui.VideoCallActivity;
import com.cy.yaoyue.ui.VoiceCallActivity;
import com.cy.yaoyue.utils.S;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserDetailsRec;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/hnlf/user/UserDetails",extras = 1)
public class UserDetailsActivity extends BaseActivity {

    private ImageView ivMenu;
    private ImageView img_user_vip;
    //语音。视频
    private LinearLayout rlVoice,rlvideo;
    //点
    private View v_dot1,v_dot2;
    private TextView tv_light1,tv_light2,tv_dark1,tv_dark2;
    private ViewPager pager;
    private TextView tv_name;
    private CircleImageView img_head;
    private ImageView img_gender;
    private TextView tv_age;
    private TextView tv_address;
    private TextView tv_content;
    private Button btn_add_friend;
    private LinearLayout llBottom;
    private Double goldForMinute=0.0;
    private TextView tvVoice, tvvideo;
    /**
     * Target user's id, filled from the "id" extra by the generated injector, with 0 when no extra
     * is given. It is sent as userId in reqData and passed to both fragments and to the report
     * screen.
     */
    @Autowired(name = "id")
    int id;//人物id
    private LinearLayout llGender;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of isDark during the base class's onCreate
        // already sees false.
        isDark=false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // Order matters: initView binds ivMenu before setListeners uses it, and the request comes
        // last so conver finds every view already bound.
        initView();
        setListeners();
        reqData("onReceiveLocation");
    }

    /**
     * Filled in by conver. Every listener that reads them is also installed in conver, so they are
     * set before any click uses them. userGender is the viewer's own gender and username is the
     * target's IM username.
     */
    int userGender;
    String username;
    private void initView() {
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        img_user_vip = (ImageView) findViewById(R.id.img_user_vip);
        rlVoice = (LinearLayout) findViewById(R.id.rlVoice);
        rlvideo = (LinearLayout) findViewById(R.id.rlvideo);

        v_dot1 = findViewById(R.id.v_dot1);
        v_dot2 = findViewById(R.id.v_dot2);
        tv_light1 = (TextView) findViewById(R.id.tv_light1);
        tv_light2= (TextView) findViewById(R.id.tv_light2);
        tv_dark1= (TextView) findViewById(R.id.tv_dark1);
        tv_dark2= (TextView) findViewById(R.id.tv_dark2);
        tvVoice = (TextView) findViewById(R.id.tvVoice);
        tvvideo = (TextView) findViewById(R.id.tvvideo);
        llGender = (LinearLayout) findViewById(R.id.llGender);


        // Each fragment gets its own Bundle carrying the same id. Page 0 is UserDynamicFragment
        // and page 1 is UserDataFragment, and tab0/tab1 rely on that order.
        List<Fragment> fragments=new ArrayList<>();
        UserDynamicFragment userDynamicFragment=new UserDynamicFragment();
        UserDataFragment userDataFragment=new UserDataFragment();
        Bundle b = new Bundle();
        Bundle b2 = new Bundle();
        b.putInt("id", id);
        b2.putInt("id", id);
        userDynamicFragment.setArguments(b);
        userDataFragment.setArguments(b2);



        fragments.add(userDynamicFragment);
        fragments.add(userDataFragment);

        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter hands back the pre-built instances from the list, so the page count is fixed
        // at the two fragments added above.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to tab1; with two pages that can only be position
                // 1.
                if (position == 0) {
                    tab0();
                } else {
                    tab1();
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        tv_name = (TextView) findViewById(R.id.tv_name);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        img_gender = (ImageView) findViewById(R.id.img_gender);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_content= (TextView) findViewById(R.id.tv_content);
        btn_add_friend= (Button) findViewById(R.id.btn_add_friend);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
    }

    /**
     * Installs only the listeners that need no server data; those that depend on the response are
     * added later in conver.
     */
    private void setListeners() {

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping a header switches the pager through tab1 or tab0, which in turn triggers
        // onPageSelected for the new page.
        findViewById(R.id.ll_l_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab1();
            }
        });
        findViewById(R.id.ll_look_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //他的动态
                tab0();
            }
        });
// 举报
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions follow the list order, so 0 is report and 1 is cancel.
                List<String> items = new ArrayList<String>();
                items.add("举报");
                items.add("取消");
                TextSelectDialogUtil.showDialog(UserDetailsActivity.this, items, new TextSelectDialogUtil.TextSelectItemClickListener() {
                    @Override
                    public void clickListener(int position) {
                        // Only position 0 acts, opening the feedback route in report mode with the
                        // target id. Cancel falls through and does nothing here.
                        if(position == 0) {
//举报
                            ARouter.getInstance()
                                    .build("/hnlf/user/feed_back")
                                    .withBoolean("isreport", true)
                                    .withInt("id",id)
                                    .navigation();
                        }
                    }
                });
            }
        });
    }



    @SuppressLint("NewApi")
    private void reqData(final String tagLog) {
        // Without a network the request is skipped entirely. The toast is shown, no progress
        // dialog appears and the screen stays unfilled.
        if (!NetworkUtil.isNetworkAvailable(UserDetailsActivity.this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }

        // The progress dialog is dismissed in both onSuccess and onError, so each request closes
        // it however it ends.
        ProgressDialogUtils.showDialog(UserDetailsActivity.this);
        OkGo.<String>post("https://api.example/api/User/NewUserDetail")
                .params("userId",id)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 // Dismissed before parsing, so the dialog is gone even if
                                 // fromJson throws on a malformed body.
                                 ProgressDialogUtils.dismssDialog();
                                 S.out("人物主页"+response.body());
                                 Gson gson = new Gson();
                                 UserDetailsRec userDetailsRec = gson.fromJson(response.body(),UserDetailsRec.class);
                                 // Code 200 fills the screen. Code 400 with a non-empty msg shows
                                 // that msg and closes the screen. Code 400 with an empty msg, or
                                 // any other code, leaves the views unfilled and the conver
                                 // listeners uninstalled.
                                 if(userDetailsRec.getCode() == 200){
                                    conver(userDetailsRec.getData());
                                 }else if (userDetailsRec.getCode() == 400){
                                     if(!TextUtil.isEmpty(userDetailsRec.getMsg())){
                                         ToastUtil.toast(userDetailsRec.getMsg());
                                         finish();
                                    }
                                 }
                             }

                 @Override
                 public void onError(Response<String> response) {
                     super.onError(response);
                     ProgressDialogUtils.dismssDialog();
                 }
                         });
    }

    /**
     * Applies one successful detail response. data.getUserinfo() describes the logged-in viewer
     * and data.getUser() describes the profile being viewed; the checks below depend on keeping
     * the two apart.
     */
    private void conver(final UserDetailsRec.DataBean data) {
        // UserLogic's gold and VIP flag are overwritten from this response, so the add-friend and
        // call checks below use these fresh values. An is_vip of 1 counts as VIP; any other value
        // does not.
        UserLogic.setGold(data.getUserinfo().getUser_gold());// 金币
        UserLogic.setVip(data.getUserinfo().getIs_vip() == 1);
        userGender = data.getUserinfo().getGender();//自己的性别
        username = data.getUser().getUsername();

        tv_name.setText(data.getUser().getNickname());
        // Glide is bound to the application instance rather than this activity, so the load is not
        // tied to this screen's lifecycle.
        Glide.with(DemoApplication.getInstance()).load(data.getUser().getUrl()).into(img_head);
        //查看大图片
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives a one-element list holding only the avatar URL,
                // under the "preview_images" key.
                Intent intent = new Intent(UserDetailsActivity.this,PreviewImageActivity.class);
                List<Image> images = new ArrayList<>();
                Image image = new Image();
                image.setPath(data.getUser().getUrl());
                images.add(image);
                intent.putParcelableArrayListExtra("preview_images",(ArrayList)images);
                startActivity(intent);
            }
        });

//性别
        if(data.getUser().getGender()==0){
            // Gender 0 gets the girl icon on pink; every other value, including 1, gets the boy
            // icon on blue.
            img_gender.setImageResource(R.mipmap.girl2);

            llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));

        }else {
            img_gender.setImageResource(R.mipmap.boy2);

            llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }

        // Per-minute prices come from the target's voice_gold and video_gold; whether they stay
        // visible is decided just below.
        tvVoice.setText("（" + data.getUser().getVoice_gold() + "约币/分钟）");
        tvvideo.setText("（" + data.getUser().getVideo_gold() + "约币/分钟）");



        //当性别相同的时候，不显示语音和视频
        if(data.getUser().getGender() == UserLogic.getOauthTokenRec().getData().getUserinfo().getGender()){
            // The target shares the gender of the logged-in account, read from the cached OAuth
            // token, so both call entries are hidden.
            rlVoice.setVisibility(View.GONE);
            rlvideo.setVisibility(View.GONE);
        }else if (data.getUser().getGender() == 1){
            //对方是男性，显示语音和视频，不显示价格
            tvVoice.setVisibility(View.GONE);
            // Target gender 1: both call entries are shown and both prices are hidden.
            tvvideo.setVisibility(View.GONE);
            rlvideo.setVisibility(View.VISIBLE);
            rlVoice.setVisibility(View.VISIBLE);
        }else if (data.getUser().getGender() == 0){
            //对方是女性，视频按对方的视频设置显示
            rlvideo.setVisibility(data.getUser().getVideo_set().equals("1")?View.VISIBLE:View.GONE);
            // Target gender 0: voice and both price labels are shown, and video appears only when
            // the target's video_set equals "1" (for example, "0" hides it). A target whose gender
            // is neither 0 nor 1 and differs from the viewer's keeps the layout's default
            // visibility.
            rlVoice.setVisibility(View.VISIBLE);
            tvVoice.setVisibility(View.VISIBLE);
            tvvideo.setVisibility(View.VISIBLE);
        }

        if(data.getUser().getIs_vip() == 1){
            img_user_vip.setVisibility(View.VISIBLE);
        }else {
            img_user_vip.setVisibility(View.GONE);
        }
        // Age and "city-area" are concatenated as given, so a null part prints as the text "null".
        tv_age.setText(data.getUser().getAge()+"岁");
        tv_address.setText(data.getUser().getCity()+"-"+data.getUser().getArea());
        // An empty bio falls back to the fixed placeholder text.
        if(TextUtil.isEmpty(data.getUser().getBio())){
            tv_content.setText("Ta很懒，还没填写个性签名");
        }else {
            tv_content.setText(data.getUser().getBio());
        }

        // is_oneself 0 means someone else's profile, so the report menu, add-friend button and
        // bottom bar are shown. Any other value hides all three.
        if (data.getUser().getIs_oneself() == 0){

            ivMenu.setVisibility(View.VISIBLE);
            btn_add_friend.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);

            // Friend state is looked up in the local contact list keyed by IM username; the list
            // may be null, hence the guard.
            final Map<String, EaseUser> contList = DemoHelper.getInstance().getContactList();
            if(contList != null && contList.containsKey(username)){
                // Already a contact: the button shows the added label, and clearing the listener
                // makes a tap do nothing.
                btn_add_friend.setText("已加好友");
                btn_add_friend.setOnClickListener(null);
            }else {//不在联系人列表中时显示
                // Not a contact, or no contact list is available: the button invites adding, and
                // its handler chooses between the VIP dialog and sending a request.
                btn_add_friend.setText("加好友");

            btn_add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When UserLogic.isGender() is true and the viewer is not VIP, the VIP dialog
                    // replaces the request. All other viewers go straight to addContact.
                    if (UserLogic.isGender() && !UserLogic.isVip()) {
                        AlertDialogGoBuyVipUtil.showDialog(UserDetailsActivity.this, "您还不是会员，无法添加好友，开通VIP后和好友无限畅聊", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                            @Override
                            public void clickListener(boolean isClose) {
                                // Navigation happens only when isClose is false; any other choice just
                                // closes the dialog.
                                if (!isClose) {//开通vip
                                   //购买Vip界面
                                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                }
                            }
                        });
                    } else {
                        addContact(username);

                    }

                }
            });

            }
        }
        else {
            ivMenu.setVisibility(View.GONE);
            btn_add_friend.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
    //跳转聊天界面
        findViewById(R.id.rlChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat is opened by IM username rather than numeric id. The gift entry opens the
                // same chat with gift set to true.
                startActivity(new Intent(UserDetailsActivity.this, ChatActivity.class).putExtra("userId", username));
            }
        });

        //跳转礼物界面
        findViewById(R.id.ivGift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserDetailsActivity.this, ChatActivity.class).putExtra("userId", username).putExtra("gift",true));
            }
        });
//语音呼叫
        rlVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: IM connection first. Then a viewer of gender 1 needs
                // at least 10 gold, so 9.5 shows the buy-gold dialog while 10 calls straight away.
                // A viewer of gender 0 must confirm a dialog. Anyone else calls directly.
                LogUtils.e("fuck", "username="+username);
                // UserLogic.getGold() must hold a numeric string, or parseDouble throws before any
                // check runs.
                final double gold = Double.parseDouble(UserLogic.getGold());
                if (!EMClient.getInstance().isConnected())
                    ToastUtil.toast(R.string.not_connect_to_server);

                else if(userGender == 1 && gold < 10){//10约币

                    AlertDialogCloseUtil.showDialog(UserDetailsActivity.this, "金币不足，前去购买金币，才能与Ta聊天~", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                        @Override
                        public void clickListener(boolean isCancel) {
                            // Only a non-cancel choice opens the buy-gold route.
                            if (!isCancel){
                                //购买金币界面
                                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                            }

                        }
                    });
                }else if (userGender == 0 ){

                    AlertDialogCloseUtil.showDialog(UserDetailsActivity.this, "开通语音赚约币，5约币/分钟，多开多得，可以提现哦！", "开始拨打", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                        @Override
                        public void clickListener(boolean isCancel) {
                            if (!isCancel){
                                //开始语音通话
                                Intent intent = new Intent(UserDetailsActivity.this, VoiceCallActivity.class);
                                // Both voice-call paths put the same six extras, so any change to
                                // what VoiceCallActivity reads must be made in both.
                                intent.putExtra("username", username);
                                intent.putExtra("nickname", data.getUser().getNickname());
                                intent.putExtra("url", data.getUser().getUrl());
                                intent.putExtra("isComingCall", false);
                                intent.putExtra("id",data.getUser().getId());
                                intent.putExtra("label",data.getUser().getBio());
                                startActivity(intent);
                            }

                        }
                    });
                }else {
                    Intent intent = new Intent(UserDetailsActivity.this, VoiceCallActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("nickname", data.getUser().getNickname());
                    intent.putExtra("url", data.getUser().getUrl());
                    intent.putExtra("isComingCall", false);
                    intent.putExtra("id",data.getUser().getId());
                    intent.putExtra("label",data.getUser().getBio());
                    startActivity(intent);
                }
            }
        });
//视频呼叫
        rlvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final double gold = Double.parseDouble(UserLogic.getGold());
                // The threshold here is the target's video_gold rather than a fixed 10. With
                // video_gold "20", a gender-1 viewer holding 15 gold gets the buy-gold dialog.
                // video_gold must parse as an int, or parseInt throws.
                if (userGender == 1 && gold < Integer.parseInt(data.getUser().getVideo_gold())) {
                    AlertDialogCloseUtil.showDialog(UserDetailsActivity.this, "金币不足，前去购买金币，才能与Ta聊天~", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                        @Override
                        public void clickListener(boolean isCancel) {
                            if (!isCancel) {
                                //购买金币界面
                                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                            }

                        }
                    });
                } else if (userGender == 0 && Integer.parseInt(data.getUserinfo().getVideo_set()) == 0) {

                    // A gender-0 viewer whose own video_set, taken from userinfo, parses to 0 is
                    // sent to the charge-settings screen instead of calling. Other values fall
                    // through to the call.
                    AlertDialogCloseUtil.showDialog(UserDetailsActivity.this, "开启是否收费设置后,才可以发起视频", "确定", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                        @Override
                        public void clickListener(boolean isCancel) {
                            if (!isCancel) {
                                //语音视频收费设置界面
                                ARouter.getInstance().build("/hnlf/user/MyVoiceVideoChatSetting").navigation();
                            }

                        }
                    });
                } else {
                    // All remaining cases, including viewers whose gender is neither 0 nor 1,
                    // start the video call directly.
                    Intent intent = new Intent(UserDetailsActivity.this, VideoCallActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("nickname", data.getUser().getNickname());
                    intent.putExtra("url", data.getUser().getUrl());
                    intent.putExtra("isComingCall", false);
                    intent.putExtra("id", data.getUser().getId());
                    intent.putExtra("label", data.getUser().getBio());
                    // The extra is added only when twice goldForMinute exceeds the target's
                    // per-minute video price.
                    if ((goldForMinute * 2) > Integer.parseInt(data.getUser().getVideo_gold()))
                        intent.putExtra("isFirstShowGoldShortDialog", true);
                    startActivity(intent);
                }
            }
        });

    }



    /**
     * add contact
     * 添加联系人
     * @param username
     */
    private void addContact(final String username) {
        // The network check runs before the contact check, so an offline user never sees the
        // already-friend dialogs.
        if(!NetworkUtil.isNetworkAvailable(UserDetailsActivity.this)){
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // Existing contacts split two ways: a name also on the IM blacklist gets one message, and
        // any other contact gets the already-friend message. Both return without sending.
        if(DemoHelper.getInstance().getContactList().containsKey(username)){
            //let the user know the contact already in your contact list
            if(EMClient.getInstance().contactManager().getBlackListUsernames().contains(username)){

                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        // The dialog is raised on the main thread before the worker starts, and it is dismissed in
        // both worker outcomes.
        ProgressDialogUtils.showDialog(UserDetailsActivity.this, getResources().getString(R.string.Is_sending_a_request), false);

        // The IM SDK's addContact blocks on the network, so it runs on a plain background thread.
        // The thread keeps a reference to this activity until it finishes.
        new Thread(new Runnable() {
            public void run() {

                try {
                    EMClient.getInstance().contactManager().addContact(username, getResources().getString(R.string.Add_a_friend));
                    // Dialogs and toasts are touched only from the main thread, hence
                    // runOnUiThread for both results.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.send_successful), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    // Any exception counts as a failure, and its message is appended to the
                    // failure text.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ProgressDialogUtils.dismssDialog();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Request_add_buddy_failure) + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Marks page 0 as selected: dot 1 and dark label 1 are shown, and light label 2 marks the
     * other tab. When called from onPageSelected, setCurrentItem targets the page already shown,
     * so ViewPager does not fire the listener again and no loop occurs.
     */
    public  void tab0(){
        v_dot1.setVisibility(View.VISIBLE);
        v_dot2.setVisibility(View.GONE);
        tv_dark1.setVisibility(View.VISIBLE);
        tv_dark2.setVisibility(View.GONE);
        tv_light1.setVisibility(View.GONE);
        tv_light2.setVisibility(View.VISIBLE);
        pager.setCurrentItem(0);
    }
    /**
     * Mirror of tab0 for page 1. The two methods must keep setting the same six views to opposite
     * states.
     */
    public  void tab1(){
        v_dot1.setVisibility(View.GONE);
        v_dot2.setVisibility(View.VISIBLE);
        tv_dark1.setVisibility(View.GONE);
        tv_dark2.setVisibility(View.VISIBLE);
        tv_light1.setVisibility(View.VISIBLE);
        tv_light2.setVisibility(View.GONE);
        pager.setCurrentItem(1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same canonical class name as the page
        // name, so the pair must stay matched to record time spent on this screen.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
