/*
 * Shows a paged list of invitation earnings records fetched from the server. onCreate builds the
 * views, binds the adapter to the shared beans list, then puts the list into its refreshing state.
 * Both the refresh and load-more callbacks call requestData, which posts the current page number.
 * On success it appends the results to beans and advances page. A refresh resets page to 1, so the
 * next successful reply clears beans before adding.
 */
package com.cy.yaoyue.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.InvitedRecordAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.EarningsRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/invitedRecord",extras = 1)
public class InvitedRecordActivity extends BaseActivity {
    private RelativeLayout rlNoData;
    private SwipeRecyclerView sRecycleView;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is incremented only
     * after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Handed to the adapter by reference and changed in place before notifyDataSetChanged, so it
     * must not be reassigned.
     */
    private List<EarningsRec.DataBean.ListBean> beans = new ArrayList<>();
    private InvitedRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_record);
        setViews();
        setListeners();
        // Called last so that the adapter and the load listener are already attached.
        sRecycleView.setRefreshing(true);
    }

    private void setViews() {
        sRecycleView = (SwipeRecyclerView) findViewById(R.id.sRecycleView);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
    }

    private void setListeners() {
        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new InvitedRecordAdapter(this, beans);
        sRecycleView.setAdapter(adapter);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });
    }

    private void requestData() {
        // Without a network no request is sent, but complete() is still called so the loading
        // indicator stops.
        if (!NetworkUtil.isNetAvailable(this)) {
            sRecycleView.complete();
            return;
        }
        OkGo.<String>post("https://app.example/api/User/UserEarnings")
                .params("type", "invitation")
                .params("page", page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                sRecycleView.complete();
                EarningsRec rec = new Gson().fromJson(response.body(), EarningsRec.class);
                if (rec.getCode() == 200) {
                    // Only the first page replaces the list. For example, after two loads page is
                    // 3; a refresh sets it to 1, and this clear drops the old items before the new
                    // ones are added.
                    if (page == 1) {
                        beans.clear();
                    }
                    // A null or empty list is treated as the end of the data. page is not
                    // advanced, so a later load-more asks for the same page again.
                    if (rec.getData().getList() == null || rec.getData().getList().size() <= 0) {
                        sRecycleView.onNoMore("");
                    } else {
                        beans.addAll(rec.getData().getList());
                        page++;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty-state layout is visible only when beans holds nothing after this
                    // reply.
                    rlNoData.setVisibility(beans.size() > 0 ? View.GONE : View.VISIBLE);
                } else {
                    ToastUtil.toast(rec.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a transport failure only the indicator stops; beans and page keep their
                // values.
                sRecycleView.complete();
            }
        });
    }
}
