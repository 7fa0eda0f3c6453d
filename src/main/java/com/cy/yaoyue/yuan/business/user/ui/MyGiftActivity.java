/*
 * Shows a three-column gift grid in one of two modes, chosen by the injected id. With id 0 it
 * lists the user's own gifts with a total count. Any other id lists gifts for sale with the
 * wallet's gold balance, and tapping one opens a give dialog. reqData picks the endpoint by mode,
 * posts it with OkGo and parses the JSON with Gson, then passes the data to conver or converAdd,
 * which rebuild the matching list and notify its adapter. onCreate does the first full load, and
 * every onResume, including the one right after onCreate, sends a second request that only
 * rewrites the number label.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.AddGiftRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyGiftRec;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的礼物
 **/
@Route(path = "/hnlf/user/MyGift", extras = 1)
public class MyGiftActivity extends BaseActivity {

    private UltimateRefreshView mUltimateRefreshView;
    private TextView tv_number;
    /**
     * Mode switch: 0 selects owned gifts and the GetGold endpoint, 1 selects purchasable gifts
     * plus the buy-gold button, and any other nonzero value selects purchasable gifts with the
     * left label instead.
     */
    @Autowired(name = "id")
    int id;
    /**
     * Filled from the "position" extra and sent as the inviteId parameter of every give request.
     */
    @Autowired(name = "position")
    int inviteId;
    /**
     * Only one of the two adapters is created, depending on id; the other stays null, so converAdd
     * may run only when id != 0 and conver only when id == 0, which reqData's branching keeps.
     */
    private BaseQuickAdapter<AddGiftRec.DataBean.GiftBean, BaseViewHolder> quickAdapter;
    private BaseQuickAdapter<MyGiftRec.DataBean.ListBean, BaseViewHolder> adapter;
    private int page = 1;
    private RelativeLayout rl_no_data, rl_list;
    /**
     * Both lists are handed to their adapters by reference; conver and converAdd mutate them in
     * place and then notify, so assigning a new list object here would detach it from the adapter.
     */
    private List<MyGiftRec.DataBean.ListBean> infoBeanList = new ArrayList<>();
    private List<AddGiftRec.DataBean.GiftBean> infoBeanAddList = new ArrayList<>();
    private LinearLayout ll_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        initView();
        // The first load is labelled "onHeaderRefresh" so the list is cleared and rebuilt rather
        // than appended to.
        reqData("onHeaderRefresh");
    }

    private void initView() {
        // id 1 shows the buy-gold entry; every other id shows the left label instead.
        if (id == 1) {
            findViewById(R.id.tv_buy_gold).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
        }
        ll_all = findViewById(R.id.ll_all);
        rl_list = findViewById(R.id.rl_list);
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_number = findViewById(R.id.tv_number);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(this, mLayoutManager.getOrientation(), false);
        myDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(myDividerItemDecoration);
        // id 0 lists the user's own gifts; otherwise gifts that can be given are listed
        if (id == 0) {
            recyclerView.setAdapter(adapter = new BaseQuickAdapter<MyGiftRec.DataBean.ListBean, BaseViewHolder>(R.layout.my_gift_recycler_item, infoBeanList) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, MyGiftRec.DataBean.ListBean bean) {
                    Glide.with(DemoApplication.getInstance()).load(bean.getUrl()).into((ImageView) baseViewHolder.getView(R.id.img_gift));
                    baseViewHolder.setText(R.id.tv_name, bean.getGift_name());
                    // The count gets the 个 suffix, e.g. gift_num 3 shows as "3个".
                    baseViewHolder.setText(R.id.tv_number, bean.getGift_num() + "个");
                }
            });
        } else {
            recyclerView.setAdapter(quickAdapter = new BaseQuickAdapter<AddGiftRec.DataBean.GiftBean, BaseViewHolder>(R.layout.my_gift_recycler_item, infoBeanAddList) {

                @Override
                protected void convert(BaseViewHolder baseViewHolder, final AddGiftRec.DataBean.GiftBean item) {
                    Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into((ImageView) baseViewHolder.getView(R.id.img_gift));
                    baseViewHolder.setText(R.id.tv_name, item.getGift_name());
                    // The price is formatted by StringFormat.subZeroAndDot and gets the 金币 suffix.
                    baseViewHolder.setText(R.id.tv_number, StringFormat.subZeroAndDot(item.getGift_price()) + "金币");
                    // The listener is set again on every bind, so a recycled holder always opens
                    // the dialog for the item it currently shows.
                    baseViewHolder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showGiftDialog(item);
                        }
                    });
                }
            });
        }
        mUltimateRefreshView = ((UltimateRefreshView) findViewById(R.id.refreshView));
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(this));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(this));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // A pull-down only closes the indicator after 10 ms; it does not fetch again, so
                // new data only arrives from the calls in onCreate and onResume.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mUltimateRefreshView != null) {
                            mUltimateRefreshView.onHeaderRefreshComplete();
                        }
                    }
                }, 10);
            }
        });
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(UltimateRefreshView mRefreshView) {
                // A pull-up is likewise closed after 10 ms without loading anything, so the screen
                // has no paging.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mUltimateRefreshView != null) {
                            mUltimateRefreshView.onFooterRefreshComplete();
                        }
                    }
                }, 10);
            }
        });
        // Puts the view into the header-refreshing state from code rather than from a user pull.
        mUltimateRefreshView.headerRefreshing();
    }

    /**
     * Opens a full-screen dialog for one gift at quantity 1; confirming posts GiveGifts with that
     * gift's id and the injected inviteId.
     */
    private void showGiftDialog(final AddGiftRec.DataBean.GiftBean item) {
        final FullDialog dialog = new FullDialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.add_gift_dialog);
        ImageView img_gift = (ImageView) dialog.findViewById(R.id.img_gift);
        Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(img_gift);
        TextView tv_gift_name = (TextView) dialog.findViewById(R.id.tv_gift_name);
        tv_gift_name.setText(item.getGift_name() + "×1，共" + StringFormat.subZeroAndDot(item.getGift_price()) + "金币");
        dialog.findViewById(R.id.btn_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs before the spinner is shown, so an offline tap only
                // toasts and leaves the dialog open.
                if (!NetworkUtil.isNetworkAvailable(MyGiftActivity.this)) {
                    ToastUtil.toast(R.string.network_anomalies);
                    return;
                }
                ProgressDialogUtils.showDialog(MyGiftActivity.this);
                OkGo.<String>post("https://server.example/api/Invite/GiveGifts")
                        .params("giftId", item.getId())
                        .params("inviteId", inviteId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ProgressDialogUtils.dismssDialog();
                                HttpResult bean = new Gson().fromJson(response.body(), HttpResult.class);
                                // Codes 200 and 400 both toast the server message when it is
                                // non-empty; any other code does nothing and leaves the dialog
                                // open.
                                if (bean.getCode() == 200 || bean.getCode() == 400) {
                                    if (!TextUtil.isEmpty(bean.getMsg())) {
                                        ToastUtil.toast(bean.getMsg());
                                    }

                                    // Only on 200 is the analytics event logged, the dialog closed
                                    // and RESULT_OK returned with the intent as result data before
                                    // the activity finishes.
                                    if (bean.getCode() == 200) {
                                        MobclickAgent.onEvent(MyGiftActivity.this, "addGift", "giftId" + item.getId());
                                        dialog.dismiss();
                                        Intent intent = new Intent(MyGiftActivity.this, AdditionalGiftActivity.class);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // Closes the spinner before OkGo's default error handling; the
                                // give dialog stays open so the user can tap again.
                                ProgressDialogUtils.dismssDialog();
                                super.onError(response);
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Has the single-View signature that a layout's onClick attribute needs, and opens the
     * "/hnlf/user/buyGold" route.
     */
    public void gold(View view) {
        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same canonical class name, so each visible
        // period is counted once.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
        // Sends a lighter request whose response only updates tv_number, not the list.
        reqData("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }

    /**
     * type is "onHeaderRefresh", "onFooterRefresh" or "onResume"; it decides whether the response
     * rebuilds, appends or only relabels.
     */
    private void reqData(final String type) {
        String httpUrl = "";
        if (id == 0) {
            httpUrl = "/api/User/GetGold";
        } else {
            httpUrl = "/api/Order/GiftUserInfo";
        }
        // When offline, the method returns before the spinner and the request, so nothing on
        // screen changes except the toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://server.example" + httpUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The refresh indicator is completed before the code check, so it stops
                        // even when the server reports an error.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        if (id == 0) {
                            MyGiftRec bean = new Gson().fromJson(response.body(), MyGiftRec.class);
                            if (bean.getCode() == 200) {
                                // on resume only the total is refreshed
                                if (type.equals("onResume")) {
                                    // For example, a total of 5 shows as "5个".
                                    tv_number.setText(bean.getData().getTotal() + "个");
                                } else {
                                    conver(bean.getData(), type);
                                }
                            } else if (bean.getCode() == 400) {
                                if (!TextUtil.isEmpty(bean.getMsg())) {
                                    ToastUtil.toast(bean.getMsg());
                                }
                            }
                        } else {
                            AddGiftRec bean = new Gson().fromJson(response.body(), AddGiftRec.class);
                            if (bean.getCode() == 200) {
                                if (type.equals("onResume")) {
                                    // The balance gets the 剩余 prefix here, while converAdd writes
                                    // the same label without it, so the text depends on which
                                    // response arrived last.
                                    tv_number.setText("剩余" + StringFormat.subZeroAndDot(bean.getData().getUserWallet().getUser_gold()) + "金币");
                                } else {
                                    converAdd(bean.getData(), type);
                                }
                            } else if (bean.getCode() == 400) {
                                if (!TextUtil.isEmpty(bean.getMsg())) {
                                    ToastUtil.toast(bean.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the spinner is dismissed here before OkGo's default error handling.
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * "onHeaderRefresh" clears the list first; any other type appends to it. For example, a header
     * refresh returning 4 gifts leaves exactly 4 entries, and a following footer call with 4 would
     * leave 8.
     */
    private void converAdd(AddGiftRec.DataBean data, String type) {
        if (type.equals("onHeaderRefresh")) {
            infoBeanAddList.clear();
        }
        // The no-data view is set here for non-footer loads, but the block below sets it again
        // from the same list for every type.
        if (!type.equals("onFooterRefresh")) {
            if (data.getGift().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        // The balance is written without the 剩余 prefix, e.g. "120金币" after formatting.
        tv_number.setText(StringFormat.subZeroAndDot(data.getUserWallet().getUser_gold()) + "金币");

        if (data.getGift() == null || data.getGift().size() == 0) {
            ll_all.setVisibility(View.GONE);
            rl_list.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_all.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        }
        // Each gift is copied into a fresh bean holding only id, name, price and url; other fields
        // of the server bean are not carried into the list.
        for (int i = 0; i < data.getGift().size(); i++) {
            AddGiftRec.DataBean.GiftBean bean = data.getGift().get(i);
            AddGiftRec.DataBean.GiftBean info = new AddGiftRec.DataBean.GiftBean();
            info.setId(bean.getId());
            info.setGift_name(bean.getGift_name());
            info.setGift_price(bean.getGift_price());
            info.setUrl(bean.getUrl());
            infoBeanAddList.add(info);
        }
        // The whole data set is invalidated because items may have been both cleared and added.
        quickAdapter.notifyDataSetChanged();
    }

    /**
     * Same flow as converAdd, for owned gifts: a header refresh clears, other types append, and
     * the label shows the total, e.g. "7个". The copied beans hold gift_id, name, count and url.
     */
    private void conver(MyGiftRec.DataBean data, String type) {
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        if (!type.equals("onFooterRefresh")) {
            if (data.getList().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        tv_number.setText(data.getTotal() + "个");

        if (data.getList() == null || data.getList().size() == 0) {
            ll_all.setVisibility(View.GONE);
            rl_list.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_all.setVisibility(View.VISIBLE);
            rl_list.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        }
        // Assumes getList() is non-null, since it is called again on every pass of the loop.
        for (int i = 0; i < data.getList().size(); i++) {
            MyGiftRec.DataBean.ListBean bean = data.getList().get(i);
            MyGiftRec.DataBean.ListBean info = new MyGiftRec.DataBean.ListBean();
            info.setGift_id(bean.getGift_id());
            info.setGift_name(bean.getGift_name());
            info.setGift_num(bean.getGift_num());
            info.setUrl(bean.getUrl());
            infoBeanList.add(info);
        }
        // Notifies the owned-gift adapter, which exists only when id == 0.
        adapter.notifyDataSetChanged();
    }
}
