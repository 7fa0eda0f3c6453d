/*
 * Shows one invite, chosen by the routed id, and lets a viewer who is not its owner apply to it.
 * onCreate binds the header views, adds the toolbar report action, then posts the invite id with
 * the stored coordinates. A 200 reply goes to conver, which fills the header, picks a theme icon,
 * shows or hides each optional row and installs the adapter. The owner (oneself == 1) sees the
 * applicant count and list, while others get the apply button, whose enabled state lives in the
 * sign flag that conver and the button's click handler share. A successful apply turns that flag
 * off and opens ChatActivity with userName, theme_id, themeContent and id, which conver captured
 * earlier.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.ChatActivity;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.ToSignUpAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ApplyRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ToSignUpNewRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ARouter opens this screen by this path; the id field below is filled by the generated Autowired
 * class when ARouter injection runs for this activity.
 */
@Route(path = "/hnlf/user/toSignUp", extras = 1)
public class ToSignUpNewActivity extends BaseActivity {

  private ToolBar toolBar;
  private SwipeRecyclerView sRecycleView;
  private TextView tvToSignUp;
  private View headerView;
  private LinearLayout llVoice;
  private LinearLayout llVoiceInfo;
  private ImageView ivVoice;
  private ImageView ivHead, ivIsVip, ivGender, iv1, iv2, iv3, ivGift;
  private TextView tvName, tvAge, tvDistance, tvDes, tvTime, tvAddress, tvAddressDes, tvTotal,
      tvVoiceDuration, tvTheme,tvCost,tvShuttle,tvGenderWithFrinend,tvGameLabel;
  private LinearLayout llGender, llDes, llImages, llTime, llAddress,llGift,llCost,llShuttle,
      llGenderWithFriend;
  private TextView tvGiftDes;
  private TextView tvGiftNum;
  /**
   * Backing list handed to the adapter; it is only filled when the viewer owns the invite, and is
   * otherwise left empty so the list shows just the header.
   */
  private List<ToSignUpNewRec.DataBean.ApplyUerBean> beans = new ArrayList<>();
  private ToSignUpAdapter adapter;
  private ImageView ivTheme;
  private View v_bottom;
  private EaseChatRowVoicePlayer voicePlayer;
  private AnimationDrawable voiceAnimation = null;
  /**
   * True only while the apply button may send a request; conver sets it from is_apply, and a 200
   * apply reply turns it off.
   */
  private boolean sign= true;
  /**
   * The invite owner's username, captured in conver and passed as the chat userId after a
   * successful apply.
   */
  private String userName;

  /**
   * Invite id. getData sends it as inviteId and it is forwarded to ChatActivity; it stays 0 when
   * no "id" extra was given.
   */
  @Autowired(name = "id")
  int id;
  private TextView tvDestination;
  private TextView tvStartTime;
  private TextView tvETime;
  private TextView tvTripMode;
  private TextView tvShowTime;
  private TextView tvShowAddress;
  private LinearLayout llDestination;
  private LinearLayout llStartTime;
  private LinearLayout llETime;
  private LinearLayout llTripMode;
  private LinearLayout llGameLabel;
  /**
   * themeContent and theme_id are copied from the reply in conver, so that the asynchronous apply
   * callback can put them into the chat Intent.
   */
  private String themeContent;
  private int theme_id;

