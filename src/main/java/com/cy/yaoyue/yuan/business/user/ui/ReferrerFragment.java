/*
 * Shows a paged list of users returned by a referrer endpoint, for the type given in the fragment
 * arguments. Each row shows an avatar, a name, a bio, a VIP badge, a gender icon and a state.
 * onCreateView reads the type, builds the list and the refresh view, then asks for the first page.
 * reqData posts type and page and, on code 200, passes the data to conver. conver clears or
 * appends to infoBeanList and advances page, and the string tag passed through reqData decides
 * which of these happens.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ReferrerRec;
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

public class ReferrerFragment extends Fragment implements View.OnClickListener {
    private BaseQuickAdapter<ReferrerRec.DataBean.InfoBean, BaseViewHolder> adapter;
    private UltimateRefreshView mUltimateRefreshView;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;

    private String referrerType;
    /**
     * Next page to request: it starts at 1, goes up in conver after a non-empty result, and is
     * reset to 1 before a pull-down reload.
     */
    private int page = 1;

    /**
     * Passed to the adapter when it is built and changed only in place, each change followed by
     * notifyDataSetChanged.
     */
    private List<ReferrerRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_visit_recycler, container, false);
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a Bundle holding "type", which is sent as the request's type parameter.
        referrerType = getArguments().getString("type");
        initView(view);
        // This tag matches neither refresh tag, so conver neither clears the list nor skips the
        // empty-view check for the first load.
        reqData("onReceiveLocation");
        return view;
    }

    private void initView(View view) {

        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("暂无认证信息");

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A span count of 1 lays the grid out as a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        //设置divider
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getContext(),layoutManager.getOrientation(), false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<ReferrerRec.DataBean.InfoBean, BaseViewHolder>(R.layout.visit_recycler_item, infoBeanList) {
            @Override
            protected void convert(final BaseViewHolder helper, ReferrerRec.DataBean.InfoBean item) {

                ImageView head_icon = helper.getView(R.id.img_head);
                // Glide is given the application instance, so the load follows the application
                // lifecycle rather than this fragment's.
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).into(head_icon);
                head_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the user detail route, passing this row's id as "id".
                        ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", item.getId()).navigation();
                    }
                });
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setVisible(R.id.tv_time,View.GONE);
                if (TextUtil.isEmpty(item.getBio())){
                    helper.setText(R.id.tv_type, "Ta还没有个性签名");
                }else {
                    helper.setText(R.id.tv_type, item.getBio());
                }
                // Only the exact string "1" shows the VIP badge; every other value hides it.
                if (item.getIs_vip().equals("1")){
                    helper.setVisible(R.id.img_user_vip,View.VISIBLE);
                }else {
                    helper.setVisible(R.id.img_user_vip,View.GONE);
                }
                // Gender 0 shows the women icon; any other number shows the men icon.
                if (item.getGender() == 0) {
                    helper.setVisible(R.id.img_women, View.VISIBLE);
                    helper.setVisible(R.id.img_men, View.GONE);
                } else {
                    helper.setVisible(R.id.img_women, View.GONE);
                    helper.setVisible(R.id.img_men, View.VISIBLE);
                }
                helper.setVisible(R.id.tv_state, View.VISIBLE);
                helper.setText(R.id.tv_state, item.getState());
            }
        };

        recyclerView.setAdapter(adapter);

        mUltimateRefreshView = view.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting before the request makes the pull-down fetch page 1, and
                        // conver then clears the old rows because of the "onHeaderRefresh" tag.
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
                        // Uses page as it is, which already points past the last page that
                        // returned rows.
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void reqData(final String type) {
        // Shown for every request and dismissed in both onSuccess and onError.
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://api.example/api/User/Referrer")
                .params("type", referrerType)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        ReferrerRec referrerRec = new Gson().fromJson(response.body(), ReferrerRec.class);
                        // The refresh view gets the same tag that started the request, and gets it
                        // before the body is checked, so it is called whatever the response code.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        // Codes other than 200 and 400 change nothing; a 400 shows a toast only
                        // when msg is non-empty.
                        if (referrerRec.getCode() == 200) {
                            conver(referrerRec.getData(),type);
                        } else  if (referrerRec.getCode() == 400) {
                            if (!TextUtil.isEmpty(referrerRec.getMsg())){
                                ToastUtil.toast(referrerRec.getMsg());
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

    //数据转换
    private void conver(ReferrerRec.DataBean referrer,String type){
        // Example: a pull-down sets page to 1, clears the list, adds 10 rows and moves page to 2.
        // A pull-up then requests page 2, appends its rows and moves page to 3.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        // Footer loads never touch the empty view, so an empty later page leaves the earlier rows
        // showing without the placeholder.
        if (!type.equals("onFooterRefresh")) {
            if (referrer.getInfo() == null || referrer.getInfo().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        List<ReferrerRec.DataBean.InfoBean> resultBeans = referrer.getInfo();
        for (int i = 0; resultBeans != null && i < resultBeans.size(); i++) {
            ReferrerRec.DataBean.InfoBean infoBean = resultBeans.get(i);
            // Each row is copied into a new InfoBean, and only the seven fields set below are
            // carried over.
            ReferrerRec.DataBean.InfoBean item = new ReferrerRec.DataBean.InfoBean();
            item.setId(infoBean.getId());
            item.setBio(infoBean.getBio());
            item.setGender(infoBean.getGender());
            item.setNickname(infoBean.getNickname());
            item.setUrl(infoBean.getUrl());
            item.setState(infoBean.getState());
            item.setIs_vip(infoBean.getIs_vip());
            infoBeanList.add(item);
        }
        // An empty or null page leaves page unchanged, so the next pull-up asks for the same page
        // again.
        if (referrer.getInfo() != null && referrer.getInfo().size() > 0) {
            page++;
        }
        // The whole list is redrawn after either a clear or an append.
        adapter.notifyDataSetChanged();
    }
}
