/*
 * Shows a full-screen dialog of gifts that the current user can send to the chat partner named by
 * username, along with their gold balance. The first call fetches the wallet and gift list from
 * the server, caches the gifts in giftBeans and builds the dialog. Later calls reuse that dialog
 * and only refresh the balance label from UserLogic. Tapping a gift checks the locally stored
 * balance, then posts a send request. On success it updates the label and the stored gold, sends a
 * command message to the partner and closes the dialog. When the balance is too low, it offers a
 * route to the buy-gold screen.
 */
package com.cy.yaoyue.yuan.logic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.GoldListRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SendPresentsRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class GiftDialogLogic {
    /**
     * Used for the network check, the progress dialog and building the dialog, so it must be a
     * live Activity.
     */
    private Activity context;
    /**
     * Recipient of the gift, sent both as the Username request parameter and as the target of the
     * chat command message.
     */
    private String username;
    /**
     * Balance string from the server, shown in the label when the dialog is first built.
     */
    private String user_gold;
    /**
     * Stays null until the first successful fetch, then is kept and reused by showGiftDialog.
     */
    private FullDialog dialog;

    public GiftDialogLogic(Activity context, String username) {
        this.context = context;
        this.username = username;
    }

    /**
     * 显示礼物列表
     */
    public void showGiftDialog() {
        // Returning early here keeps repeated calls from stacking a second dialog or firing
        // another request.
        if (dialog != null && dialog.isShowing()){
            return;
        }
        // The cached dialog is reused only if it exists and has gifts. If the server returned an
        // empty gift list, each call fetches again and builds a new dialog.
        if (dialog != null && giftBeans.size() > 0) {
            TextView tv_gold_num = dialog.findViewById(R.id.tv_gold_num);
            // The balance is re-read from UserLogic because a send or a purchase may have changed
            // it since the dialog was built.
            user_gold= UserLogic.getGold();
            if (tv_gold_num != null) tv_gold_num.setText("剩余：" + StringFormat.subZeroAndDot(user_gold) + "金币");
            dialog.show();
        } else {
            initGift();
        }
    }

    /**
     * Backing list of the adapter. It is appended to and never cleared, so every refetch adds to
     * what is already there.
     */
    private List<GoldListRec.DataBean.GiftBean> giftBeans = new ArrayList<>();

    private void initGift() {
        // Without network the method returns silently and no dialog appears.
        if (!NetworkUtil.isNetAvailable(context)) return;
        ProgressDialogUtils.showDialog(context);
        OkGo.<String>post("https://api.example/api/Order/GiftUserInfo").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                GoldListRec goldListRecData = new Gson().fromJson(response.body(), GoldListRec.class);
                // Only code 200 continues. Any other code dismisses the progress dialog and shows
                // nothing.
                if (goldListRecData.getCode() == 200) {
                    GiftDialogLogic.this.user_gold = goldListRecData.getData().getUserWallet().getUser_gold();
                    // The balance is also stored in UserLogic because the affordability check and
                    // later reopening read it from there.
                    UserLogic.setGold(goldListRecData.getData().getUserWallet().getUser_gold());
                    List<GoldListRec.DataBean.GiftBean> gift = goldListRecData.getData().getGift();
                    // Each server gift is copied field by field into a new bean before being added
                    // to the cached list.
                    for (int i = 0; i < gift.size(); i++) {
                        GoldListRec.DataBean.GiftBean giftBean = new GoldListRec.DataBean.GiftBean();
                        giftBean.setGift_dis_price(gift.get(i).getGift_dis_price());
                        giftBean.setGift_name(gift.get(i).getGift_name());
                        giftBean.setGift_price(gift.get(i).getGift_price());
                        giftBean.setId(gift.get(i).getId());
                        giftBean.setIs_dis(gift.get(i).getIs_dis());
                        giftBean.setUrl(gift.get(i).getUrl());
                        giftBeans.add(giftBean);
                    }
                    initDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                super.onError(response);
            }
        });
    }

    private void initDialog() {
        // The dialog is built only after the data arrives, since the label and the adapter need
        // user_gold and giftBeans.
        dialog = new FullDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.gift_dialog);

        dialog.findViewById(R.id.tv_buy_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                dialog.dismiss();
            }
        });

        TextView tv_gold_num = dialog.findViewById(R.id.tv_gold_num);
        tv_gold_num.setText("剩余：" + StringFormat.subZeroAndDot(user_gold) + "金币");

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        //两行横向排列的网格
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The divider decoration follows the same horizontal orientation as the layout manager.
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(context, linearLayoutManager.getOrientation(), false);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(decoration);

        BaseQuickAdapter<GoldListRec.DataBean.GiftBean, BaseViewHolder> gridAdapter = new BaseQuickAdapter<GoldListRec.DataBean.GiftBean, BaseViewHolder>(R.layout.gift_recycler_item, giftBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GoldListRec.DataBean.GiftBean item) {
                ImageView imageView = helper.getView(R.id.img_gift);
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(imageView);
                helper.setText(R.id.tv_gift, StringFormat.subZeroAndDot(item.getGift_price()) + "金币");

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetAvailable(context)) return;
                        // Balance and price strings are compared as doubles. For example, a
                        // balance of "50" and a price of "30" proceeds to sending, while a balance
                        // of "20" opens the insufficient-gold alert.
                        if (Double.parseDouble(UserLogic.getGold()) >= Double.parseDouble(item.getGift_price())) {
                            ProgressDialogUtils.showDialog(context);
                            // Sends the recipient username and the tapped gift's id.
                            OkGo.<String>post("https://api.example/api/Av/SendPresents")
                                    .params("Username", username)
                                    .params("giftId", item.getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ProgressDialogUtils.dismssDialog();
                                            SendPresentsRec sendPresentsRec = new Gson().fromJson(response.body(), SendPresentsRec.class);
                                            TextView tv_gold_num = dialog.findViewById(R.id.tv_gold_num);
                                            // On 200 the label and stored gold take the post-send
                                            // balance returned by the server. A 400 with a
                                            // non-empty message shows that message, and other
                                            // codes give no feedback.
                                            if (sendPresentsRec.getCode() == 200) {
                                                tv_gold_num.setText("剩余：" + StringFormat.subZeroAndDot(sendPresentsRec.getData().getUser_gold()) + "金币");
                                                UserLogic.setGold(sendPresentsRec.getData().getUser_gold());
                                                //发送环信消息
                                                sendGiftMessage(1, item.getGift_name());
                                                ToastUtil.toast("赠送成功");
                                                dialog.dismiss();
                                            } else if (sendPresentsRec.getCode() == 400 && !TextUtil.isEmpty(sendPresentsRec.getMsg())) {
                                                ToastUtil.toast(sendPresentsRec.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            ProgressDialogUtils.dismssDialog();
                                            super.onError(response);
                                        }
                                    });
                        } else {
                            // The alert's confirm action opens the buy-gold screen and closes the
                            // gift dialog, while cancel leaves it open.
                            AlertDialogCloseUtil.showDialog(context, "金币不足", "购买金币", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                                @Override
                                public void clickListener(boolean isCancel) {
                                    if (!isCancel) {
                                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(gridAdapter);

        dialog.show();
    }

    /**
     * Builds a command message with action "send_gift" addressed to username. It carries the
     * count, the gift name and the sender's nickname from the stored login info, so the partner's
     * client can react without a visible chat entry.
     */
    private void sendGiftMessage(int giftnum, String giftname) {
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody emCmdMessageBody = new EMCmdMessageBody("send_gift");
        emMessage.addBody(emCmdMessageBody);
        emMessage.setTo(username);
        emMessage.setAttribute("giftnum", giftnum);
        emMessage.setAttribute("giftname", giftname);
        emMessage.setAttribute("from", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
        EMClient.getInstance().chatManager().sendMessage(emMessage);

        LogUtils.e("fuck","发送礼物通知，通过透传发送给对方");
    }

    /**
     * Only dismisses the dialog. The dialog and cached gifts are kept, so the next showGiftDialog
     * reuses them without a request.
     */
    public void dissDialog(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }
}
