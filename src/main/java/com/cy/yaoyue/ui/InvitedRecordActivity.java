package com.cy.yaoyue.ui;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

@Route(path = "/hnlf/user/invitedRecord",extras = 1)
public class InvitedRecordActivity extends BaseActivity {
    private RelativeLayout rlNoData;
    private SwipeRecyclerView sRecycleView;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_record);
        setViews();
        setListeners();
        sRecycleView.setRefreshing(true);
    }

    private void setViews() {
        sRecycleView = (SwipeRecyclerView) findViewById(R.id.sRecycleView);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);
    }

    private void setListeners() {
        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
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
        if (!NetworkUtil.isNetAvailable(this)) {
            sRecycleView.complete();
            return;
        }
        OkGo.<String>post("http://app.example/api/User/UserEarnings")
                .params("type", "invitation")
                .params("page", page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }
}
