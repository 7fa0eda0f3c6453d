/*
 * Shows another user's profile page: photos, video, identity and real-person verification,
 * received gifts, grouped tags, posted invitations and basic body and background details. When the
 * view is created it reads the user id from the fragment arguments, builds three RecyclerView
 * adapters over field lists, then posts one OkGo request for that user. A successful reply with
 * code 200 is parsed with Gson and handed to conver, which refills the shared lists in place,
 * notifies each adapter and fills the remaining views directly. Taps on the video thumbnail check
 * the signed-in viewer's stored account data before opening the player or showing a dialog, and
 * pending requests tagged with this fragment are cancelled in onDestroyView.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicFragmentRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserDataRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCertificationUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Must be created with an arguments Bundle holding an int under "id"; each onCreateView issues one
 * fresh request for that user, so recreating the view reloads the whole page.
 */
public class UserDataFragment extends Fragment implements View.OnClickListener {


    /**
     * Placeholder labels for the photo, gift and invitation sections; conver shows each one only
     * when its list from the reply is empty and hides it otherwise.
     */
    private TextView tv_no_data, tv_no_gift, tv_no_invit;
    private TextView tv_video_certification;
    private ImageView img_video, img_video_start;
    private TextView tv_parent_name1, tv_parent_name2, tv_parent_name3;
    private FlexboxLayout flex_box1, flex_box2, flex_box3;
    private ImageView img_identity, img_people;
    private TextView tv_identity_certification, tv_video_people;
    private TextView tv_height, tv_weight, tv_income, tv_school, tv_address, tv_professional;

    /**
     * Target user's id from the arguments, sent as the "userId" request parameter; Bundle.getInt
     * returns 0 when the key is absent.
     */
    private int id;
    private List<UserDataRec> userDataRecList = new ArrayList<>();
    /**
     * Backing list of photoAdapter; the adapter is built over this same list object, so conver
     * must clear and refill it in place rather than assign a new list, or the adapter would keep
     * showing the old one.
     */
    private List<UserDataRec.DataBean.PhotoBean> photos = new ArrayList<>();
    private BaseQuickAdapter<UserDataRec.DataBean.PhotoBean, BaseViewHolder> photoAdapter;

    private List<DynamicFragmentRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();

    /**
     * Kept in step with photos, one Image per photo in the same order, so an adapter position is
     * also a valid index into this list when it is sent to the preview screen.
     */
    private List<Image> mSelectedImages = new ArrayList<>();

    private BaseQuickAdapter<UserDataRec.DataBean.StatBean.ListBean, BaseViewHolder> statAdapter;
    /**
     * Backing list of statAdapter; refilled in place by conver for the same reason as photos.
     */
    private List<UserDataRec.DataBean.StatBean.ListBean> statList = new ArrayList<>();

