/*
 * Shows one page at a time of invitation records from the server, for the list named by the "type"
 * argument. onCreateView builds the views and makes the first request, pull-down resets page to 1
 * and reloads, and pull-up asks for the current page. reqData posts the type and page, parses the
 * JSON reply, ends the refresh animation, and hands the data to conver. conver edits infoBeanList,
 * which the adapter also holds, then notifies the adapter. page advances only after a reply that
 * has items.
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
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MsgInviteRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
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
 *邀约界面
 */
public class MsgInvitationFragment extends Fragment implements View.OnClickListener {
    /**
     * One-based page number sent with each request; only conver increases it, so a failed or empty
     * load asks for the same page next time.
     */
    private int page = 1;
    /**
     * Sent to the server as "type"; the value "my" also picks the empty-list text.
     */
    private String invitationType;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;
    /**
     * Backing list owned jointly with the adapter, which holds this same instance; it is changed
     * in place and never replaced.
     */
    private List<MsgInviteRec.DataBean.ListBean> infoBeanList = new ArrayList<>();

    private UltimateRefreshView mUltimateRefreshView;
    private BaseQuickAdapter<MsgInviteRec.DataBean.ListBean, BaseViewHolder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_recycler, container, false);
        // An arguments bundle with a non-null "type" string must be supplied, since initView calls
        // equals on this value right away.
        invitationType = getArguments().getString("type");
        initView(view);
        // This tag is neither header nor footer, so conver appends without clearing but still
        // updates the empty view.
        reqData("onReceiveLocation");
        return view;
    }

    private void initView(View view) {
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        if (invitationType.equals("my")) {
            tv_no_data.setText("还没有人邀约您哦");
        } else {
            tv_no_data.setText("您现在还没邀约别人哦");
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getContext(), gridLayoutManager.getOrientation(), false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(decoration);

        adapter = new BaseQuickAdapter<MsgInviteRec.DataBean.ListBean, BaseViewHolder>(R.layout.visit_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, final MsgInviteRec.DataBean.ListBean item) {
                ImageView imageView = (ImageView) helper.getView(R.id.img_head);
                // Loading through the application context ties the image request to the app's
                // lifetime rather than this fragment's.
                Glide.with(DemoApplication.getInstance())
                        .load(item.getUrl())
                        .apply(ImageLoadUtil.getOptionsNoraml())
                        .into(imageView);
                // Each bind installs a fresh listener capturing the bound item, so a recycled row
                // opens the user it now shows.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/hnlf/user/UserDetails")
                                .withInt("id", item.getUser_id())
                                .navigation();
                    }
                });
                helper.setText(R.id.tv_name, item.getNickname());
                // A gender of 1 shows the male icon; any other value, including 0, shows the
                // female icon.
                if (item.getGender() == 1) {
                    helper.setVisible(R.id.img_men, View.VISIBLE);
                    helper.setVisible(R.id.img_women, View.GONE);
                } else {
                    helper.setVisible(R.id.img_men, View.GONE);
                    helper.setVisible(R.id.img_women, View.VISIBLE);
                }
                // The row's time slot is hidden; the creation time goes into tv_state and the
                // message into tv_type.
                helper.setVisible(R.id.tv_time,View.GONE);
                helper.setVisible(R.id.tv_state, View.VISIBLE);
                helper.setText(R.id.tv_state, item.getCreatetime());
                helper.setVisible(R.id.tv_type,View.VISIBLE);
                helper.setText(R.id.tv_type,item.getContent());
            }
        };
        recyclerView.setAdapter(adapter);

        mUltimateRefreshView = (UltimateRefreshView) view.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        //下拉刷新
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final UltimateRefreshView view) {
                // The Handler is bound to the main looper this callback runs on; page is reset
                // inside the runnable so the request always starts at page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        reqData("onHeaderRefresh");
                    }
                }, 10);
            }
        });

        //上拉加载
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is left as is here; conver raises it after a non-empty reply, so
                        // successive pull-ups walk forward one page each.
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

    /**
     * The type tag decides how conver merges the reply: "onHeaderRefresh" replaces the list,
     * "onFooterRefresh" appends without touching the empty view, and any other tag appends and
     * updates the empty view.
     */
    private void reqData(final String type) {
        // Returns before the progress dialog is shown, so there is no dialog to dismiss on this
        // path; the refresh animation that started this request ends here.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        // page is read when the request is built, so a refresh that changes it afterwards does not
        // affect this call.
        OkGo.<String>post("https://api.example/api/Message/MyInvite")
                .params("type", invitationType)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        MsgInviteRec rec = new Gson().fromJson(response.body(), MsgInviteRec.class);
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        // Code 200 merges the data; code 400 with a non-empty message shows it;
                        // any other code only ends the refresh.
                        if (rec.getCode() == 200) {
                            conver(rec.getData(), type);
                        } else if (rec.getCode() == 400 &&
                                !TextUtil.isEmpty(rec.getMsg())) {
                            ToastUtil.toast(rec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The list and page stay unchanged on error, so the next refresh retries
                        // the same page.
                        ProgressDialogUtils.dismssDialog();
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        super.onError(response);
                    }
                });
    }

    /**
     * Worked trace: page is 1, a header refresh returns 10 items, the list is cleared and refilled
     * with 10, and page becomes 2; a pull-up then returns 0 items, nothing is added, page stays 2,
     * and the empty view keeps its state.
     */
    private void conver(MsgInviteRec.DataBean dataBean, String type) {
        if (type.equals("onHeaderRefresh")) {//刷新数据
            infoBeanList.clear();
        }
        if (!type.equals("onFooterRefresh")) {
            if (dataBean.getList() == null || dataBean.getList().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        // A null list still needs the notify, because a header refresh may already have cleared
        // the rows on screen.
        if (dataBean.getList() == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < dataBean.getList().size(); i++) {
            MsgInviteRec.DataBean.ListBean user = dataBean.getList().get(i);
            // Each item is copied field by field into a new bean, so only these eight fields reach
            // the adapter.
            MsgInviteRec.DataBean.ListBean listBean = new MsgInviteRec.DataBean.ListBean();
            listBean.setAge(user.getAge());
            listBean.setContent(user.getContent());
            listBean.setCreatetime(user.getCreatetime());
            listBean.setGender(user.getGender());
            listBean.setInvite_id(user.getInvite_id());
            listBean.setNickname(user.getNickname());
            listBean.setUrl(user.getUrl());
            listBean.setUser_id(user.getUser_id());
            infoBeanList.add(listBean);
        }
        if (dataBean.getList().size() > 0) {
            page++;
        }
        adapter.notifyDataSetChanged();
    }
}
