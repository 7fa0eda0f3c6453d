/*
 * Shows a paged, pull-to-refresh list of visit records for one direction chosen by the "type"
 * argument, with each row showing avatar, VIP badge, name, signature, gender icon and a time text.
 * onCreateView reads the type, builds the views and adapter, then issues the first request. A
 * header refresh resets page to 1 and reloads, and a footer refresh asks for the current page.
 * reqData posts visitType and page, and on success conver appends rows to infoBeanList, which the
 * adapter shares, advancing page only when rows came back. The label string passed through reqData
 * decides whether conver clears the list and whether it toggles the empty view.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VisitRecordRec;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class VisitRecyclerFragment extends Fragment implements View.OnClickListener {

    /**
     * Refresh container that wraps the list; initView gives it header and footer adapters and
     * listeners, and every outcome of reqData tells it to finish refreshing.
     */
    private UltimateRefreshView mUltimateRefreshView;


    private BaseQuickAdapter<VisitRecordRec.DataBean.InfoBean , BaseViewHolder> adapter;


    /**
     * Read from the "type" argument; 1 picks the first empty-state message, and the value is sent
     * to the server as visit_type.
     */
    private int visitType;

    /**
     * Next page to request, starting at 1; set back to 1 before a header refresh and incremented
     * in conver only when a non-empty page arrives, so after an empty page the next footer pull
     * asks for that same page again.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter by reference; conver changes it in place and then calls
     * notifyDataSetChanged, so the adapter never needs a new list.
     */
    private List<VisitRecordRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();


    private RelativeLayout rl_no_data;
    private TextView tv_no_data;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_recycler, container, false);
        // Needs arguments with "type" set; if the key is absent getInt yields 0, which takes the
        // non-1 branch both for the message and for visit_type.
        visitType = getArguments().getInt("type");
        initView(view);

        // The first load uses a label that is neither the header nor the footer label, so conver
        // keeps existing rows but still shows or hides the empty view.
        reqData("onReceiveLocation");
        return view;
    }

    private void initView(View v) {

        rl_no_data = v.findViewById(R.id.rl_no_data);
        tv_no_data = v.findViewById(R.id.tv_no_data);

        if(visitType == 1){
            tv_no_data.setText("还没有人访问过您");
        } else {
            tv_no_data.setText("您还没看过其他人");
        }

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext() , 1);
        recyclerView.setLayoutManager(layoutManager);
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getContext(), layoutManager.getOrientation() , false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext() , R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<VisitRecordRec.DataBean.InfoBean, BaseViewHolder>(R.layout.visit_recycler_item, infoBeanList) {
            @Override
            protected void convert(final BaseViewHolder helper, final VisitRecordRec.DataBean.InfoBean item) {
                ImageView imageView = (ImageView) helper.getView(R.id.img_head);
                // Avatars load through the application instance rather than the fragment.
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens the user details route with this row's id as
                        // the int extra "id".
                        ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id",item.getId()).navigation();
                    }
                });

                // Only the exact string "1" shows the VIP badge; any other value hides it.
                if(item.getIs_vip().equals("1")){
                    helper.setVisible(R.id.img_user_vip, View.VISIBLE);
                } else {
                    helper.setVisible(R.id.img_user_vip, View.GONE);
                }


                helper.setText(R.id.tv_name ,item.getNickname());
                // The time view stays hidden for every row; the record's tran time is shown in
                // tv_state instead.
                helper.setVisible(R.id.tv_time , View.GONE);

                if(TextUtil.isEmpty(item.getBio())){
                    helper.setText(R.id.tv_type ,"Ta还没有个性签名");
                } else {
                    helper.setText(R.id.tv_type ,item.getBio());
                }

                // Gender 0 shows the women icon; any other value shows the men icon.
                if (item.getGender() == 0){
                    helper.setVisible(R.id.img_women , View.VISIBLE);
                    helper.setVisible(R.id.img_men , View.GONE);
                } else {
                    helper.setVisible(R.id.img_women , View.GONE);
                    helper.setVisible(R.id.img_men , View.VISIBLE);
                }

                helper.setVisible(R.id.tv_state , View.VISIBLE);
                helper.setText(R.id.tv_state , item.getTranTime());


            }

        };
        recyclerView.setAdapter(adapter);
        //初始化头部和底布局
        mUltimateRefreshView = (UltimateRefreshView)v.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        //刷新事件回调（可选）
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // The request is deferred 10 ms on a Handler bound to the calling thread's looper,
                // and page is reset inside the runnable, just before reqData reads it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        page = 1;
                        reqData("onHeaderRefresh");
                    }
                }, 10);
            }
        });

        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page is left as it is, so this fetches the page after the last non-empty
                        // one.
                        reqData("onFooterRefresh");
                    }
                }, 10);

            }
        });
    }

    /**
     * Fetches one page for visitType and page; type is the caller's label, handed on to
     * refreshComplete and conver.
     */
    private void reqData(final String type) {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            // Even when offline the refresh is completed, so the header or footer is not left in
            // its loading state.
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // The progress dialog shown here is dismissed in both onSuccess and onError.
        ProgressDialogUtils.showDialog(getContext());
        PostRequest postRequest = OkGo.<String>post("https://api.app.example/api/User/VisitRecord");
        postRequest.params("visit_type", visitType);
        postRequest.params("page" , page);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                VisitRecordRec rec = new Gson().fromJson(response.body(),VisitRecordRec.class);
                // Refresh is completed before the code is checked, so every parsed response ends
                // the loading state whatever its code.
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);


                if (rec.getCode() == 200) {
                    // Only code 200 changes the list; 400 shows the server message when it is
                    // non-empty, and any other code shows nothing.
                    conver(rec.getData(),type);
                } else if (rec.getCode() == 400) {
                    if (!TextUtil.isEmpty(rec.getMsg())){
                        ToastUtil.toast(rec.getMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                super.onError(response);

            }
        });
    }


    /**
     * Merges one page into infoBeanList. Example: a header refresh returning 3 rows clears the
     * list, hides the empty view, adds 3 rows and moves page from 1 to 2; a footer refresh
     * returning 0 rows leaves the list and the empty view alone and keeps page at 2.
     */
    private void conver(VisitRecordRec.DataBean data,String type){

        if(type.equals("onHeaderRefresh")){
            infoBeanList.clear();
        }

        // Footer loads never touch the empty view, so an empty later page cannot cover rows that
        // are already shown.
        if (!type.equals("onFooterRefresh")){
            if(data.getInfo() == null || data.getInfo().size() == 0){
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }


        VisitRecordRec.DataBean.InfoBean infoBean;
        // The null check in the loop condition lets a null info list skip the loop.
        for (int i = 0;data.getInfo() != null && i < data.getInfo().size();i++){

            VisitRecordRec.DataBean.InfoBean source = data.getInfo().get(i);
            // Each row is copied field by field into a new bean before being added to the shared
            // list.
            infoBean = new VisitRecordRec.DataBean.InfoBean();
            infoBean.setId(source.getId());
            infoBean.setBio(source.getBio());
            infoBean.setGender(source.getGender());
            infoBean.setTranTime(source.getTranTime());
            infoBean.setUpdatetime(source.getUpdatetime());
            infoBean.setUrl(source.getUrl());
            infoBean.setNickname(source.getNickname());
            infoBean.setIs_vip(source.getIs_vip());
            infoBeanList.add(infoBean);
        }

        // Same non-empty test as the loop, so page moves by exactly one per page that added rows.
        if(data.getInfo() != null && data.getInfo().size() > 0){
            page++;
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
            return;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
