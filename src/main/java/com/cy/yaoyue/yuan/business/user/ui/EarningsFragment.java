/*
 * Shows a paged list of earnings entries for the earnings type passed in the "type" argument.
 * reqData posts that type with the current page. The response is parsed into EarningsRec, and
 * conver merges its list into infoBeanList, the list the adapter renders. Pull-down resets page to
 * 1 and tags the request "onHeaderRefresh" so the list is cleared first. Pull-up tags it
 * "onFooterRefresh" to append the next page. The first load uses "onReceiveLocation", which
 * appends without clearing but still updates the empty-state view. Every request path ends the
 * refresh animation.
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
import com.cy.yaoyue.R;
import com.cy.yaoyue.utils.S;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.EarningsRec;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益
 */
public class EarningsFragment extends Fragment implements View.OnClickListener {
    private String earningsType;
    private BaseQuickAdapter<EarningsRec.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * The next page to request. It starts at 1, is reset only by pull-down, and is advanced in
     * conver after a non-empty page.
     */
    private int page = 1;
    private UltimateRefreshView mUltimateRefreshView;//刷新控件
    /**
     * The adapter keeps this same list instance, so it must be changed in place with clear/addAll
     * and never reassigned.
     */
    private List<EarningsRec.DataBean.ListBean> infoBeanList = new ArrayList<>();
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;

    public EarningsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_recycler, container, false);
        // Arguments must exist and hold "type", because earningsType is dereferenced without a null
        // check. It also picks the empty-state text and is sent to the server as the earnings
        // type.
        earningsType = getArguments().getString("type");
        initView(view);
        // This tag matches neither refresh tag, so conver neither clears the list nor skips the
        // empty-state check.
        reqData("onReceiveLocation");
        return view;
    }

    private void initView(View view) {
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // Any type other than the three named here falls through to the invite message.
        if (earningsType.equals("receive")) {
            tv_no_data.setText("您现在还没有收到礼物哦");
        } else if (earningsType.equals("video")) {
            tv_no_data.setText("您现在还没有视频收益");
        } else if (earningsType.equals("voice")) {
            tv_no_data.setText("您现在还没有音频收益");
        } else {
            tv_no_data.setText("您现在还没有邀请到好友哦");
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A one-column grid lays out as a vertical list, and its orientation is passed on so the
        // divider is drawn between rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        MyDividerItemDecoration divider = new MyDividerItemDecoration(getContext(), gridLayoutManager.getOrientation(), false);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(divider);
        adapter = new BaseQuickAdapter<EarningsRec.DataBean.ListBean, BaseViewHolder>(R.layout.visit_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, EarningsRec.DataBean.ListBean item) {
                ImageView img = helper.getView(R.id.img_head);
                Glide.with(EarningsFragment.this.getContext()).load(item.getUrl())
                        .apply(ImageLoadUtil.getOptionsNoraml())
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens that user's detail page, keyed by the entry's
                        // user id.
                        ARouter.getInstance().build("/hnlf/user/UserDetails")
                                .withInt("id", item.getUser_id())
                                .navigation();
                    }
                });
                // is_vip is a string here, and only the exact value "1" shows the VIP badge.
                if (item.getIs_vip().equals("1")) {
                    helper.setVisible(R.id.img_user_vip, View.VISIBLE);
                } else {
                    helper.setVisible(R.id.img_user_vip, View.GONE);
                }
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setVisible(R.id.tv_time, View.GONE);
                helper.setText(R.id.tv_type, item.getTime());
                // Gender 0 shows the women icon, and every other value shows the men icon.
                if (item.getGender() == 0) {
                    helper.setVisible(R.id.img_women, View.VISIBLE);
                    helper.setVisible(R.id.img_men, View.GONE);
                } else {
                    helper.setVisible(R.id.img_women, View.GONE);
                    helper.setVisible(R.id.img_men, View.VISIBLE);
                }
                helper.setVisible(R.id.tv_money, View.VISIBLE);
                // For example, a money value of 5 is shown as "+5约币".
                helper.setText(R.id.tv_money, "+" + item.getMoney() + "约币");
            }
        };
        recyclerView.setAdapter(adapter);

        //刷新控件
        mUltimateRefreshView = view.findViewById(R.id.refreshView);
        //设置header刷新头部
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        //设置footer刷新尾部
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        //下拉刷新事件回调
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // The no-argument Handler posts to the current thread's looper, so after 10 ms the
                // reset and request run on the UI thread. page is reset inside the runnable, just
                // before the request reads it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        reqData("onHeaderRefresh");
                    }
                }, 10);
            }
        });
        //上拉刷新事件回调
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Pull-up leaves page alone and fetches whichever page conver last
                        // advanced it to.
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

    //我的收益
    private void reqData(final String type) {
        // Even without a network the refresh is completed, so the header or footer spinner does
        // not hang.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // 显示进度
        ProgressDialogUtils.showDialog(getContext());
        PostRequest<String> request = OkGo.<String>post("https://api.app.example/api/User/UserEarnings")
                .params("type", earningsType)
                .params("page", page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                S.out("我的收益数据" + response.body());
                EarningsRec earningsRec = new Gson().fromJson(response.body(), EarningsRec.class);
                // Refresh is completed before the code is checked, so non-200 replies also stop
                // the spinner.
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                // Only code 200 changes the list. Code 400 shows the server message when it has
                // one. Any other code just ends the refresh.
                if (earningsRec.getCode() == 200) {
                    conver(earningsRec.getData(), type);
                } else if (earningsRec.getCode() == 400) {
                    if (!TextUtil.isEmpty(earningsRec.getMsg())) {
                        ToastUtil.toast(earningsRec.getMsg());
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

    //数据解析
    private void conver(EarningsRec.DataBean dataBean, String type) {
        List<EarningsRec.DataBean.ListBean> data = dataBean.getList();
        // Only pull-down clears the list. The first load and pull-up both append.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        // Pull-up skips this check, so an empty extra page keeps the current rows and never shows
        // the no-data view. An empty first load or pull-down does show it.
        if (!type.equals("onFooterRefresh")) {
            if (data == null || data.size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }

        if (data != null && data.size() > 0) {
            infoBeanList.addAll(data);
        }
        if (data != null && data.size() > 0) {
            // Example: page 1 returns 20 rows, so page becomes 2. If page 2 then comes back empty,
            // page stays 2 and the next pull-up asks for page 2 again.
            page++;
        }
        // The whole data set is refreshed, because rows may have been both cleared and added.
        adapter.notifyDataSetChanged();
    }
}