    private BaseQuickAdapter<UserDataRec.DataBean.InviteBean, BaseViewHolder> inviteAdapter;
    /**
     * Backing list of inviteAdapter; refilled in place by conver for the same reason as photos.
     */
    private List<UserDataRec.DataBean.InviteBean> inviteList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        // getArguments() is dereferenced directly, so creating the fragment without arguments
        // throws here before any view is built.
        id = getArguments().getInt("id");
        initView(view);
        // Must follow initView, because the response callback writes into the views and adapters
        // that initView creates.
        reqData();
        return view;
    }

    private void initView(View view) {
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_gift = view.findViewById(R.id.tv_no_gift);
        tv_no_invit = view.findViewById(R.id.tv_no_invit);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // One decoration instance, set up for the photo list's horizontal orientation, is added to
        // all three RecyclerViews below.
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(getContext(), linearLayoutManager.getOrientation(), false);
        myDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(myDividerItemDecoration);
        // Horizontal photo strip; each cell loads its URL through Glide with the application
        // context, so loading is not tied to this fragment's lifecycle.
        photoAdapter = new BaseQuickAdapter<UserDataRec.DataBean.PhotoBean, BaseViewHolder>(R.layout.photo_item, photos) {
            @Override
            protected void convert(BaseViewHolder helper, UserDataRec.DataBean.PhotoBean item) {
                ImageView img_photo = helper.getView(R.id.img_photo);
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(img_photo);
                img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
                        // The tapped cell's adapter position tells the preview screen where to
                        // start; because mSelectedImages mirrors photos, tapping the third photo
                        // sends 2 and the preview opens at the same URL.
                        intent.putExtra("selectPosition", helper.getAdapterPosition());
                        // 已选中的图片
                        intent.putParcelableArrayListExtra("preview_images", (ArrayList<? extends Parcelable>) (ArrayList) mSelectedImages);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(photoAdapter);
        tv_video_certification = view.findViewById(R.id.tv_video_certification);
        img_video = view.findViewById(R.id.img_video);
        img_identity = view.findViewById(R.id.img_identity);
        tv_identity_certification = view.findViewById(R.id.tv_identity_certification);
        tv_video_people = view.findViewById(R.id.tv_video_people);
        img_people = view.findViewById(R.id.img_people);
        img_video_start = view.findViewById(R.id.img_video_start);
        RecyclerView recyclerViewGirt = view.findViewById(R.id.girt_recycler_view);
        LinearLayoutManager linearLayoutManagerGirt = new LinearLayoutManager(getContext());
        linearLayoutManagerGirt.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGirt.setLayoutManager(linearLayoutManagerGirt);
        recyclerViewGirt.addItemDecoration(myDividerItemDecoration);
        // Horizontal gift strip built over statList, each cell showing the gift image and its
        // count.
        statAdapter = new BaseQuickAdapter<UserDataRec.DataBean.StatBean.ListBean, BaseViewHolder>
                (R.layout.stat_item, statList) {
            @Override
            protected void convert(BaseViewHolder helper, UserDataRec.DataBean.StatBean.ListBean item) {
                ImageView img_stat = helper.getView(R.id.img_stat);
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(img_stat);
                // The count is prefixed with a multiplication sign, so a gift_num of 3 shows as
                // "×3".
                helper.setText(R.id.tv_number, "×" + item.getGift_num());
            }
        };
        recyclerViewGirt.setAdapter(statAdapter);
        tv_parent_name1 = view.findViewById(R.id.tv_parent_name1);
        tv_parent_name2 = view.findViewById(R.id.tv_parent_name2);
        tv_parent_name3 = view.findViewById(R.id.tv_parent_name3);
        flex_box1 = view.findViewById(R.id.flex_box1);
        flex_box2 = view.findViewById(R.id.flex_box2);
        flex_box3 = view.findViewById(R.id.flex_box3);
        RecyclerView recyclerViewBootyCall = view.findViewById(R.id.recycler_view_booty_call);
        LinearLayoutManager linearLayoutManagerBooty = new LinearLayoutManager(getContext());
        // No orientation is set, so the invitation list uses LinearLayoutManager's default
        // vertical layout.
        recyclerViewBootyCall.setLayoutManager(linearLayoutManagerBooty);
        recyclerViewBootyCall.addItemDecoration(myDividerItemDecoration);
        inviteAdapter = new BaseQuickAdapter<UserDataRec.DataBean.InviteBean, BaseViewHolder>
                (R.layout.invite_item, inviteList) {
            @Override
            protected void convert(BaseViewHolder helper, UserDataRec.DataBean.InviteBean item) {
                ImageView img_theme = helper.getView(R.id.img_theme);
                // Theme ids 0 to 8 each pick a drawable, and ids 6 and 8 both use the game
                // picture; any other id sets no image in this pass.
                if (item.getTheme_id() == 0){
                    img_theme.setImageResource(R.drawable.invitation_more);
                }else if (item.getTheme_id() == 1){
                    img_theme.setImageResource(R.drawable.invitation_food);
                }else if (item.getTheme_id() == 2){
                    img_theme.setImageResource(R.drawable.invitation_movie);
                }else if (item.getTheme_id() == 3){
                    img_theme.setImageResource(R.drawable.invitation_song);
                }else if (item.getTheme_id() == 4){
                    img_theme.setImageResource(R.drawable.invitation_blind);
                }else if (item.getTheme_id() == 5){
                    img_theme.setImageResource(R.drawable.invitation_sports);
                }else if (item.getTheme_id() == 6){
                    img_theme.setImageResource(R.drawable.invitation_game);
                }else if (item.getTheme_id() == 7){
                    img_theme.setImageResource(R.drawable.invitation_tourism);
                }else if (item.getTheme_id() == 8){
                    img_theme.setImageResource(R.drawable.invitation_game);
                }

                helper.setText(R.id.tv_content, item.getContent());
                helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Theme id 4 routes to the SignUpBlind screen and every other theme to
                        // toSignUp, both receiving the invitation id under "id".
                        if (item.getTheme_id() == 4){
                            ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id",item.getInvite_id()).navigation();
                        }else {
                            ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id",item.getInvite_id()).navigation();
                        }
                    }
                });
            }
        };
        recyclerViewBootyCall.setAdapter(inviteAdapter);
        tv_height = view.findViewById(R.id.tv_height);
        tv_weight = view.findViewById(R.id.tv_weight);
        tv_income = view.findViewById(R.id.tv_income);
        tv_school = view.findViewById(R.id.tv_school);
        tv_address = view.findViewById(R.id.tv_address);
        tv_professional = view.findViewById(R.id.tv_professional);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void reqData() {
        // With no network a toast is shown and no request is sent, so every section keeps its
        // layout defaults until the view is created again.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // The progress dialog opened here is closed in both onSuccess and onError, so it is
        // dismissed whichever way the request ends.
        ProgressDialogUtils.showDialog(getContext());
        // tag(this) lets onDestroyView cancel this request by the fragment instance, so a late
        // reply does not try to fill a view that has already been torn down.
        OkGo.<String>post("https://api.example/api/User/PersonalData")
                .tag(this)
                .params("userId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        Gson gson = new Gson();
                        UserDataRec userDataRec = gson.fromJson(response.body(), UserDataRec.class);
                        // Only code 200 fills the page; code 400 shows the server's message when
                        // it is non-empty, and any other code leaves the page untouched without
                        // any message.
                        if (userDataRec.getCode() == 200) {
                            conver(userDataRec.getData());
                        } else if (userDataRec.getCode() == 400) {
                            if (!TextUtil.isEmpty(userDataRec.getMsg())) {
                                ToastUtil.toast(userDataRec.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Closes the dialog before the library's default error handling; the page
                        // keeps whatever it showed before.
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * Maps one parsed reply onto the screen section by section: photos, video, identity and
     * real-person verification, gifts, tags, invitations, then user details; each list section
     * copies the reply items into its adapter's list and then notifies that adapter.
     */
    private void conver(UserDataRec.DataBean data) {
        List<UserDataRec.DataBean.PhotoBean> photo = data.getPhoto();
        // Reads getPhoto() again instead of the local photo, which refers to the same list; an
        // empty list shows the no-photo label.
        if (data.getPhoto().size() == 0) {
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
        // Both lists are cleared together before the loop so they stay the same length and order
        // as the loop adds to each.
        photos.clear();
        mSelectedImages.clear();
        for (int i = 0; i < data.getPhoto().size(); i++) {
            UserDataRec.DataBean.PhotoBean photoBean = new UserDataRec.DataBean.PhotoBean();
            photoBean.setId(photo.get(i).getId());
            photoBean.setUrl(photo.get(i).getUrl());
            photos.add(photoBean);

            Image image = new Image();
            image.setPath(photo.get(i).getUrl());
            mSelectedImages.add(image);
        }
        // One full notify after the loop is needed because the list was changed directly and not
        // through adapter methods.
        photoAdapter.notifyDataSetChanged();

        UserDataRec.DataBean.ApproveBean approve = data.getApprove();
        // An is_approve of 1 marks the video as verified; that branch shows the play icon and
        // black label text, while any other value shows the grey unverified state and the default
        // image.
        if (approve.getDeo().getIs_approve() == 1) {
            //已认证
            img_video_start.setVisibility(View.VISIBLE);
            tv_video_certification.setText("视频已认证");
            tv_video_certification.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_black));
            // The video url field holds two comma-separated parts: for "cover.jpg,clip.mp4",
            // split[0] is "cover.jpg", loaded blurred as the thumbnail and passed as "path", and
            // split[1] is "clip.mp4", passed to the player as "url".
            final String[] split = approve.getDeo().getUrl().split(",");
            // Only when there are exactly two parts is the thumbnail loaded and are the click
            // listeners attached, so split[1] is always present inside them; with any other count
            // the thumbnail gets no image and no click handler here.
            if (split.length == 2) {
                Glide.with(DemoApplication.getInstance())
                        .load(split[0])
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25))
                                .centerCrop()
                                .error(R.drawable.em_call_video_default))
                        .into(img_video);
                img_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer's account data is read from shared storage at tap time, so a
                        // change to VIP or verification status takes effect without reloading this
                        // page.
                        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
                        // Only viewers with gender 1 are gated: they need is_vip 1 and is_deo 1 to
                        // open the player; otherwise a dialog offers video verification or buying
                        // VIP.
                        if (oauthTokenRec.getData().getUserinfo().getGender() == 1) {
                            if (oauthTokenRec.getData().getUserinfo().getIs_vip() == 1) {
                                //会员
                                if (oauthTokenRec.getData().getUserinfo().getIs_deo() == 1) {
                                    //已认证
                                    ARouter.getInstance()
                                            .build("/hnlf/user/superPlayer")
                                            .withString("url", split[1])
                                            .withString("path", split[0])
                                            .navigation();
                                } else {
                                    //未认证
                                    AlertDialogCertificationUtil.showDialog(getActivity(),
                                            "基于公平原则，您也要自拍一段清晰视频，才能看他人视频", "视频认证",
                                            new
                                                    AlertDialogCertificationUtil.AlertDialogImageClickListener
                                                            () {
                                                        @Override
                                                        public void clickListener(boolean isClose) {
                                                            // isClose is false when the dialog's action is
                                                            // chosen rather than closed, and only then does the
                                                            // app open the verification screen with id 0.
                                                            if (!isClose) {
                                                                ARouter.getInstance().build("/hnlf/user/confirmed")
                                                                        .withInt("id", 0).navigation();
                                                            }
                                                        }
                                                    });
                                }
                            } else {
                                //不是会员 dialog 提示去开通
                                AlertDialogGoBuyVipUtil.showDialog(getActivity(), "您还不是会员，无法查看视频权限，开通VIP后无限查看", "了解VIP特权", new
                                        AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                                            @Override
                                            public void clickListener(boolean isClose) {
                                                // Only the action choice, not closing, navigates to
                                                // the VIP purchase screen.
                                                if (!isClose) {
                                                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                                }
                                            }
                                        });
                            }

                        } else {
                            // Viewers with any gender other than 1 open the player directly with
                            // no VIP or verification check.
                            ARouter.getInstance()
                                    .build("/hnlf/user/superPlayer")
                                    .withString("url", split[1])
                                    .withString("path", split[0])
                                    .navigation();
                        }

                    }
                });
                // The play icon over the thumbnail applies the same gate and the same navigation
                // as a tap on the thumbnail, so both entry points behave alike.
                img_video_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OauthTokenRec oauthTokenRec = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
                        if (oauthTokenRec.getData().getUserinfo().getGender() == 1) {
                            if (oauthTokenRec.getData().getUserinfo().getIs_vip() == 1) {
                                //会员
                                if (oauthTokenRec.getData().getUserinfo().getIs_deo() == 1) {
                                    //已认证
                                    ARouter.getInstance()
                                            .build("/hnlf/user/superPlayer")
                                            .withString("url", split[1])
                                            .withString("path", split[0])
                                            .navigation();
                                } else {
                                    //未认证
                                    AlertDialogCertificationUtil.showDialog(getActivity(),
                                            "基于公平原则，您也要自拍一段清晰视频，才能看他人视频", "视频认证",
                                            new
                                                    AlertDialogCertificationUtil.AlertDialogImageClickListener
                                                            () {
                                                        @Override
                                                        public void clickListener(boolean isClose) {
                                                            if (!isClose) {
                                                                ARouter.getInstance().build("/hnlf/user/confirmed")
                                                                        .withInt("id", 0).navigation();
                                                            }
                                                        }
                                                    });
                                }
                            } else {
                                //不是会员 dialog 提示去开通
                                AlertDialogGoBuyVipUtil.showDialog(getActivity(), "您还不是会员，无法查看视频权限，开通VIP后无限查看", "了解VIP特权", new
                                        AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                                            @Override
                                            public void clickListener(boolean isClose) {
                                                if (!isClose) {
                                                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                                }
                                            }
                                        });
                            }
                        } else {
                            ARouter.getInstance()
                                    .build("/hnlf/user/superPlayer")
                                    .withString("url", split[1])
                                    .withString("path", split[0])
                                    .navigation();
                        }


                    }
                });
            }

        } else {
            //未认证
            img_video_start.setVisibility(View.GONE);
            // Unverified branch: hides the play icon, greys the label and shows the default video
            // picture.
            tv_video_certification.setText("视频未认证");
            tv_video_certification.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_grey));
            img_video.setImageResource(R.mipmap.video_defult);

        }
        // Identity verification only switches label text, colour and icon between the verified and
        // unverified states; it loads nothing from the network.
        if (approve.getCard().getIs_approve() == 1) {
            //已认证
            tv_identity_certification.setText("身份已认证");
            tv_identity_certification.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_black));
            img_identity.setImageResource(R.mipmap.icon_identity);
        } else {
            img_identity.setImageResource(R.mipmap.icon_identity_defult);
            tv_identity_certification.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_grey));
            tv_identity_certification.setText("身份未认证");
        }
        // A verified real-person check loads the person's picture blurred with radius 25, in the
        // same way as the video thumbnail; otherwise a default picture and grey text are shown.
        if (approve.getPerson().getIs_approve() == 1) {
            //已认证
            tv_video_people.setText("真人已认证");
            tv_video_people.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_black));
            Glide.with(DemoApplication.getInstance())
                    .load(approve.getPerson().getUrl())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25)))
                    .into(img_people);
            List<Image> selectedImages = new ArrayList<>();
            Image image = new Image();
            image.setPath(approve.getPerson().getUrl());
            selectedImages.add(image);

        } else {
            //未认证
            tv_video_people.setText("真人未认证");
            tv_video_people.setTextColor(ContextCompat.getColor(getContext(), R.color
                    .text_grey));
            img_people.setImageResource(R.mipmap.img_defult);
        }

        // Gifts are copied field by field into new beans in statList, so the adapter keeps its own
        // list instead of holding the reply's list.
        List<UserDataRec.DataBean.StatBean.ListBean> listBeans = data.getStat().getList();
        if (listBeans.size() == 0) {
            tv_no_gift.setVisibility(View.VISIBLE);
        } else {
            tv_no_gift.setVisibility(View.GONE);
        }
        statList.clear();
        for (int i = 0; i < listBeans.size(); i++) {
            UserDataRec.DataBean.StatBean.ListBean listBean = new UserDataRec.DataBean.StatBean
                    .ListBean();
            listBean.setGift_id(listBeans.get(i).getGift_id());
            listBean.setGift_name(listBeans.get(i).getGift_name());
            listBean.setGift_num(listBeans.get(i).getGift_num());
            listBean.setUrl(listBeans.get(i).getUrl());
            statList.add(listBean);
        }
        statAdapter.notifyDataSetChanged();

        // Up to three tag groups are shown, each in its own name label and flex box; a reply with
        // zero groups or more than three fills none of them.
        List<UserDataRec.DataBean.LabelBean> labelBeans = data.getLabel();
        if (labelBeans.size() == 1) {
            tv_parent_name1.setText(labelBeans.get(0).getParent_name());
            for (int j = 0; j < labelBeans.get(0).getLevel().size(); j++) {
                // Each group shows at most its first three tags, so a group with five levels adds
                // only level items 0, 1 and 2.
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(0).getLevel().get(j));
                    flex_box1.addView(textView);
                }
            }

        } else if (labelBeans.size() == 2) {
            tv_parent_name1.setText(labelBeans.get(0).getParent_name());
            for (int j = 0; j < labelBeans.get(0).getLevel().size(); j++) {
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(0).getLevel().get(j));
                    flex_box1.addView(textView);
                }
            }
            tv_parent_name2.setText(labelBeans.get(1).getParent_name());
            for (int j = 0; j < labelBeans.get(1).getLevel().size(); j++) {
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(1).getLevel().get(j));
                    flex_box2.addView(textView);
                }
            }

        } else if (labelBeans.size() == 3) {
            tv_parent_name1.setText(labelBeans.get(0).getParent_name());
            for (int j = 0; j < labelBeans.get(0).getLevel().size(); j++) {
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(0).getLevel().get(j));
                    flex_box1.addView(textView);
                }
            }
            tv_parent_name2.setText(labelBeans.get(1).getParent_name());
            for (int j = 0; j < labelBeans.get(1).getLevel().size(); j++) {
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(1).getLevel().get(j));
                    flex_box2.addView(textView);
                }
            }
            tv_parent_name3.setText(labelBeans.get(2).getParent_name());
            for (int j = 0; j < labelBeans.get(2).getLevel().size(); j++) {
                if (j < 3) {
                    TextView textView = buildLabel(labelBeans.get(2).getLevel().get(j));
                    flex_box3.addView(textView);
                }
            }
        }

        // Invitations keep only content, invite id and theme id, the three fields the row binder
        // and its click handler read.
        List<UserDataRec.DataBean.InviteBean> inviteBeans = data.getInvite();
        if (inviteBeans.size() == 0) {
            tv_no_invit.setVisibility(View.VISIBLE);
        } else {
            tv_no_invit.setVisibility(View.GONE);
        }
        inviteList.clear();
        for (int i = 0; i < inviteBeans.size(); i++) {
            UserDataRec.DataBean.InviteBean inviteBean = new UserDataRec.DataBean.InviteBean();
            inviteBean.setContent(inviteBeans.get(i).getContent());
            inviteBean.setInvite_id(inviteBeans.get(i).getInvite_id());
            inviteBean.setTheme_id(inviteBeans.get(i).getTheme_id());
            inviteList.add(inviteBean);
        }
        inviteAdapter.notifyDataSetChanged();

        UserDataRec.DataBean.UserBean userBean = data.getUser();
        // Empty fields show the "未填写" placeholder; stature is shown with "cm" appended, so a
        // stature of "170" becomes "170cm".
        if (TextUtil.isEmpty(userBean.getStature())) {
            tv_height.setText("未填写");
        } else {
            tv_height.setText(userBean.getStature() + "cm");
        }
        if (TextUtil.isEmpty(userBean.getWeight())) {
            tv_weight.setText("未填写");
        } else {
            // Weight is first passed through StringFormat.subZeroAndDot and then shown with "kg"
            // appended.
            tv_weight.setText(StringFormat.subZeroAndDot(userBean.getWeight()) + "kg");
        }
        if (TextUtil.isEmpty(userBean.getIncome())) {
            tv_income.setText("未填写");
        } else {
            tv_income.setText(userBean.getIncome());
        }
        if (TextUtil.isEmpty(userBean.getSchooling())) {
            tv_school.setText("未填写");
        } else {
            tv_school.setText(userBean.getSchooling());
        }
        // The placeholder appears only when province, city and area are all empty; otherwise the
        // three are joined with no separator.
        if (TextUtil.isEmpty(userBean.getProvince()) && TextUtil.isEmpty(userBean.getCity()) &
                TextUtil.isEmpty(userBean.getArea())) {
            tv_address.setText("未填写");

        } else {
            tv_address.setText(userBean.getProvince() + userBean.getCity() + userBean.getArea());
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels any request tagged with this fragment before the view goes, so onSuccess cannot
        // run against views that no longer exist.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    /**
     * Builds one grey tag chip for a flex box, sized to its content, with padding of 8 dp
     * horizontally and 4 dp vertically.
     */
    private TextView buildLabel(String content) {
        TextView textView = new TextView(getContext());
        textView.setText(content);
        // setTextSize(float) takes scaled pixels, so the converted value is read as sp: on a
        // screen with density 3, dpToPx(4f) is 12.0, cast to 12, and the text is set to 12 sp.
        textView.setTextSize((int) dpToPx(4f));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        textView.setPadding((int) dpToPx(8f), (int) dpToPx(4f), (int) dpToPx(8f), (int) dpToPx
                (4f));
        textView.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_grey));
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        FlexboxLayout.LayoutParams params1 = (FlexboxLayout.LayoutParams) textView
                .getLayoutParams();
        // These margins are raw pixels, not converted from dp, so their on-screen size depends on
        // the screen's density.
        params1.setMargins(2, 1, 2, 1);
        textView.setLayoutParams(params1);
        return textView;
    }

    /**
     * Converts dp to pixels with the activity's display metrics, for example 8 dp at density 2.75
     * gives 22.0; it needs the fragment to be attached, since getActivity() is dereferenced.
     */
    private float dpToPx(float dp) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
