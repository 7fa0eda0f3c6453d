package com.cy.yaoyue.yuan.business.user.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cy.yaoyue.yuan.business.user.dataModel.receive.BuyVipRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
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
 * Registered with ARouter under this path so it can be opened by string; the extras value is for
 * router interceptors and is not read here.
 */
@Route(path = "/hnlf/user/buyVip", extras = 1)
public class BuyVipActivity extends BaseActivity {
    private ImageView img_user_vip;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_end_vip;
    private TextView tv_number_people;
    private MyAdapter adapter;
    /**
     * Holds the server's plans plus at most one padding entry with id 0, which the adapter draws
     * as an empty cell.
     */
    private List<BuyVipRec.DataBean.VipBean> infoBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        initView();
        // Data is loaded only here; unlike the gold screen, onResume does not reload, so returning
        // from payment does not refresh the VIP status.
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BuyVipActivity.this.finish();
            }
        });
        img_user_vip = findViewById(R.id.img_user_vip);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_end_vip = findViewById(R.id.tv_end_vip);
        tv_number_people = findViewById(R.id.tv_number_people);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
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
     * Checks the network, shows a blocking dialog, then posts to the VIP-list endpoint and passes
     * the decoded data to conver. The dialog is dismissed on both success and error.
     */
    private void initData() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        // The tag lets onDestroy cancel the request if the screen closes first.
        OkGo.post("https://api.example/api/Order/VipList")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        BuyVipRec bean = new Gson().fromJson(response.body(), BuyVipRec.class);
                        // Only 200 updates the screen and only 400 shows the server message; any
                        // other code changes nothing.
                        if (bean.getCode() == 200) {
                            conver(bean.getData());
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
     * Fills the header from the user record, publishes the VIP flag to UserLogic for the rest of
     * the app, then replaces the grid contents when the server sends at least one plan.
     */
    private void conver(BuyVipRec.DataBean dataBean) {
        Glide.with(this).load(dataBean.getUser().getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into(img_head);
        tv_name.setText(dataBean.getUser().getNickname());
        tv_number_people.setText(dataBean.getNumpeo());
        // The expiry text is set only for VIP users; for others tv_end_vip keeps whatever the
        // layout gives it.
        if (dataBean.getUser().getIs_vip() == 1) {
            img_user_vip.setVisibility(View.VISIBLE);
            tv_end_vip.setText("会员到期日：" + dataBean.getUser().getEnd_vip());

        } else {
            img_user_vip.setVisibility(View.GONE);
        }
        // Written on every load, so a user whose VIP lapsed is marked non-VIP app-wide.
        UserLogic.setVip(dataBean.getUser().getIs_vip() == 1);
        List<BuyVipRec.DataBean.VipBean> vipBeanList = dataBean.getVip();
        // A null or empty plan list leaves the previous contents in place rather than clearing the
        // grid.
        if (vipBeanList != null && vipBeanList.size() > 0) {
            infoBeanList.clear();
            infoBeanList.addAll(vipBeanList);
            // Pad an odd list with an empty placeholder (id 0) so the two-column grid stays even
            if (vipBeanList.size() % 2 == 1) {
                BuyVipRec.DataBean.VipBean vipBean = new BuyVipRec.DataBean.VipBean();
                vipBean.setId(0);
                infoBeanList.add(vipBean);
            }
        }
        // Called even when the list was not replaced, which is harmless because the count is
        // unchanged.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Binds infoBeanList to grid cells; all binding happens in the payload overload.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {


        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.buy_vip_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            if (payloads.isEmpty()) {
                BuyVipRec.DataBean.VipBean vipBean = infoBeanList.get(position);
                // Id 0 marks the padding entry: only the empty layout is shown and no plan fields
                // are read.
                if (vipBean.getId() == 0) {
                    holder.rlNoData.setVisibility(View.VISIBLE);
                    holder.rlData.setVisibility(View.GONE);
                } else {
                    holder.rlNoData.setVisibility(View.GONE);
                    holder.rlData.setVisibility(View.VISIBLE);
                    // An act_type of "1" uses the promotional style: the activity tag, a "原价"
                    // label or special text, and the promotional price from getVip_or_price on the
                    // round background. Otherwise the regular price appears on a grey background.
                    if (vipBean.getAct_type().equals("1")) {
                        holder.tv_act_type.setVisibility(View.VISIBLE);
                        holder.tv_original.setVisibility(View.VISIBLE);
                        holder.tv_original_price.setVisibility(View.VISIBLE);
                        // The constant-first comparison means a null is_special counts as not
                        // special. Special plans replace the "原价" label with their own text, drop
                        // the struck-through original price and highlight the minimum price.
                        if ("1".equals(vipBean.getIs_special())) {
                            LogUtils.e("fuck", "getIs_special==1");
                            holder.tv_original.setText(vipBean.getSpecial_text());
                            holder.tv_original_price.setVisibility(View.GONE);
                            holder.tv_min_price.setTextColor(BuyVipActivity.this.getResources().getColor(R.color.colorPrimary));

                        } else {
                            holder.tv_min_price.setTextColor(BuyVipActivity.this.getResources().getColor(R.color.text_grey));
                            holder.tv_original.setText("原价");
                            holder.tv_original_price.setVisibility(View.VISIBLE);
                            // The strike-through marks the regular price as the one being
                            // discounted from.
                            holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.tv_original_price.setText(StringFormat.subZeroAndDot(vipBean.getVip_price()) + "元");
                        }
                        holder.tv_vip_price.setText(StringFormat.subZeroAndDot(vipBean.getVip_or_price()) + "元");
                        holder.rl_vip_type.setBackgroundResource(R.drawable.round_button_0);
                    } else {
                        // Every view touched by the promotional branch is reset here too, since
                        // recycled holders may carry that styling.
                        holder.tv_min_price.setTextColor(BuyVipActivity.this.getResources().getColor(R.color.text_grey));
                        holder.tv_act_type.setVisibility(View.INVISIBLE);
                        holder.tv_original.setVisibility(View.GONE);
                        holder.tv_original_price.setVisibility(View.GONE);
                        holder.tv_vip_price.setText(StringFormat.subZeroAndDot(vipBean.getVip_price()) + "元");
                        holder.rl_vip_type.setBackgroundColor(ContextCompat.getColor(BuyVipActivity.this, R.color.text_grey));
                    }
                    holder.tv_min_price.setText(StringFormat.subZeroAndDot(vipBean.getMin_price()));
                    holder.tv_vip_type.setText(vipBean.getVip_type());
                    // The gold bonus line appears only when is_give is "1"; otherwise it is
                    // removed from the layout.
                    if (vipBean.getIs_give().equals("1")) {
                        holder.tv_give_gold.setVisibility(View.VISIBLE);
                        holder.tv_give_gold.setText("送" + StringFormat.subZeroAndDot(vipBean.getGive_gold()) + "金币");
                    } else {
                        holder.tv_give_gold.setVisibility(View.GONE);
                    }
                }
                // A listener is set on padding cells too, but its id check makes a tap on them do
                // nothing.
                holder.rl_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipBean.getId() != 0) {
                            // Passes the plan under "common_object", a different extra key from
                            // the gold screen's "common_object1", and starts the payment screen
                            // without asking for a result.
                            ARouter.getInstance().build("/hnlf/user/WXPayEntry")
                                    .withObject("common_object", infoBeanList.get(position))
                                    .navigation();
                        }
                    }
                });
            }
        }

        /**
         * Left empty; the payload overload does the binding.
         */
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return infoBeanList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlNoData;
            RelativeLayout rlData;
            RelativeLayout rl_item;
            RelativeLayout rl_vip_type;
            TextView tv_act_type;
            TextView tv_vip_price;
            TextView tv_min_price;
            TextView tv_vip_type;
            TextView tv_original;
            TextView tv_original_price;
            TextView tv_give_gold;

            public MyHolder(View itemView) {
                super(itemView);
                rlNoData = itemView.findViewById(R.id.rlNoData);
                rlData = itemView.findViewById(R.id.rlData);
                rl_item = itemView.findViewById(R.id.rl_item);
                rl_vip_type = itemView.findViewById(R.id.rl_vip_type);
                tv_act_type = itemView.findViewById(R.id.tv_act_type);
                tv_vip_price = itemView.findViewById(R.id.tv_vip_price);
                tv_min_price = itemView.findViewById(R.id.tv_min_price);
                tv_vip_type = itemView.findViewById(R.id.tv_vip_type);
                tv_original = itemView.findViewById(R.id.tv_original);
                tv_original_price = itemView.findViewById(R.id.tv_original_price);
                tv_give_gold = itemView.findViewById(R.id.tv_give_gold);

            }
        }
    }
}
