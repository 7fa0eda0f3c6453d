/*
 * Shows one invitation in detail. On create it reads the stored location, builds a header of
 * profile and invitation fields above a list of applicants, then posts the invitation id and
 * location to NewInviteInfo and fills everything from the reply. When the reply's oneself is 1,
 * the applicant rows and a total are shown, and each row's two checkboxes post Consent requests
 * and, on success, send an instant message to that applicant. Otherwise a bottom button, gated by
 * the sign flag, posts an application and opens a chat screen on success. initView must run before
 * initData because the reply handler writes into the views and the adapter that initView creates.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ApplyRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ConsentRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SignUpBlindRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter maps this path to the activity; the extras integer is stored in the route's metadata,
 * where route interceptors can read it.
 */
@Route(path = "/hnlf/user/SignUpBlind", extras = 1)
public class SignUpBlindActivity extends BaseActivity {
    /**
     * Inflated separately and added to the adapter as the list header, so every profile and
     * invitation widget lives inside it and must be looked up through it, not through the
     * activity.
     */
    private View headerView;
    private RecyclerView recycler_view;
    private CircleImageView img_head;
    /**
     * tv_animal_sign through tv_other_assets are filled by assignmentView in group 0 and the
     * tv_blind_* views in group 1; the remaining views are set directly in conver.
     */
    private TextView tv_name,tv_distance,tv_total,tv_remarks,tv_married,tv_parents,tv_only,tv_registration,
            tv_now_in,tv_height,tv_weight,tv_income,tv_school,tv_love,tv_marriage,tv_children,tv_drinking,
            tv_health,tv_animal_sign,tv_constellation,tv_blood_type,tv_national,tv_religious,tv_professional,
            tv_hand,tv_smoking,tv_character,tv_defects,tv_movement,tv_tourism,tv_interest,tv_estate,tv_loan,
            tv_fate,tv_car,tv_other_assets,tv_blind_residence,tv_blind_income,tv_blind_school,tv_blind_marriage,
            tv_blind_housing,tv_blind_children,tv_blind_animal_sign,tv_blind_height,tv_blind_weight;
    private ImageView img_gender,img_vip,img_photo;
    /**
     * Built over the same applyList instance, so conver appends to applyList and then calls
     * notifyDataSetChanged instead of passing the adapter a new list.
     */
    private BaseQuickAdapter<SignUpBlindRec.DataBean.ApplyBean.ListBean, BaseViewHolder> adapter;
    private List<SignUpBlindRec.DataBean.ApplyBean.ListBean> applyList = new ArrayList<>();
    /**
     * Each ll_* wraps one optional field row and is hidden when its value is empty; ll_count1 and
     * ll_count2 are the section containers, hidden when no row of their group had a value.
     */
    private LinearLayout ll_animal_sign,ll_constellation,ll_blood_type,ll_national,ll_religious,ll_professional,
            ll_hand,ll_smoking,ll_character,ll_defects,ll_movement,ll_tourism,ll_interest,ll_estate,ll_loan,
            ll_fate,ll_car,ll_other_assets,ll_blind_residence,ll_blind_income,ll_blind_school,ll_blind_marriage,
            ll_blind_housing,ll_blind_children,ll_blind_animal_sign,ll_blind_height,ll_blind_weight,
            ll_count1,ll_count2;
    /**
     * Bottom button whose label, colour and click action depend on the reply's is_apply value; it
     * is shown only when oneself is not 1.
     */
    private TextView tvToSignUp;
    /**
     * Filled by the generated injector from the "id" extra and left at 0 when that extra is
     * missing; it is sent as inviteId to NewInviteInfo and passed on as "id" to the chat screen.
     */
    @Autowired(name = "id")
    int id;
    /**
     * userName is the invitation user's username, used as the chat target; themeContent comes from
     * the invitation; lat and lon are the stored coordinates sent with the detail request.
     */
    private String userName,themeContent,lat,lon;
    /**
     * invite_id and theme_id are set in conver and later read by the row click handlers for
     * message attributes; count1 and count2 count non-empty optional fields per group, starting at
     * zero.
     */
    private int invite_id,theme_id,count1 = 0,count2 = 0;
    /**
     * Gates the apply button: while true a click posts Apply, while false a click does nothing. It
     * starts true, so an is_apply value outside "0" to "3" leaves the button active.
     */
    private boolean sign = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_blind);
        // Read with an empty-string default, so when nothing is stored the detail request sends
        // empty lat and lon values.
        lat = (String) SharedInfo.getInstance().getValue("latitude","");
        lon = (String) SharedInfo.getInstance().getValue("longitude","");
        // Must come before initData: the reply handler writes into header widgets, the adapter and
        // tvToSignUp, and all of them are created here.
        initView();
        initData();
    }
    private void initView() {
        // Inflated with no parent; the adapter attaches it when addHeaderView runs at the end of
        // this method.
        headerView = getLayoutInflater().inflate(R.layout.recycler_head_view_sign_up_blind, null);
        img_head = (CircleImageView) headerView.findViewById(R.id.img_head);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        img_gender = (ImageView) headerView.findViewById(R.id.img_gender);
        img_vip = (ImageView) headerView.findViewById(R.id.img_user_vip);
        tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
        tv_total = (TextView) headerView.findViewById(R.id.tv_total);
        img_photo = (ImageView) headerView.findViewById(R.id.img_photo);
        tv_remarks = (TextView) headerView.findViewById(R.id.tv_remarks);
        tv_married = (TextView) headerView.findViewById(R.id.tv_married);
        tv_parents = (TextView) headerView.findViewById(R.id.tv_parents);
        tv_only = (TextView) headerView.findViewById(R.id.tv_only);
        tv_registration = (TextView) headerView.findViewById(R.id.tv_registration);
        tv_now_in = (TextView) headerView.findViewById(R.id.tv_now_in);
        tv_height = (TextView) headerView.findViewById(R.id.tv_height);
        tv_weight = (TextView) headerView.findViewById(R.id.tv_weight);
        tv_income = (TextView) headerView.findViewById(R.id.tv_income);
        tv_school = (TextView) headerView.findViewById(R.id.tv_school);
        tv_love = (TextView) headerView.findViewById(R.id.tv_love);
        tv_marriage = (TextView) headerView.findViewById(R.id.tv_marriage);
        tv_children = (TextView) headerView.findViewById(R.id.tv_children);
        tv_drinking = (TextView) headerView.findViewById(R.id.tv_drinking);
        tv_health = (TextView) headerView.findViewById(R.id.tv_health);
        ll_count1 = (LinearLayout) headerView.findViewById(R.id.ll_count1);
        ll_count2 = (LinearLayout) headerView.findViewById(R.id.ll_count2);
        ll_animal_sign = (LinearLayout) headerView.findViewById(R.id.ll_animal_sign);
        tv_animal_sign = (TextView) headerView.findViewById(R.id.tv_animal_sign);
        ll_constellation = (LinearLayout) headerView.findViewById(R.id.ll_constellation);
        tv_constellation = (TextView) headerView.findViewById(R.id.tv_constellation);
        ll_blood_type = (LinearLayout) headerView.findViewById(R.id.ll_blood_type);
        tv_blood_type = (TextView) headerView.findViewById(R.id.tv_blood_type);
        ll_national = (LinearLayout) headerView.findViewById(R.id.ll_national);
        tv_national = (TextView) headerView.findViewById(R.id.tv_national);
        ll_religious = (LinearLayout) headerView.findViewById(R.id.ll_religious);
        tv_religious = (TextView) headerView.findViewById(R.id.tv_religious);
        ll_professional = (LinearLayout) headerView.findViewById(R.id.ll_professional);
        tv_professional = (TextView) headerView.findViewById(R.id.tv_professional);
        ll_hand = (LinearLayout) headerView.findViewById(R.id.ll_hand);
        tv_hand = (TextView) headerView.findViewById(R.id.tv_hand);
        ll_smoking = (LinearLayout) headerView.findViewById(R.id.ll_smoking);
        tv_smoking = (TextView) headerView.findViewById(R.id.tv_smoking);
        ll_character = (LinearLayout) headerView.findViewById(R.id.ll_character);
        tv_character = (TextView) headerView.findViewById(R.id.tv_character);
        ll_defects = (LinearLayout) headerView.findViewById(R.id.ll_defects);
        tv_defects = (TextView) headerView.findViewById(R.id.tv_defects);
        ll_movement = (LinearLayout) headerView.findViewById(R.id.ll_movement);
        tv_movement = (TextView) headerView.findViewById(R.id.tv_movement);
        ll_tourism = (LinearLayout) headerView.findViewById(R.id.ll_tourism);
        tv_tourism = (TextView) headerView.findViewById(R.id.tv_tourism);
        ll_interest = (LinearLayout) headerView.findViewById(R.id.ll_interest);
        tv_interest = (TextView) headerView.findViewById(R.id.tv_interest);
        ll_estate = (LinearLayout) headerView.findViewById(R.id.ll_estate);
        tv_estate = (TextView) headerView.findViewById(R.id.tv_estate);
        ll_loan = (LinearLayout) headerView.findViewById(R.id.ll_loan);
        tv_loan = (TextView) headerView.findViewById(R.id.tv_loan);
        ll_fate = (LinearLayout) headerView.findViewById(R.id.ll_fate);
        tv_fate = (TextView) headerView.findViewById(R.id.tv_fate);
        ll_car = (LinearLayout) headerView.findViewById(R.id.ll_car);
        tv_car = (TextView) headerView.findViewById(R.id.tv_car);
        ll_other_assets = (LinearLayout) headerView.findViewById(R.id.ll_other_assets);
        tv_other_assets = (TextView) headerView.findViewById(R.id.tv_other_assets);
        ll_blind_residence = (LinearLayout) headerView.findViewById(R.id.ll_blind_residence);
        tv_blind_residence = (TextView) headerView.findViewById(R.id.tv_blind_residence);
        ll_blind_income = (LinearLayout) headerView.findViewById(R.id.ll_blind_income);
        tv_blind_income = (TextView) headerView.findViewById(R.id.tv_blind_income);
        ll_blind_school = (LinearLayout) headerView.findViewById(R.id.ll_blind_school);
        tv_blind_school = (TextView) headerView.findViewById(R.id.tv_blind_school);
        ll_blind_marriage = (LinearLayout) headerView.findViewById(R.id.ll_blind_marriage);
        tv_blind_marriage = (TextView) headerView.findViewById(R.id.tv_blind_marriage);
        ll_blind_housing = (LinearLayout) headerView.findViewById(R.id.ll_blind_housing);
        tv_blind_housing = (TextView) headerView.findViewById(R.id.tv_blind_housing);
        ll_blind_children = (LinearLayout) headerView.findViewById(R.id.ll_blind_children);
        tv_blind_children = (TextView) headerView.findViewById(R.id.tv_blind_children);
        ll_blind_animal_sign = (LinearLayout) headerView.findViewById(R.id.ll_blind_animal_sign);
        tv_blind_animal_sign = (TextView) headerView.findViewById(R.id.tv_blind_animal_sign);
        ll_blind_height = (LinearLayout) headerView.findViewById(R.id.ll_blind_height);
        tv_blind_height = (TextView) headerView.findViewById(R.id.tv_blind_height);
        ll_blind_weight = (LinearLayout) headerView.findViewById(R.id.ll_blind_weight);
        tv_blind_weight = (TextView) headerView.findViewById(R.id.tv_blind_weight);
        // The list belongs to the activity layout, so unlike the header widgets it is found on the
        // activity.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        // Stops the list from passing scroll events to a nested-scrolling parent. setHasFixedSize
        // above tells the RecyclerView that adapter changes do not alter its own size.
        recycler_view.setNestedScrollingEnabled(false);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(manager1);
        // Draws the horizontal divider drawable between rows, with the orientation taken from the
        // vertical layout manager.
        MyDividerItemDecoration divider1 = new MyDividerItemDecoration(this, manager1.getOrientation(), false);
        divider1.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        recycler_view.addItemDecoration(divider1);
        // Binds one applicant row: avatar, nickname, gender icon, age, and city plus area. On
        // every bind it sets new click listeners on both checkboxes that capture this row's item
        // and holder, then sets the checkbox state from the item's status. Because rows are
        // recycled, replacing the listeners on each bind makes a click act on the item the row
        // currently shows.
        adapter = new BaseQuickAdapter<SignUpBlindRec.DataBean.ApplyBean.ListBean, BaseViewHolder>(R.layout.ti_sign_up_recycler_item, applyList) {
            @Override
            protected void convert(BaseViewHolder helper, SignUpBlindRec.DataBean.ApplyBean.ListBean item) {
                ImageView item_img_head = (ImageView) helper.getView(R.id.item_img_head);
                Glide.with(SignUpBlindActivity.this).load(item.getUrl()).into(item_img_head);
                helper.setText(R.id.item_tv_name, item.getNickname());
                ImageView item_img_gender = (ImageView) helper.getView(R.id.item_img_gender);
                // Gender 0 selects one icon; any other value, including unexpected ones, selects
                // the other.
                if(item.getGender() == 0){
                    item_img_gender.setImageResource(R.mipmap.girl2);
                } else {
                    item_img_gender.setImageResource(R.mipmap.boy2);
                }
                // Age gets a fixed suffix. City and area are joined with no separator, so city "A"
                // and area "B" display as "AB".
                helper.setText(R.id.item_tv_age, item.getAge() + "岁");
                helper.setText(R.id.item_tv_distance, item.getCity() + item.getArea());
                // Declared final so the click and response callbacks can reset the checkbox states
                // once the server replies.
                final CheckBox item_cb_agreed = (CheckBox) helper.getView(R.id.item_cb_agreed);
                helper.getAdapterPosition();
                final CheckBox item_cb_consider = (CheckBox) helper.getView(R.id.item_cb_consider);
                // Agree click posts Consent type 1 for this application while a progress dialog is
                // shown. On code 200 it messages the applicant and then branches on is_status: 2
                // asks about adding a gift, and 1 marks the row agreed immediately. On code 400
                // with a message it shows that message; any other code only dismisses the progress
                // dialog.
                item_cb_agreed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProgressDialogUtils.showDialog(SignUpBlindActivity.this);
                        OkGo.<String>post("https://api.example/api/Invite/Consent")
                                .params("type", 1)
                                .params("applyId", item.getApply_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        // getData is read only after code 200 is confirmed.
                                        ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                        if (rec.getCode() == 200) {
                                            // Text message to the applicant's username with notice
                                            // attributes. noticeState "1" marks the agree path,
                                            // while the consider path sends "2" with the same
                                            // attributes otherwise. It is sent before is_status is
                                            // checked, so it goes out even when the gift question
                                            // follows.
                                            EMMessage message = EMMessage.createTxtSendMessage("报名通知", item.getUsername());
                                            message.setAttribute("noticeExtType", true);
                                            message.setAttribute("noticeSerialNumber", 1);
                                            message.setAttribute("noticeTheme", theme_id);
                                            message.setAttribute("noticeId", item.getApply_id());
                                            message.setAttribute("noticeInviteId", invite_id);
                                            message.setAttribute("noticeState", "1");
                                            // The sender's nickname comes from the stored login
                                            // token record.
                                            message.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                            message.setAttribute("noticeRecevideName", item.getNickname());
                                            EMClient.getInstance().chatManager().sendMessage(message);
                                            // is_status 2 opens a dialog that cannot be cancelled,
                                            // so the user must press one of the two buttons. Each
                                            // button posts its own Consent request for the same
                                            // applyId.
                                            if (rec.getData().getIs_status() == 2) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(SignUpBlindActivity.this);
                                                dialog.setCancelable(false);
                                                dialog.setTitle("是否追加礼物");
                                                // Positive button posts Consent type 3. On code 200,
                                                // is_status 1 switches the row to the agreed state
                                                // and confirms with a toast, and is_status 3 opens
                                                // the buy-gold route and shows a toast about
                                                // insufficient coins. The progress dialog is
                                                // dismissed on both success and error.
                                                dialog.setPositiveButton("赠送", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        ProgressDialogUtils.showDialog(SignUpBlindActivity.this);
                                                        OkGo.<String>post("https://api.example/api/Invite/Consent")
                                                                .params("type", 3)
                                                                .params("applyId", item.getApply_id())
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(Response<String> response) {
                                                                        ProgressDialogUtils.dismssDialog();
                                                                        // dialog here is the button's DialogInterface
                                                                        // parameter, which shadows the builder of the same
                                                                        // name.
                                                                        dialog.dismiss();
                                                                        ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                                                        if (rec.getCode() == 200) {
                                                                            if (rec.getData().getIs_status() == 1) {
                                                                                ToastUtil.toast("追加礼物成功");
                                                                                // Agreed state: both checkboxes are unchecked and
                                                                                // removed from the layout, and the agreed label is
                                                                                // shown. These are the same three steps the bind
                                                                                // uses for any status other than "0" and "2".
                                                                                item_cb_agreed.setChecked(false);
                                                                                item_cb_agreed.setVisibility(View.GONE);
                                                                                item_cb_consider.setChecked(false);
                                                                                item_cb_consider.setVisibility(View.GONE);
                                                                                helper.setVisible(R.id.item_tv_agreed, true);
                                                                            } else if (rec.getData().getIs_status() == 3) {
                                                                                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                                                                ToastUtil.toast("金币不足");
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
                                                });
                                                // Negative button closes the question first, then
                                                // posts Consent type 4. The row becomes agreed only
                                                // when the code is 200 and is_status is 1; otherwise
                                                // it stays as it was.
                                                dialog.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        ProgressDialogUtils.showDialog(SignUpBlindActivity.this);
                                                        OkGo.<String>post("https://api.example/api/Invite/Consent")
                                                                .params("type", 4)
                                                                .params("applyId", item.getApply_id())
                                                                .execute(new StringCallback() {
                                                                    @Override
                                                                    public void onSuccess(Response<String> response) {
                                                                        ProgressDialogUtils.dismssDialog();
                                                                        ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                                                        if (rec.getCode() == 200 && rec.getData().getIs_status() == 1) {
                                                                            item_cb_agreed.setChecked(false);
                                                                            item_cb_agreed.setVisibility(View.GONE);
                                                                            item_cb_consider.setChecked(false);
                                                                            item_cb_consider.setVisibility(View.GONE);
                                                                            helper.setVisible(R.id.item_tv_agreed, true);
                                                                        }
                                                                        dialog.dismiss();
                                                                    }

                                                                    @Override
                                                                    public void onError(Response<String> response) {
                                                                        ProgressDialogUtils.dismssDialog();
                                                                        super.onError(response);
                                                                    }
                                                                });
                                                    }
                                                });
                                                dialog.show();
                                            } else if (rec.getData().getIs_status() == 1) {
                                                item_cb_agreed.setChecked(false);
                                                item_cb_agreed.setVisibility(View.GONE);
                                                item_cb_consider.setChecked(false);
                                                item_cb_consider.setVisibility(View.GONE);
                                                helper.setVisible(R.id.item_tv_agreed, true);
                                            }
                                        } else if (rec.getCode() == 400 && !TextUtil.isEmpty(rec.getMsg())) {
                                            ToastUtil.toast(rec.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // The progress dialog is dismissed before the default
                                        // error handling, so a failed request does not leave it on
                                        // screen.
                                        ProgressDialogUtils.dismssDialog();
                                        super.onError(response);
                                    }
                                });
                    }
                });

                // Consider click does nothing when the item's status is already "2", which
                // requires a non-null status. Otherwise it posts Consent type 2. On code 200 both
                // checkboxes are shown with consider checked, the agreed label is hidden, and a
                // message with noticeState "2" goes to the applicant.
                item_cb_consider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.getStatus().equals("2")) {
                            ProgressDialogUtils.showDialog(SignUpBlindActivity.this);
                            OkGo.<String>post("https://api.example/api/Invite/Consent")
                                    .params("type", 2)
                                    .params("applyId", item.getApply_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ProgressDialogUtils.dismssDialog();
                                            // Parsed as the generic HttpResult, because only code
                                            // and msg are read.
                                            HttpResult result = new Gson().fromJson(response.body(), HttpResult.class);
                                            if (result.getCode() == 200) {
                                                item_cb_agreed.setChecked(false);
                                                item_cb_agreed.setVisibility(View.VISIBLE);
                                                item_cb_consider.setChecked(true);
                                                item_cb_consider.setVisibility(View.VISIBLE);
                                                helper.setVisible(R.id.item_tv_agreed, false);
                                                EMMessage message = EMMessage.createTxtSendMessage("报名通知", item.getUsername());
                                                message.setAttribute("noticeExtType", true);
                                                message.setAttribute("noticeSerialNumber", 1);
                                                message.setAttribute("noticeTheme", theme_id);
                                                message.setAttribute("noticeId", item.getApply_id());
                                                message.setAttribute("noticeInviteId", invite_id);
                                                message.setAttribute("noticeState", "2");
                                                message.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                                message.setAttribute("noticeRecevideName", item.getNickname());
                                                EMClient.getInstance().chatManager().sendMessage(message);
                                            } else if (result.getCode() == 400 && !TextUtil.isEmpty(result.getMsg())) {
                                                ToastUtil.toast(result.getMsg());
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
                });

                // Initial state from the status string: "0" shows both checkboxes unchecked, "2"
                // shows consider checked, and any other value shows the agreed label instead. This
                // runs on every bind, so a recycled row never keeps the previous item's checkbox
                // state.
                if (item.getStatus().equals("0")) {
                    item_cb_agreed.setChecked(false);
                    item_cb_agreed.setVisibility(View.VISIBLE);
                    item_cb_consider.setChecked(false);
                    item_cb_consider.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.item_tv_agreed, false);
                } else if (item.getStatus().equals("2")) {
                    item_cb_agreed.setChecked(false);
                    item_cb_agreed.setVisibility(View.VISIBLE);
                    item_cb_consider.setChecked(true);
                    item_cb_consider.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.item_tv_agreed, false);
                } else {
                    item_cb_agreed.setChecked(false);
                    item_cb_agreed.setVisibility(View.GONE);
                    item_cb_consider.setChecked(false);
                    item_cb_consider.setVisibility(View.GONE);
                    helper.setVisible(R.id.item_tv_agreed, true);
                }
            }
        };
        // Added before the adapter is attached, so the header appears above the rows even while
        // applyList is still empty.
        adapter.addHeaderView(headerView);
        recycler_view.setAdapter(adapter);
        // Kept so conver can set its label, colour and listener; it sits in the activity layout,
        // outside the list.
        tvToSignUp = (TextView) findViewById(R.id.tvToSignUp);
    }

    /**
     * Posts inviteId with the stored lon and lat while a progress dialog is shown. Code 200 passes
     * the data to conver, and 400 with a non-empty message shows that message. Any other code, or
     * a network error, only dismisses the progress dialog.
     */
    private void initData() {
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.example/api/Invite/NewInviteInfo")
                .params("inviteId",id)
                .params("lon",lon)
                .params("lat",lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        SignUpBlindRec rec = new Gson().fromJson(response.body(), SignUpBlindRec.class);
                        if(rec.getCode() == 200){
                            conver(rec.getData());
                        } else if(rec.getCode() == 400 && !TextUtil.isEmpty(rec.getMsg())){
                            ToastUtil.toast(rec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * Fills the screen from one reply: the user profile, the invitation fields, the optional rows
     * and their section visibility, and then either the applicant list or the apply button. It
     * also stores userName, theme_id, themeContent and invite_id, which later click handlers read.
     */
    private void conver(final SignUpBlindRec.DataBean data) {
        final SignUpBlindRec.DataBean.UserBean user = data.getUser();
        Glide.with(this).load(user.getUrl()).into(img_head);
        // Only is_vip 1 shows the badge; any other value hides it.
        if (user.getIs_vip() == 1) {
            img_vip.setVisibility(View.VISIBLE);
        } else {
            img_vip.setVisibility(View.GONE);
        }
        tv_name.setText(user.getNickname());
        if (user.getGender() == 0) {
            img_gender.setImageResource(R.mipmap.girl2);
        } else {
            img_gender.setImageResource(R.mipmap.boy2);
        }
        // Passed to the chat screen as "userId" when an application succeeds.
        userName = user.getUsername();
        tv_distance.setText(user.getDistance());

        SignUpBlindRec.DataBean.InviteBean invite = data.getInvite();
        themeContent = invite.getTheme_name();
        theme_id = invite.getTheme_id();
        Glide.with(this).load(invite.getAvatar()).into(img_photo);
        // One-element list holding the invitation avatar, so tapping the photo opens the preview
        // at index 0.
        final ArrayList<Image> mSelectImages = new ArrayList<>();
        Image image = new Image();
        image.setPath(invite.getAvatar());
        mSelectImages.add(image);
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewImages(0, mSelectImages);
            }
        });
        tv_remarks.setText(invite.getSend_word());
        tv_married.setText(invite.getIs_married());
        tv_parents.setText(invite.getIs_parents_alive());
        tv_only.setText(invite.getIs_only_child());
        tv_registration.setText(invite.getFamily());
        tv_now_in.setText(invite.getKokkedal());
        // Height gets a "cm" suffix; weight and the other fields are shown exactly as returned.
        tv_height.setText(invite.getStature() + "cm");
        tv_weight.setText(invite.getWeight());
        tv_income.setText(invite.getIncome());
        tv_school.setText(invite.getSchooling());
        tv_love.setText(invite.getLove_story());
        tv_marriage.setText(invite.getIs_marriage());
        tv_children.setText(invite.getIs_children());
        tv_drinking.setText(invite.getDrink());
        tv_health.setText(invite.getHealth_appraise());

        // Group 0 rows: each non-empty value is shown and adds one to count1, and each empty value
        // hides its row. The nine group 1 calls below do the same with count2.
        assignmentView(ll_animal_sign,tv_animal_sign,invite.getZodiac(),0);
        assignmentView(ll_constellation,tv_constellation,invite.getConstellation(),0);
        assignmentView(ll_blood_type,tv_blood_type,invite.getBlood_type(),0);
        assignmentView(ll_national,tv_national,invite.getEthnic(),0);
        assignmentView(ll_religious,tv_religious,invite.getReligion(),0);
        assignmentView(ll_professional,tv_professional,invite.getG_spe(),0);
        assignmentView(ll_hand,tv_hand,invite.getDriving(),0);
        assignmentView(ll_smoking,tv_smoking,invite.getSmoking(),0);
        assignmentView(ll_character,tv_character,invite.getNature(),0);
        assignmentView(ll_defects,tv_defects,invite.getIs_heredity(),0);
        assignmentView(ll_movement,tv_movement,invite.getExercise(),0);
        assignmentView(ll_tourism,tv_tourism,invite.getExp_travel(),0);
        assignmentView(ll_interest,tv_interest,invite.getHob_int(),0);
        assignmentView(ll_estate,tv_estate,invite.getHouse_worth(),0);
        assignmentView(ll_loan,tv_loan,invite.getLoans_ratio(),0);
        assignmentView(ll_fate,tv_fate,invite.getIs_hor_marr(),0);
        assignmentView(ll_car,tv_car,invite.getCar(),0);
        assignmentView(ll_other_assets,tv_other_assets,invite.getPer_ass(),0);
        assignmentView(ll_blind_residence,tv_blind_residence,invite.getCen(),1);
        assignmentView(ll_blind_income,tv_blind_income,invite.getInc(),1);
        assignmentView(ll_blind_school,tv_blind_school,invite.getEdu(),1);
        assignmentView(ll_blind_marriage,tv_blind_marriage,invite.getHis(),1);
        assignmentView(ll_blind_housing,tv_blind_housing,invite.getHou(),1);
        assignmentView(ll_blind_children,tv_blind_children,invite.getWwc(),1);
        assignmentView(ll_blind_animal_sign,tv_blind_animal_sign,invite.getCz(),1);
        assignmentView(ll_blind_height,tv_blind_height,invite.getSta(),1);
        assignmentView(ll_blind_weight,tv_blind_weight,invite.getWei(),1);
        // A count of zero means every row in that group was hidden, so the section container is
        // hidden too. For example, if only constellation is non-empty, count1 is 1 and the first
        // section stays visible; if all nine group 1 values are empty, count2 stays 0 and
        // ll_count2 is hidden. The counters are never reset, which works because conver runs once
        // through onCreate.
        if(count1 == 0){
            ll_count1.setVisibility(View.GONE);
        }
        if(count2 == 0){
            ll_count2.setVisibility(View.GONE);
        }
        SignUpBlindRec.DataBean.ApplyBean apply = data.getApply();
        // Stored for the noticeInviteId attribute the row handlers send.
        invite_id = invite.getInvite_id();
        // oneself 1 shows the total and the applicant rows and hides the apply button; any other
        // value takes the else branch and shows the apply button instead.
        if (data.getOneself() == 1) {
            tv_total.setText("报名人数共计" + apply.getTotal() + "人");
            tvToSignUp.setVisibility(View.GONE);
            tv_total.setVisibility(View.VISIBLE);
            // Each returned applicant is copied field by field into a new ListBean and appended to
            // applyList. Only the ten copied fields reach the rows.
            for (int i=0; i<apply.getList().size(); i++) {
                SignUpBlindRec.DataBean.ApplyBean.ListBean bean = apply.getList().get(i);
                SignUpBlindRec.DataBean.ApplyBean.ListBean item = new SignUpBlindRec.DataBean.ApplyBean.ListBean();
                item.setUser_id(bean.getUser_id());
                item.setApply_id(bean.getApply_id());
                item.setUrl(bean.getUrl());
                item.setNickname(bean.getNickname());
                item.setGender(bean.getGender());
                item.setAge(bean.getAge());
                item.setCity(bean.getCity());
                item.setArea(bean.getArea());
                item.setStatus(bean.getStatus());
                item.setUsername(bean.getUsername());
                applyList.add(item);
            }
        } else {
            // is_apply, which must be non-null, sets the label, colour and sign: "3" enables
            // applying on black, while "0", "1" and "2" show a gray status label and disable it.
            // Any other value leaves the label unchanged and sign at its starting true.
            if (data.getIs_apply().equals("3")) {
                tvToSignUp.setText("报名邀约");
                tvToSignUp.setBackgroundResource(R.color.black);
                sign = true;
            } else if (data.getIs_apply().equals("0")) {
                tvToSignUp.setText("待查看");
                tvToSignUp.setBackgroundResource(R.color.gray);
                sign = false;
            } else if (data.getIs_apply().equals("1")) {
                tvToSignUp.setText("已同意");
                tvToSignUp.setBackgroundResource(R.color.gray);
                sign = false;
            } else if (data.getIs_apply().equals("2")) {
                tvToSignUp.setText("再考虑");
                tvToSignUp.setBackgroundResource(R.color.gray);
                sign = false;
            }
            tvToSignUp.setVisibility(View.VISIBLE);
            tv_total.setVisibility(View.GONE);
            // Posts Apply for this invitation only while sign is true; otherwise the click does
            // nothing.
            tvToSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sign) {
                        ProgressDialogUtils.showDialog(SignUpBlindActivity.this);
                        OkGo.<String>post("https://api.example/api/Invite/Apply")
                                .params("inviteId", data.getInvite().getInvite_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        ApplyRec rec = new Gson().fromJson(response.body(), ApplyRec.class);
                                        // Both 200 and 400 show a non-empty message. Only 200 also
                                        // disables the button, sets the pending label and opens
                                        // the chat.
                                        if (rec.getCode() == 200 || rec.getCode() == 400) {
                                            if (!TextUtil.isEmpty(rec.getMsg())) {
                                                ToastUtil.toast(rec.getMsg());
                                            }
                                            if (rec.getCode() == 200) {
                                                // Clearing sign before leaving this screen stops a
                                                // later click from posting a second application.
                                                sign = false;
                                                tvToSignUp.setText("待查看");
                                                tvToSignUp.setBackgroundResource(R.color.gray);
                                                // The new application id is passed to the chat
                                                // screen together with the invitation user's
                                                // username, the theme id and content, the invitation
                                                // id and the viewer's nickname.
                                                String apply_id = rec.getData().getApply_id();
                                                Intent intent = new Intent(SignUpBlindActivity.this, ChatActivity.class)
                                                        .putExtra("userId", userName)
                                                        .putExtra("applyId", apply_id)
                                                        .putExtra("themeId", theme_id)
                                                        .putExtra("id", id)
                                                        .putExtra("niceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname())
                                                        .putExtra("themeContent", themeContent);
                                                startActivity(intent);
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
                }
            });
        }
        // Redraws the list after applyList is filled; in the else branch applyList is unchanged
        // and only the header shows.
        adapter.notifyDataSetChanged();
    }


    /**
     * Opens the image preview at the given index of the given list, which is passed as a
     * parcelable list extra.
     */
    private void previewImages(int position, ArrayList<Image> mImages) {
        Intent intent = new Intent(this, PreviewImageActivity.class);
        intent.putExtra("selectPosition", position);
        intent.putParcelableArrayListExtra("preview_images", mImages);
        startActivity(intent);
    }

    /**
     * Shows str in textView, or hides ll when TextUtil.isEmpty reports str empty. Group 0 counts
     * into count1 and any other group into count2, and hidden rows are not counted. The row is
     * only ever hidden here, never made visible again.
     */
    private void assignmentView(LinearLayout ll, TextView textView, String str,int group){
        if(TextUtil.isEmpty(str)){
            ll.setVisibility(View.GONE);
        } else {
            if(group == 0){
                count1++;
            } else {
                count2++;
            }
            textView.setText(str);
        }
    }

    @Override
    protected void onResume() {
        // Starts page tracking, keyed by the class's canonical name.
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same name, so each resume and pause pair
        // records one page visit.
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