  /**
   * The order matters: views must be bound before listeners are attached and before the network
   * reply reaches conver, which writes straight into them.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_to_sign_up_new);
    setViews();
    setListeners();
    getData();
  }

  /**
   * The detail widgets live in a separately inflated header view that is not attached until conver
   * adds it to the recycler, so every lookup goes through headerView. Refresh and load-more are
   * disabled because the screen loads a single page once.
   */
  private void setViews() {
    toolBar = findViewById(R.id.toolBar);
    sRecycleView = findViewById(R.id.sRecycleView);
    sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
    sRecycleView.setRefreshEnable(false);
    sRecycleView.setLoadMoreEnable(false);

    tvToSignUp = findViewById(R.id.tvToSignUp);

    headerView = View.inflate(this, R.layout.recycler_head_view_to_sign_up, null);

    llGender = headerView.findViewById(R.id.llGender);
    llGenderWithFriend = headerView.findViewById(R.id.llGenderWithFriend);
    llCost = headerView.findViewById(R.id.llCost);
    llShuttle = headerView.findViewById(R.id.llShuttle);
    llVoice = headerView.findViewById(R.id.llVoice);
    llVoiceInfo = headerView.findViewById(R.id.llVoiceInfo);
    // INVISIBLE rather than GONE keeps the row's space, and loadVoice reveals it only once the
    // audio download has ended.
    llVoiceInfo.setVisibility(View.INVISIBLE);
    llDes = headerView.findViewById(R.id.llDes);
    llImages = headerView.findViewById(R.id.llImages);
    llTime = headerView.findViewById(R.id.llTime);
    llAddress = headerView.findViewById(R.id.llAddress);
    llGift = headerView.findViewById(R.id.llGift);
    llDestination = headerView.findViewById(R.id.llDestination);
    llStartTime = headerView.findViewById(R.id.llStartTime);
    llETime = headerView.findViewById(R.id.llETime);
    llTripMode = headerView.findViewById(R.id.llTripMode);
    llGameLabel = headerView.findViewById(R.id.llGameLabel);
    v_bottom = headerView.findViewById(R.id.v_bottom);

    ivHead = headerView.findViewById(R.id.ivHead);
    ivIsVip = headerView.findViewById(R.id.ivIsVip);
    ivGender = headerView.findViewById(R.id.ivGender);
    ivTheme = headerView.findViewById(R.id.ivTheme);
    ivVoice = headerView.findViewById(R.id.ivVoice);
    iv1 = headerView.findViewById(R.id.iv1);
    iv2 = headerView.findViewById(R.id.iv2);
    iv3 = headerView.findViewById(R.id.iv3);
    ivGift = headerView.findViewById(R.id.ivGift);

    tvName = headerView.findViewById(R.id.tvName);
    tvAge = headerView.findViewById(R.id.tvAge);
    tvDistance = headerView.findViewById(R.id.tvDistance);
    tvTheme = headerView.findViewById(R.id.tvTheme);
    tvGenderWithFrinend = headerView.findViewById(R.id.tvGenderWithFrinend);
    tvCost = headerView.findViewById(R.id.tvCost);
    tvShuttle = headerView.findViewById(R.id.tvShuttle);
    tvVoiceDuration = headerView.findViewById(R.id.tvVoiceDuration);
    tvDes = headerView.findViewById(R.id.tvDes);
    tvTime = headerView.findViewById(R.id.tvTime);
    tvAddress = headerView.findViewById(R.id.tvAddress);
    tvAddressDes = headerView.findViewById(R.id.tvAddressDes);
    tvTotal = headerView.findViewById(R.id.tvTotal);
    tvGiftDes = headerView.findViewById(R.id.tvGiftDes);
    tvGiftNum = headerView.findViewById(R.id.tvGiftNum);
    tvDestination = headerView.findViewById(R.id.tvDestination);
    tvStartTime = headerView.findViewById(R.id.tvStartTime);
    tvETime = headerView.findViewById(R.id.tvETime);
    tvTripMode = headerView.findViewById(R.id.tvTripMode);
    tvShowTime = headerView.findViewById(R.id.tvShowTime);
    tvShowAddress = headerView.findViewById(R.id.tvShowAddress);
    tvGameLabel = headerView.findViewById(R.id.tvGameLabel);

    // Shared voice player instance; the touch handler in loadVoice checks its playing state to
    // toggle between play and stop.
    voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
  }

