/*
 * Fragment that lists gifts from the GetGold endpoint in a three-column grid, sending its "type"
 * argument with every request. "my" sets received-gift texts and any other value sets sent-gift
 * texts. onCreateView reads the argument before initView, which depends on it, and then issues the
 * first load. Pull-down and pull-up both call reqData after 10 ms, and each response goes to
 * conver, which rebuilds the shared list and notifies the adapter. Unlike the activity, no network
 * check or progress dialog comes before a request.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyGiftRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift list; argument "type" equal to "my" shows received gifts, otherwise sent gifts.
 */
public class MyGiftFragment extends Fragment implements View.OnClickListener{

    private UltimateRefreshView mUltimateRefreshView;
    private BaseQuickAdapter<MyGiftRec.DataBean.ListBean, BaseViewHolder> adapter;
    private RelativeLayout rl_no_data;
    private LinearLayout ll_gift;
    private List<MyGiftRec.DataBean.ListBean> infoBeanList =new ArrayList<>();
    private TextView tv_no_data,tv_number;
    /**
     * Read from the arguments; it must be non-null before initView, which calls equals on it.
     */
    private String giftType;

    public MyGiftFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gift_recycler, container, false);
        // Needs arguments that contain a "type" string; this read has to come before initView.
        giftType = getArguments().getString("type");
        initView(rootView);
        // "onReceiveLocation" is neither header nor footer, so conver handles it like a header
        // load.
        reqData("onReceiveLocation");
        return rootView;
    }

    private void initView(View rootView) {
        rl_no_data = rootView.findViewById(R.id.rl_no_data);
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        // The total-count row is always shown in this fragment.
        rootView.findViewById(R.id.ll_all_num).setVisibility(View.VISIBLE);
        ll_gift = rootView.findViewById(R.id.ll_gift);
        TextView tv_left = rootView.findViewById(R.id.tv_left);
        tv_number = rootView.findViewById(R.id.tv_number);
        // The check is case-sensitive; only the exact string "my" gets the received-gift texts.
        if (giftType.equals("my")){
            tv_no_data.setText("你还没有收到礼物哦");
            tv_left.setText("共收到礼物：");
        }else{
            tv_no_data.setText("您还没有发出礼物哦");
            tv_left.setText("共发出礼物：");
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(getContext(), mLayoutManager.getOrientation(),false);
        myDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(myDividerItemDecoration);
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<MyGiftRec.DataBean.ListBean, BaseViewHolder>(R.layout.my_gift_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, MyGiftRec.DataBean.ListBean bean) {
                Glide.with(DemoApplication.getInstance()).load(bean.getUrl()).into((ImageView) baseViewHolder.getView(R.id.img_gift));
                baseViewHolder.setText(R.id.tv_name,bean.getGift_name());
                baseViewHolder.setText(R.id.tv_number,bean.getGift_num()+"个");
            }
        });
        mUltimateRefreshView = ((UltimateRefreshView)rootView.findViewById(R.id.refreshView));
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // A pull-down refetches after 10 ms, and the response replaces the list.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        reqData("onHeaderRefresh");
                    }
                }, 10);
            }
        });
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(UltimateRefreshView mRefreshView) {
                // A pull-up sends the same request without a page parameter, and conver clears
                // first, so it replaces the list instead of appending.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Sends giftType as the "type" parameter; no spinner or connectivity check runs first.
     */
    private void reqData(final String type) {
        OkGo.<String>post("https://server.example/api/User/GetGold")
                .params("type",giftType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyGiftRec bean = new Gson().fromJson(response.body(), MyGiftRec.class);
                        // The indicator is completed before the code check, so it stops whatever
                        // the server returns.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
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
                        // The indicator is also completed on failure so the refresh view does not
                        // keep spinning.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        super.onError(response);
                    }
                });
    }

    /**
     * The list is cleared for every type, so each response fully replaces it. For example, 2 items
     * with total 7 give the label "7个" and exactly 2 grid cells.
     */
    private void conver(MyGiftRec.DataBean data, String type) {
        infoBeanList.clear();
        if (!type.equals("onFooterRefresh")){
            if (data.getList() == null || data.getList().size() == 0){
                rl_no_data.setVisibility(View.VISIBLE);
            }else{
                rl_no_data.setVisibility(View.GONE);
            }
        }
        tv_number.setText(data.getTotal()+"个");

        // This block runs for every type, including footer loads, so the views end up matching the
        // current list either way.
        if (data.getList()==null||data.getList().size()==0){
            ll_gift.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
        }else{
            ll_gift.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.GONE);
        }
        // The null check sits in the loop condition, so a null list adds nothing instead of
        // throwing.
        for (int i = 0;data.getList() != null && i<data.getList().size();i++){
            MyGiftRec.DataBean.ListBean bean = data.getList().get(i);
            MyGiftRec.DataBean.ListBean info = new MyGiftRec.DataBean.ListBean();
            info.setGift_id(bean.getGift_id());
            info.setGift_name(bean.getGift_name());
            info.setGift_num(bean.getGift_num());
            info.setUrl(bean.getUrl());
            infoBeanList.add(info);
        }
        // Rebinds the whole grid after the list was cleared and refilled.
        adapter.notifyDataSetChanged();
    }


}
