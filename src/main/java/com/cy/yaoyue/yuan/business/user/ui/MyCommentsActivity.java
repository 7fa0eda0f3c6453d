/*
 * Shows the user's comments as a paged list and lets the user clear them all. onCreate builds the
 * views, wires the "清空" toolbar action, then puts the list view into its refreshing state. Refresh
 * resets page to 1 and calls requestData, while load-more calls it with the current page. Each
 * successful page is appended to beans, advances page, and the adapter is notified. The server
 * time saved from the first page is what clearData later sends back. After every load or clear,
 * isEmptyShow switches between the list and the no-data layout.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.MyCommentsAdapter;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyCommentsRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @main: 我的评论
 */
@Route(path = "/hnlf/user/MyComments", extras = 1)
public class MyCommentsActivity extends BaseActivity {
    private ToolBar toolBar;
    private SwipeRecyclerView sRecycleView;
    private RelativeLayout rlNoData;

    /**
     * Next page to request, starting at 1. It goes back to 1 on refresh or after a successful
     * clear, and is incremented only when a response brings at least one comment.
     */
    private int page = 1;
    private MyCommentsAdapter adapter;
    /**
     * Rows shown by the adapter, changed in place and followed by notifyDataSetChanged. The item
     * click handler reads the dynamic id from this list by position.
     */
    private List<MyCommentsRec.DataBean.CommentBean> beans = new ArrayList<>();
    /**
     * Server time from the first page's response, sent by clearData as the "time" parameter. It
     * stays null until a first page has loaded with code 200.
     */
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comments);
        setViews();
        setListeners();
        sRecycleView.setRefreshing(true);
    }

    private void setViews() {
        toolBar = (ToolBar) findViewById(R.id.toolBar);
        sRecycleView = findViewById(R.id.sRecycleView);
        rlNoData = findViewById(R.id.rlNoData);

        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Opens the dynamic detail route for the clicked comment's dynamic id, passing the same
        // "path" string that MyDynamicActivity sends.
        adapter = new MyCommentsAdapter(this, beans, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //动态id
                ARouter.getInstance().build("/hnlf/user/DetailsDynamic")
                        .withString("path", "MyDynamicActivity")
                        .withInt("id", beans.get(position).getDynamic_id())
                        .navigation();
            }
        });
        sRecycleView.setAdapter(adapter);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear beans and re-read time, so
                // a refresh replaces the list instead of appending to it.
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Load-more reuses page as it stands, which was already advanced past the last
                // page that returned rows.
                requestData();
            }
        });
    }

    private void setListeners() {
        toolBar.addAction(new TitleBar.TextAction("清空") {
            @Override
            public void performAction(View view) {
                // Both buttons dismiss the dialog, but only the positive one calls clearData.
                new AlertDialog.Builder(MyCommentsActivity.this)
                        .setMessage("确定要清空吗?")
                        .setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                clearData();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show();

            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // When offline, only the refresh or load indicator is stopped; no request is sent and the
        // list is left as it is.
        if (!NetworkUtil.isNetAvailable(this)) {
            sRecycleView.complete();
            return;
        }
        OkGo.<String>post("https://server.example/api/User/GetComment")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The indicator is stopped before parsing, so it also ends when the body
                        // parses to null or the code is not 200.
                        sRecycleView.complete();
                        MyCommentsRec myCommentRec = new Gson().fromJson(response.body(), MyCommentsRec.class);
                        // An empty body makes Gson return null; the method then returns without
                        // touching the list or the no-data view.
                        if (myCommentRec == null) return;
                        if (myCommentRec.getCode() == 200) {
                            // Only the first page clears old rows and records time, so load-more
                            // keeps appending to what is already shown.
                            if (page == 1) {
                                beans.clear();
                                time = myCommentRec.getTime();
                            }
                            // An empty or missing page marks the list as having no more and leaves
                            // page unchanged. For example, after pages 1 and 2 have loaded, page
                            // is 3; an empty page 3 keeps it at 3 for the next attempt.
                            if (myCommentRec.getData().getComment() == null || myCommentRec.getData().getComment().size() <= 0) {
                                sRecycleView.onNoMore("");
                            } else {
                                beans.addAll(myCommentRec.getData().getComment());
                                page++;
                            }
                            adapter.notifyDataSetChanged();
                            isEmptyShow();
                        } else {
                            // Any code other than 200 shows the server message and leaves beans
                            // and the views unchanged.
                            ToastUtil.toast(myCommentRec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the indicator stops, and the no-data view is recomputed from
                        // whatever rows are already in beans.
                        sRecycleView.complete();
                        isEmptyShow();
                    }
                });
    }

    /**
     * 是否显示无数据
     */
    private void isEmptyShow() {
        // With at least one row the list is visible; with none it is hidden and the no-data layout
        // is shown instead.
        if (beans.size() > 0) {
            sRecycleView.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            sRecycleView.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }


    private void clearData() {
        // When offline this returns silently, without showing the progress dialog.
        if (!NetworkUtil.isNetAvailable(this)) return;
        ProgressDialogUtils.showDialog(this, "清空中...");
        OkGo.<String>post("https://server.example/api/User/ClearComment")
                .params("time", time)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        JSONObject json;
                        try {
                            json = new JSONObject(response.body());
                            // On code 200 the local list is reset to empty at page 1 without
                            // refetching; the server message is toasted in both branches.
                            if (json.optInt("code") == 200) {
                                ToastUtil.toast(json.optString("msg"));
                                page = 1;
                                beans.clear();
                                adapter.notifyDataSetChanged();
                                isEmptyShow();
                            } else {
                                ToastUtil.toast(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a request failure a fixed error toast is shown and the dialog is
                        // dismissed; beans is left as it was.
                        ToastUtil.toast("操作失败，请稍后再试");
                        ProgressDialogUtils.dismssDialog();
                    }
                });
    }
}