  /**
   * Adds a menu action that offers two text choices. Only position 0 acts, routing to the feedback
   * screen with isreport set to true; any other choice does nothing.
   */
  private void setListeners() {
    toolBar.addAction(new TitleBar.ImageAction(R.mipmap.right_menu_gray) {
      @Override public void performAction(View view) {
        List<String> list = new ArrayList<>();
        list.add("举报");
        list.add("取消");
        TextSelectDialogUtil.showDialog(ToSignUpNewActivity.this, list,
            new TextSelectDialogUtil.TextSelectItemClickListener() {
              @Override public void clickListener(int position) {
                if (position == 0) {
                  ARouter.getInstance()
                      .build("/hnlf/user/feed_back")
                      .withBoolean("isreport", true)
                      .navigation();
                }
              }
            });
      }
    });
  }

  /**
   * Returns silently when there is no network, so nothing loads and no message appears.
   * Coordinates fall back to empty strings when none are stored. The progress dialog is dismissed
   * on both success and error. Code 200 goes to conver, code 400 toasts a non-empty message, and
   * any other code is ignored.
   */
  private void getData() {
    if (!NetworkUtil.isNetAvailable(this)) {
      return;
    }
    String longitude = (String) SharedInfo.getInstance().getValue("longitude", "");
    String latitude = (String) SharedInfo.getInstance().getValue("latitude", "");

    ProgressDialogUtils.showDialog(this);

    OkGo.<String>post("https://api.example/api/Invite/NewInviteInfo").params("inviteId", id).
        params("lon", longitude).params("lat", latitude).
        execute(new StringCallback() {
          @Override public void onSuccess(Response<String> response) {
            ProgressDialogUtils.dismssDialog();
            Gson gson = new Gson();
            ToSignUpNewRec rec = gson.fromJson(response.body(), ToSignUpNewRec.class);
            int code = rec.getCode();
            if (code == 200) {
              conver(rec.getData());
            } else if (code == 400) {
              if (!TextUtil.isEmpty(rec.getMsg())) {
                ToastUtil.toast(rec.getMsg());
              }
            }
          }

          @Override public void onError(Response<String> response) {
            super.onError(response);
            ProgressDialogUtils.dismssDialog();
          }
        });
  }

