/*
 * Shows a paged list of system messages fetched by POSTing a page number to the server and parsing
 * the JSON reply with Gson. Opening the screen and pulling down both load page 1 and replace the
 * list, while pulling up loads the current page and appends to it. The adapter and conver share
 * infoBeanList, and page moves forward only after a non-empty page arrives. Umeng page tracking
 * starts in onResume and ends in onPause.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.SystemInforesRec;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/SystemInforms",extras = 1)
public class SystemInformsActivity extends BaseActivity {

    /**
     * Built in initView over infoBeanList, so it must exist before any reply reaches conver and
     * calls notifyDataSetChanged.
     */
    private BaseQuickAdapter<SystemInforesRec.DataBean.SystemBean, BaseViewHolder> adapter;
    private UltimateRefreshView mUltimateRefreshView;
    /**
     * Backing list for the adapter; conver changes it in place, so the adapter never needs a new
     * list.
     */
    private List<SystemInforesRec.DataBean.SystemBean> infoBeanList = new ArrayList<>();
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull-down, and goes up by one after
     * each non-empty reply.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_informs);
        initView();
        // The first load uses the header type, so conver clears the list before filling it, just
        // as a pull-down does.
        reqData("onHeaderRefresh");
    }

    private void initView(){
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final GridLayoutManager manager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(manager);
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(this, manager.getOrientation(), false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(itemDecoration);
        //适配器
        adapter = new BaseQuickAdapter<SystemInforesRec.DataBean.SystemBean, BaseViewHolder>(R.layout.system_informs_item,
                infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, SystemInforesRec.DataBean.SystemBean item) {
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tvTime, item.getDatetime());
            }
        };
        recyclerView.setAdapter(adapter);
        mUltimateRefreshView = findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(this));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(this));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting before the request makes a pull-down always fetch the first
                        // page, however far the user had paged.
                        page = 1;
                        reqData("onHeaderRefresh");
                    }
                }, 10);
            }
        });
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final UltimateRefreshView view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No reset here: the request uses page as conver last left it. After a
                        // first load of 20 items page is 2, so this fetches page 2.
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    private void reqData(final String type){
        // Every way out of reqData, this early return included, calls refreshComplete with the
        // same type string it was given.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        PostRequest<String> request = OkGo.<String>post("https://server.example/api/Message/ViewSystem"
        ).params("page", page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                // The parsed reply decides the next step. Code 200 hands the list to conver, and
                // code 400 shows the server message when it is not empty. Any other code leaves
                // the list as it was.
                SystemInforesRec rec = new Gson().fromJson(response.body(),SystemInforesRec.class);
                if (rec.getCode() == 200){
                    conver(rec.getData().getSystem(), type);
                } else if (rec.getCode() == 400){
                    if (!TextUtil.isEmpty(rec.getMsg())) {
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
     * Merges one page of results into infoBeanList. A header refresh first clears the list, so the
     * new page replaces the old data, while a footer refresh appends to it.
     */
    private void conver(List<SystemInforesRec.DataBean.SystemBean> systemList, String type){
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        for (int i = 0; i < systemList.size(); i++) {
            SystemInforesRec.DataBean.SystemBean bean = systemList.get(i);
            // Each item is copied into a new bean, and only content and datetime are kept, since
            // those are the only fields the item view binds.
            SystemInforesRec.DataBean.SystemBean systemBean = new SystemInforesRec.DataBean.SystemBean();
            systemBean.setContent(bean.getContent());
            systemBean.setDatetime(bean.getDatetime());
            infoBeanList.add(systemBean);
        }
        // An empty page leaves page unchanged, so the next pull-up asks for the same page again.
        // Three pages of data followed by an empty reply leaves page at 4.
        if (systemList.size() > 0) {
            page ++;
        }
        // Redraws the whole list, because a header refresh may have removed rows as well as added
        // them.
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
}
