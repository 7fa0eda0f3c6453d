/*
 * Shows a paged list of withdrawal records fetched by POST from a remote endpoint. A pull-down
 * (header) refresh resets the page counter to 1 and replaces the list. A pull-up (footer) refresh
 * asks for the current page and appends to the list. reqData sends the request and hands a
 * code-200 reply to conver, which copies the records into infoBeanList (the list the adapter
 * renders), advances page and toggles the empty-state view. The type string passed along the chain
 * picks between replace and append, and tells the refresh view which indicator to stop.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.WithRecordRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/WithdrawalRecord", extras = 1)
public class WithdrawalRecordActivity extends BaseActivity {
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;
    /**
     * Next page to request, starting at 1; it is reset to 1 on a header refresh and advanced only
     * after a non-empty reply.
     */
    private int page = 1;
    private BaseQuickAdapter<WithRecordRec.DataBean.InfoBean, BaseViewHolder> adapter;
    /**
     * Backing list the adapter was built on; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list object.
     */
    private List<WithRecordRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();
    private UltimateRefreshView mUltimateRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        initView();
        // Loads the first page right away, treated as a header refresh so the list starts from
        // page 1.
        reqData("onHeaderRefresh");
    }

    private void initView() {
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_no_data = findViewById(R.id.tv_no_data);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        // One span makes the grid a single-column list, and the divider follows that layout's
        // orientation.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        MyDividerItemDecoration dividerLine = new MyDividerItemDecoration(this, mLayoutManager.getOrientation(), false);
        dividerLine.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        mRecyclerView.addItemDecoration(dividerLine);
        adapter = new BaseQuickAdapter<WithRecordRec.DataBean.InfoBean, BaseViewHolder>(R.layout.with_record_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, WithRecordRec.DataBean.InfoBean item) {
                helper.setText(R.id.tv_money, "提现" + StringFormat.subZeroAndDot(item.getTith_about_money()) + "约币");
                helper.setText(R.id.tv_date, item.getCreatetime());
                // Status "2" shows a transfer-failed label with the server's notes, "1" shows
                // received, and any other value shows in-progress; notes are blanked in the last
                // two cases because a recycled row may still hold text from a failed record.
                if (item.getStatus().equals("2")) {
                    helper.setText(R.id.tv_status, "转账失败");
                    helper.setText(R.id.tv_notes, item.getNotes());
                } else if (item.getStatus().equals("1")) {
                    helper.setText(R.id.tv_status, "已到账");
                    helper.setText(R.id.tv_notes, "");
                } else {
                    helper.setText(R.id.tv_status, "处理中");
                    helper.setText(R.id.tv_notes, "");
                }
            }
        };

        mRecyclerView.setAdapter(adapter);
        mUltimateRefreshView = findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(this));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(this));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // Defers the request by 10 ms on the current thread's looper instead of running it
                // inside the listener callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
        mUltimateRefreshView.headerRefreshing();
    }

    /**
     * type is compared as an exact string, so only "onHeaderRefresh" resets the page; any other
     * value requests the current page.
     */
    private void reqData(String type) {
        // a header refresh always reloads from the first page
        if (type.equals("onHeaderRefresh")) {
            page = 1;
        }
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.example/api/User/WithRecord")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        WithRecordRec rec = new Gson().fromJson(response.body(), WithRecordRec.class);
                        // Stops the indicator that matches type for any parsed reply, before the
                        // code is checked.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        // Only code 200 fills the list; 400 shows the server message when it is
                        // not empty, and any other code changes nothing on screen.
                        if (rec.getCode() == 200) {
                            conver(rec.getData(), type);
                        } else if (rec.getCode() == 400) {
                            if (!TextUtil.isEmpty(rec.getMsg())) {
                                ToastUtil.toast(rec.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The error path also closes the dialog and stops the indicator, so the
                        // screen does not stay in a loading state.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        super.onError(response);
                    }
                });
    }

    private void conver(WithRecordRec.DataBean dataObj, String type) {
        List<WithRecordRec.DataBean.InfoBean> rongxinList = dataObj.getInfo();
        if (type.equals("onHeaderRefresh")) {
            page = 1;
            infoBeanList.clear();
        }
        // Only non-footer loads touch the empty-state view, so an empty later page leaves the rows
        // already shown visible.
        if (!type.equals("onFooterRefresh")) {
            if (rongxinList == null || rongxinList.size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        for (int i = 0; rongxinList != null && i < rongxinList.size(); i++) {
            WithRecordRec.DataBean.InfoBean source = rongxinList.get(i);
            // Each record is copied field by field into a new bean, so the adapter list holds its
            // own objects rather than the parsed reply's.
            WithRecordRec.DataBean.InfoBean bean = new WithRecordRec.DataBean.InfoBean();
            bean.setCreatetime(source.getCreatetime());
            bean.setId(source.getId());
            bean.setNotes(source.getNotes());
            bean.setStatus(source.getStatus());
            bean.setTith_about_money(source.getTith_about_money());
            infoBeanList.add(bean);
        }
        // Example: a header refresh returning 10 records leaves page at 2, so the next footer
        // refresh asks for page 2; an empty footer reply keeps page at 2, so pulling again retries
        // that same page.
        if (rongxinList != null && rongxinList.size() > 0) {
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired under the class's canonical name,
        // which serves as the page name.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