  /**
   * Fills the whole screen from one reply and wires the apply button. Most optional rows follow
   * one rule: hidden when their text is empty, otherwise shown with that text. Calling it again
   * would add another adapter and header.
   */
  private void conver(ToSignUpNewRec.DataBean data) {

    // oneself 0 means the viewer is not the owner. Only is_apply "3" enables applying; for
    // example, "2" shows a gray button and sets sign to false.
    if (data.getOneself() == 0) {
      tvTotal.setVisibility(View.GONE);
      tvToSignUp.setVisibility(View.VISIBLE);
      if ("3".equals(data.getIs_apply())) {
        tvToSignUp.setText("我感兴趣");
        tvToSignUp.setBackgroundResource(R.drawable.round_button_0);
        sign =true;
      } else if ("2".equals(data.getIs_apply())) {
        tvToSignUp.setText("再考虑");
        tvToSignUp.setBackgroundResource(R.color.gray);
        sign =false;
      } else if ("1".equals(data.getIs_apply())) {
        tvToSignUp.setText("已同意");
        tvToSignUp.setBackgroundResource(R.color.gray);
        sign =false;
      }else{
        tvToSignUp.setText("待查看");
        tvToSignUp.setBackgroundResource(R.color.gray);
        sign =false;
      }
    } else {
      // Owner branch: the apply button is hidden and the total number of applicants is shown
      // instead.
      tvTotal.setVisibility(View.VISIBLE);
      tvTotal.setText("报名人数共计" + data.getApply().getTotal() + "人");
      tvToSignUp.setVisibility(View.GONE);
    }

    final ToSignUpNewRec.DataBean.UserBean userBean = data.getUser();
    // The VIP badge appears only for is_vip == 1; every other value hides it.
    if (userBean.getIs_vip() == 1) {
      ivIsVip.setVisibility(View.VISIBLE);
    } else {
      ivIsVip.setVisibility(View.GONE);
    }
    Glide.with(this)
        .load(userBean.getUrl())
        .apply(ImageLoadUtil.getOptionsNoraml())
        .into(ivHead);
    ivHead.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //跳转用户详情页面
        ARouter.getInstance()
            .build("/hnlf/user/UserDetails")
            .withInt("id", userBean.getId())
            .navigation();
      }
    });

    tvName.setText(userBean.getNickname());
    // Gender 0 gets the girl icon on a pink background; every other value gets the boy icon on a
    // blue one.
    if (userBean.getGender() == 0) {
      ivGender.setImageResource(R.mipmap.girl2);
      llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
    } else {
      ivGender.setImageResource(R.mipmap.boy2);
      llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
    }
    tvAge.setText(userBean.getAge() + "岁");
    userName = userBean.getUsername();

    tvDistance.setText(userBean.getDistance());

    ToSignUpNewRec.DataBean.InviteBean invite = data.getInvite();
    theme_id = invite.getTheme_id();
    // Theme ids without a case, such as 4 or 6, leave ivTheme with whatever image the layout
    // already gave it.
    switch (invite.getTheme_id()) {
      case 0:
        ivTheme.setImageResource(R.mipmap.tosignup_0);
        break;
      case 1:
        ivTheme.setImageResource(R.mipmap.tosignup_1);
        break;
      case 2:
        ivTheme.setImageResource(R.mipmap.tosignup_2);
        break;
      case 3:
        ivTheme.setImageResource(R.mipmap.tosignup_3);
        break;
      case 5:
        ivTheme.setImageResource(R.mipmap.tosignup_5);
        break;
      case 7:
        ivTheme.setImageResource(R.mipmap.tosignup_7);
        break;
      case 8:
        ivTheme.setImageResource(R.mipmap.tosignup_8);
        break;
    }

    // list holds the theme-specific fields. themeContent is kept for the chat Intent sent after
    // applying.
    ToSignUpNewRec.DataBean.InviteBean.ListBean list = data.getInvite().getList();
    themeContent=list.getTheme_name();
    tvTheme.setText(list.getTheme_name());
    if(TextUtil.isEmpty(list.getGender())){
      llGenderWithFriend.setVisibility(View.GONE);
    }else{
      llGenderWithFriend.setVisibility(View.VISIBLE);
      tvGenderWithFrinend.setText(list.getGender());
    }
    if(TextUtil.isEmpty(list.getTreat())){
      llCost.setVisibility(View.GONE);
    }else{
      llCost.setVisibility(View.VISIBLE);
      tvCost.setText(list.getTreat());
    }
    if(TextUtil.isEmpty(list.getShuttle())){
      llShuttle.setVisibility(View.GONE);
    }else{
      llShuttle.setVisibility(View.VISIBLE);
      tvShuttle.setText(list.getShuttle());
    }
    // The audio download starts only when a URL is present; the duration is shown in whole seconds
    // with an "s" suffix.
    if(TextUtil.isEmpty(list.getAudio_url())){
      llVoice.setVisibility(View.GONE);
    }else{
      llVoice.setVisibility(View.VISIBLE);
      loadVoice(list.getAudio_url());
      tvVoiceDuration.setText(list.getAudio_time() + "s");
    }
    // The gift list is positional: [0] is the description text, [1] the image URL and [2] the
    // count text. Fewer than three entries hides the row, so a list of size 2 is hidden.
    if(data.getInvite().getList().getGift() == null ||( data.getInvite().getList().getGift()!= null && data.getInvite().getList().getGift().size() <=2)){
      llGift.setVisibility(View.GONE);
    }else{
      llGift.setVisibility(View.VISIBLE);
      tvGiftDes.setText(data.getInvite().getList().getGift().get(0));
      Glide.with(this)
          .load(data.getInvite().getList().getGift().get(1))
          .apply(ImageLoadUtil.getOptionsNoraml())
          .into(ivGift);
      tvGiftNum.setText(data.getInvite().getList().getGift().get(2));
    }
    if(TextUtil.isEmpty(list.getContent())){
      llDes.setVisibility(View.GONE);
    }else{
      llDes.setVisibility(View.VISIBLE);
      tvDes.setText(list.getContent());
    }
    if(TextUtil.isEmpty(data.getInvite().getList().getLabel())){
      llGameLabel.setVisibility(View.GONE);
    }else{
      llGameLabel.setVisibility(View.VISIBLE);
      tvGameLabel.setText(data.getInvite().getList().getLabel());
    }
    // mSelectImages holds every image URL and is shared by all thumbnail click handlers, so the
    // preview opens the full set at the tapped index. Only counts 1 to 3 have a case below.
    if(data.getInvite().getImage() !=null && data.getInvite().getImage().size() >0){
      llImages.setVisibility(View.VISIBLE);
      final ArrayList<Image> mSelectImages = new ArrayList<>();
      for (int i = 0; i < data.getInvite().getImage().size(); i++) {
        Image image = new Image();
        image.setPath(data.getInvite().getImage().get(i).getUrl());
        mSelectImages.add(image);
      }
      // Falls through so that every slot up to the image count is filled
      switch (data.getInvite().getImage().size()){
        case 3:
          iv3.setVisibility(View.VISIBLE);
          iv3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent=new Intent(ToSignUpNewActivity.this, PreviewImageActivity.class);
              // Zero-based index of the tapped thumbnail within preview_images.
              intent.putExtra("selectPosition",2);
              intent.putParcelableArrayListExtra("preview_images",mSelectImages);
              startActivity(intent);
            }
          });
          Glide.with(this)
              .load(data.getInvite().getImage().get(2).getUrl())
              .apply(ImageLoadUtil.getOptionsBig())
              .into(iv3);
        case 2:
          iv2.setVisibility(View.VISIBLE);
          iv2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent=new Intent(ToSignUpNewActivity.this, PreviewImageActivity.class);
              intent.putExtra("selectPosition",1);
              intent.putParcelableArrayListExtra("preview_images",mSelectImages);
              startActivity(intent);
            }
          });
          Glide.with(this)
              .load(data.getInvite().getImage().get(1).getUrl())
              .apply(ImageLoadUtil.getOptionsBig())
              .into(iv2);
        case 1:
          iv1.setVisibility(View.VISIBLE);
          iv1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              Intent intent=new Intent(ToSignUpNewActivity.this, PreviewImageActivity.class);
              intent.putExtra("selectPosition",0);
              intent.putParcelableArrayListExtra("preview_images",mSelectImages);
              startActivity(intent);
            }
          });
          Glide.with(this)
              .load(data.getInvite().getImage().get(0).getUrl())
              .apply(ImageLoadUtil.getOptionsBig())
              .into(iv1);
          break;
      }
    }else{
      llImages.setVisibility(View.GONE);
    }

    // Theme 8 reuses the time and address rows to show the region and the game nickname, with new
    // labels; this branch leaves the visibility of llTime and llAddress unchanged.
    if (data.getInvite().getTheme_id() == 8) {
      tvShowTime.setText("大区：");
      tvShowAddress.setText("游戏昵称");
      tvTime.setText(data.getInvite().getRegion());
      tvAddress.setText(data.getInvite().getGame_name());
      tvAddressDes.setVisibility(View.GONE);
    } else {
      // The time row and the v_bottom divider are hidden or shown together, depending on whether a
      // date is present.
      if (TextUtil.isEmpty(data.getInvite().getDate())) {
        llTime.setVisibility(View.GONE);
        v_bottom.setVisibility(View.GONE);
      } else {
        llTime.setVisibility(View.VISIBLE);
        v_bottom.setVisibility(View.VISIBLE);
        tvTime.setText(data.getInvite().getDate());
      }
      // The address row needs a non-null site with non-empty site text. With an address, the
      // address is the main line and the site the secondary line; without one, the site is the
      // main line and the secondary line is hidden.
      if (data.getInvite().getSite() != null && !TextUtil.isEmpty(
          data.getInvite().getSite().getSite())) {
        llAddress.setVisibility(View.VISIBLE);
        if (TextUtil.isEmpty(data.getInvite().getSite().getAddress())) {
          tvAddressDes.setVisibility(View.GONE);
          tvAddress.setVisibility(View.VISIBLE);
          tvAddress.setText(data.getInvite().getSite().getSite());
        } else {
          tvAddress.setVisibility(View.VISIBLE);
          tvAddress.setText(data.getInvite().getSite().getAddress());
          tvAddressDes.setText(data.getInvite().getSite().getSite());
        }
      } else {
        llAddress.setVisibility(View.GONE);
      }
    }

    // Theme 7 shows the four travel rows and forces the cost row visible with the expense text,
    // replacing any treat text set earlier.
    if (data.getInvite().getTheme_id() == 7) {
      llDestination.setVisibility(View.VISIBLE);
      llStartTime.setVisibility(View.VISIBLE);
      llETime.setVisibility(View.VISIBLE);
      llTripMode.setVisibility(View.VISIBLE);
      tvDestination.setText(data.getInvite().getList().getDestination());
      tvStartTime.setText(data.getInvite().getList().getStart_date());
      tvETime.setText(data.getInvite().getList().getPlan_date());
      tvTripMode.setText(data.getInvite().getList().getTrip_mode());
      llCost.setVisibility(View.VISIBLE);
      tvCost.setText(data.getInvite().getList().getExpense());
    } else {
      llDestination.setVisibility(View.GONE);
      llStartTime.setVisibility(View.GONE);
      llETime.setVisibility(View.GONE);
      llTripMode.setVisibility(View.GONE);
    }
    // The adapter receives the theme id and the invite id as strings. The header is added after
    // setAdapter so that it sits above the applicant rows.
    adapter = new ToSignUpAdapter(this, beans, data.getInvite().getTheme_id() + "",
        data.getInvite().getInvite_id() + "");
    sRecycleView.setAdapter(adapter);
    sRecycleView.getRecyclerView().addHeaderView(headerView);
    // Applicants are loaded only for the owner and only when the list is non-empty; otherwise
    // beans stays empty.
    if (data.getOneself() == 1 && data.getApply().getList() != null
        && data.getApply().getList().size() > 0) {
      beans.clear();
      beans.addAll(data.getApply().getList());
      adapter.notifyDataSetChanged();
    }
    // Clicks do nothing while sign is false. Otherwise the handler posts the invite id with the
    // user token, and the dialog is dismissed on both outcomes.
    tvToSignUp.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if(sign) {
          ProgressDialogUtils.showDialog(ToSignUpNewActivity.this);
          OkGo.<String>post("https://api.example/api/Invite/Apply")
              .headers("token", UserLogic.getToken())
              .params("inviteId", data.getInvite().getInvite_id())
              .execute(new StringCallback() {
                @Override public void onSuccess(Response<String> response) {
                  ProgressDialogUtils.dismssDialog();

                  Gson gson = new Gson();
                  final ApplyRec rec = gson.fromJson(response.body(), ApplyRec.class);
                  int code = rec.getCode();
                  // Codes 200 and 400 both toast a non-empty message, but only 200 changes the
                  // button state and opens the chat.
                  if (code == 200 || code == 400) {
                    if (!TextUtil.isEmpty(rec.getMsg())) {
                      ToastUtil.toast(rec.getMsg());
                    }
                    if (code == 200) {
                      // Turning sign off stops repeat applies from this screen; the button takes
                      // the same gray pending look that conver uses for already-applied states.
                      sign = false;
                      tvToSignUp.setText("待查看");
                      tvToSignUp.setBackgroundResource(R.color.gray);
                      String applyId=rec.getData().getApply_id();
                      // The chat opens with the owner's username as userId, the apply id from this
                      // reply, the theme fields captured in conver, the invite id, and the current
                      // user's nickname taken from the stored OAuth reply.
                      startActivity(new Intent(ToSignUpNewActivity.this, ChatActivity.class)
                          .putExtra("userId", userName)
                          .putExtra("applyId",applyId)
                          .putExtra("themeId",theme_id)
                          .putExtra("id",id)
                          .putExtra("niceName",UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname())
                          .putExtra("themeContent",themeContent));
                    }
                  } else if (code == 104) {
                    // Code 104 shows the VIP dialog with the server's message; only a non-exit
                    // click (isExit false) routes to the VIP purchase screen.
                    AlertDialogGoBuyVipUtil.showDialog(ToSignUpNewActivity.this, rec.getMsg(),
                        "了解VIP特权",
                        new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                          @Override public void clickListener(boolean isExit) {
                            if (!isExit) {
                              //跳转会员购买界面
                              ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                            }
                          }
                        });
                  } else if (!TextUtil.isEmpty(rec.getMsg())) {
                    ToastUtil.toast(rec.getMsg());
                  }
                }

                @Override public void onError(Response<String> response) {
                  ProgressDialogUtils.dismssDialog();
                  super.onError(response);
                }
              });
        }
      }
    });
  }

  /**
   * Downloads the audio to ROOT_PATH/voice/<name>, where the name comes from the URL or falls back
   * to "voice001". Progress callbacks are throttled to at least 30 ms apart, and a file that is
   * already complete is downloaded again rather than skipped.
   */
  private void loadVoice(String url) {
    String downLoadName = getDownLoadName(url);

    if (TextUtil.isEmpty(downLoadName)) {
      downLoadName = "voice001";
    }
    final String filePath = BaseParams.ROOT_PATH + "/voice/" + downLoadName;
    DownloadTask task = new DownloadTask.Builder(url, new File(filePath)).setMinIntervalMillisCallbackProcess(
        30)
        .setPassIfAlreadyCompleted(false)
        .build();
    task.enqueue(new DownloadListener2() {
      @Override public void taskStart(@NonNull DownloadTask task) {

      }

      // The end cause is not inspected: the voice row is revealed and made playable however the
      // download ended.
      @Override
      public void taskEnd(@NonNull final DownloadTask task, @NonNull EndCause cause,
          @Nullable Exception realCause) {
        llVoiceInfo.setVisibility(View.VISIBLE);

        // Each touch event toggles playback. While playing, it stops and restores the idle icon;
        // otherwise it starts the animated icon and plays the downloaded file. Returning false
        // leaves the event to the view's own handling.
        llVoiceInfo.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View v, MotionEvent event) {

            if (voicePlayer.isPlaying()) {
              voicePlayer.stop();
              ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
              return false;
            }

            ivVoice.setImageResource(R.drawable.voice_from_icon);
            // The cast requires voice_from_icon to be an AnimationDrawable; the completion
            // listener stops the animation and restores the idle icon.
            voiceAnimation = (AnimationDrawable) ivVoice.getDrawable();
            voiceAnimation.start();
            voicePlayer.play(filePath, new MediaPlayer.OnCompletionListener() {
              @Override public void onCompletion(MediaPlayer mp) {
                voiceAnimation.stop();
                ivVoice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
              }
            });
            return false;
          }
        });
      }
    });
  }

  private static String getDownLoadName(String url) {
    String[] split = url.split("\\?");
    if (!TextUtil.isEmpty(split[0])) {
      String[] split2 = split[0].split("/");
      if (split2 != null && split2.length > 0) {
        return split2[split2.length - 1];
      }
    }
    return "";
  }
}
