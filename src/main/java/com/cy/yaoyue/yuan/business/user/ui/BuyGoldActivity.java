/*
 * Shows the gold top-up screen: the user's avatar, nickname, VIP badge and gold balance above a
 * three-column grid of gold packages fetched from the server. `initData` posts to the gold-list
 * endpoint and hands the parsed data to `conver`, which fills `infoBeanList` for `MyAdapter`. The
 * type string decides how much `conver` does. `onCreate` requests with "init", which fills the
 * header and grid once, while every `onResume` requests again and only refreshes the balance.
 * Tapping a package opens the payment screen for a result, and coming back triggers that resume
 * refresh.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyGoldRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen with ARouter under this path so other screens can open it by string; the
 * extras value is carried for router interceptors and is not read here.
 */
@Route(path = "/hnlf/user/buyGold", extras = 1)
public class BuyGoldActivity extends BaseActivity {
    private ImageView img_head;
    private ImageView img_user_vip;
    private TextView tv_name;
    private TextView tv_gold_num;
    private MyAdapter adapter;
    /**
     * Backs the adapter; it is only appended to by an "init" load and is never cleared, so each
     * activity instance fills it once.
     */
    private List<BuyGoldRec.DataBean.GoldBean> infoBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold);
        initView();
        // The "init" type is what lets conver build the package list; a resume-triggered load
        // skips that part.
        initData("init");
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BuyGoldActivity.this.finish();
            }
        });
        img_head = findViewById(R.id.img_head);
        img_user_vip = findViewById(R.id.img_user_vip);
        tv_name = findViewById(R.id.tv_name);
        tv_gold_num = findViewById(R.id.tv_gold_num);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this,
                layoutManager.getOrientation(), false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,
                R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks the network, shows a blocking dialog, then posts to the gold-list endpoint and passes
     * the decoded data and the caller's type on to conver.
     */
    private void initData(final String type) {
        // With no network only a toast appears and no dialog is shown, so nothing is left to
        // dismiss.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // Both onSuccess and onError dismiss this dialog, so it never outlives the request.
        ProgressDialogUtils.showDialog(this);
        // The tag ties the request to this activity so onDestroy can cancel it.
        OkGo.post("https://api.example/api/Order/GoldList")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        BuyGoldRec bean = new Gson().fromJson(response.body(), BuyGoldRec.class);
                        // Only code 200 updates the screen and only code 400 shows the server
                        // message; any other code is dropped without feedback.
                        if (bean.getCode() == 200) {
                            conver(bean.getData(), type);
                        } else if (bean.getCode() == 400) {
                            if (!TextUtil.isEmpty(bean.getMsg())) {
                                ToastUtil.toast(bean.getMsg());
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

    /**
     * Updates the balance text and the value held by UserLogic on every call. The avatar, name,
     * VIP badge and package list are filled only when type is "init".
     */
    private void conver(BuyGoldRec.DataBean dataBean, String type) {
        BuyGoldRec.DataBean.UserBean userBean = dataBean.getUser();
        // The list and header are only filled on first load; later loads refresh the gold balance
        if (type.equals("init")) {
            Glide.with(this).load(dataBean.getUser().getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into(img_head);
            tv_name.setText(userBean.getNickname());
            List<BuyGoldRec.DataBean.GoldBean> list = dataBean.getGold();
            if (userBean.getIs_vip() == 1) {
                img_user_vip.setVisibility(View.VISIBLE);
            } else {
                img_user_vip.setVisibility(View.GONE);
            }

            // Each server item is copied field by field into a new GoldBean before being appended.
            // For example, 7 packages become 7 cells, laid out as rows of 3, 3 and 1.
            for (int i = 0; i < list.size(); i++) {
                BuyGoldRec.DataBean.GoldBean goldBean = new BuyGoldRec.DataBean.GoldBean();
                BuyGoldRec.DataBean.GoldBean item = list.get(i);
                goldBean.setGive_gold(item.getGive_gold());
                goldBean.setGive_vip(item.getGive_vip());
                goldBean.setGive_vip_type(item.getGive_vip_type());
                goldBean.setGiven_type(item.getGiven_type());
                goldBean.setGold_num(item.getGold_num());
                goldBean.setGold_price(item.getGold_price());
                goldBean.setGold_type(item.getGold_type());
                goldBean.setId(item.getId());
                infoBeanList.add(goldBean);
            }
            // One full refresh after the loop, because the list may have grown from empty to its
            // final size.
            adapter.notifyDataSetChanged();
        }
        // Runs for both "init" and "onResume", so the balance shown and stored is the latest one
        // the server sent.
        tv_gold_num.setText(StringFormat.subZeroAndDot(userBean.getUser_gold()));
        UserLogic.setGold(userBean.getUser_gold());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
        // On first start this runs right after onCreate's request, so two requests go out. On
        // return from the payment screen this is what picks up the new balance.
        initData("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before teardown so their callbacks do not touch views of
        // a destroyed activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Binds infoBeanList to the grid cells; all binding is done in the payload overload.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {


        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.buy_gold_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            // An empty payload list means a full bind. A non-empty one is a partial update that
            // only unchecks the cell's checkbox.
            if (payloads.isEmpty()) {
                BuyGoldRec.DataBean.GoldBean itemBean = infoBeanList.get(position);
                // INVISIBLE rather than GONE keeps the badge's space, so cells with and without it
                // line up.
                if (itemBean.getGold_type().equals("1")) {
                    holder.tv_preferential.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_preferential.setVisibility(View.INVISIBLE);
                }
                holder.tv_gold_num.setText(StringFormat.subZeroAndDot(itemBean.getGold_num()) + "金币");
                holder.tv_price.setText(StringFormat.subZeroAndDot(itemBean.getGold_price()) + "元");
                // A given_type of "1" shows bonus gold, "2" shows bonus VIP time and "3" shows
                // both. Any other value leaves whatever text the recycled holder last had.
                if (itemBean.getGiven_type().equals("1")) {
                    holder.tv_giving.setText("送" + StringFormat.subZeroAndDot(itemBean.getGive_gold()) + "金币");
                } else if (itemBean.getGiven_type().equals("2")) {
                    holder.tv_giving.setText("送" + itemBean.getGive_vip() + itemBean.getGive_vip_type() + "VIP");
                } else if (itemBean.getGiven_type().equals("3")) {
                    holder.tv_giving.setText("送" + StringFormat.subZeroAndDot(itemBean.getGive_gold()) + "金币+" + itemBean.getGive_vip() + itemBean.getGive_vip_type() + "VIP");
                }
                holder.layout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked package under "common_object1" and starts the payment
                        // screen with request code 17185, so the user returns here afterwards.
                        ARouter.getInstance().build("/hnlf/user/WXPayEntry")
                                .withObject("common_object1", infoBeanList.get(position))
                                .navigation(BuyGoldActivity.this, 17185);
                    }
                });
            } else {
                holder.checkbox_bg.setChecked(false);
            }
        }

        /**
         * Left empty on purpose; see the payload overload above.
         */
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return infoBeanList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            RelativeLayout layout_item;
            TextView tv_preferential;
            TextView tv_gold_num;
            TextView tv_giving;
            TextView tv_price;
            CheckBox checkbox_bg;

            public MyHolder(View itemView) {
                super(itemView);
                tv_preferential = itemView.findViewById(R.id.tv_preferential);
                tv_gold_num = itemView.findViewById(R.id.tv_gold_num);
                tv_giving = itemView.findViewById(R.id.tv_giving);
                tv_price = itemView.findViewById(R.id.tv_price);
                checkbox_bg = itemView.findViewById(R.id.checkbox_bg);
                layout_item = itemView.findViewById(R.id.layout_item);
            }
        }
    }
}
