/*
 * Shows a three-column grid of movies fetched from the server and returns the tapped movie's name
 * to the caller. A pull at the top or bottom calls reqData after a short delay. type records which
 * refresh ran, so the right one is ended. Each response replaces the contents of infoBeanList, the
 * list the adapter was built on, and redraws the grid. Tapping a poster puts movie_name in the
 * result and closes the screen.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.ui.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.TodayMovieRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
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

@Route(path = "/hnlf/user/movieList", extras = 1)
public class MovieListActivity extends BaseActivity {
    private BaseQuickAdapter<TodayMovieRec.DataBean, BaseViewHolder> adapter;
    private UltimateRefreshView mUltimateRefreshView;
    private int page = 0;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<TodayMovieRec.DataBean> infoBeanList = new ArrayList<>();
    /**
     * The refresh in progress, passed to refreshComplete so the matching header or footer stops;
     * empty for the first request made from onCreate.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        initView();
        // Shows the header's refreshing state; reqData then loads the first list with type still
        // empty.
        mUltimateRefreshView.headerRefreshing();
        reqData();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<TodayMovieRec.DataBean, BaseViewHolder>(R.layout.movie_list_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, final TodayMovieRec.DataBean item) {
                ImageView imgMovie = (ImageView) helper.getView(R.id.img_movie);
                // A poster click returns only the movie's name, under movie_name, with RESULT_OK,
                // then finishes.
                imgMovie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("movie_name", item.getMovieName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                // Glide is given the application rather than this activity, so loads are not tied
                // to the activity's lifecycle.
                Glide.with(DemoApplication.getInstance()).load(item.getPic_url()).apply(ImageLoadUtil.getOptionsBig()).into(imgMovie);
                helper.setText(R.id.tv_movie_name, item.getMovieName());
            }
        };
        recyclerView.setAdapter(adapter);
        mUltimateRefreshView = (UltimateRefreshView) findViewById(R.id.refreshView);
        //初始化头部adapter
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(this));
        //初始化底部adapter
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(this));
        //设置头部刷新的监听
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final UltimateRefreshView refreshView) {
                // Both listeners post their reload 10 ms later through a Handler on the calling
                // thread's looper, rather than running it inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        type = "onHeaderRefresh";
                        reqData();
                    }
                }, 10);
            }
        });
        //底部加载的监听
        mUltimateRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(final UltimateRefreshView refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A footer pull reloads the same request; conver then replaces the grid
                        // rather than appending to it.
                        type = "onFooterRefresh";
                        reqData();
                    }
                }, 10);
            }
        });
    }

    /**
     * Ends the current refresh in every outcome (no network, success or error), so neither header
     * nor footer is left refreshing.
     */
    private void reqData() {
        //  判断网络
        boolean network = NetworkUtil.isNetworkAvailable(this);
        if (!network) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.example/api/Invite/Today")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // refreshComplete runs before parsing, so the refresh ends even when the
                        // code is not 200.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        TodayMovieRec rec = new Gson().fromJson(response.body(), TodayMovieRec.class);
                        if (rec.getCode() == 200) {
                            conver(rec.getData());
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
     * Clears and refills infoBeanList with copies that keep the id, name and picture URL; an empty
     * response leaves the grid empty.
     */
    private void conver(List<TodayMovieRec.DataBean> list) {
        infoBeanList.clear();
        for (int i = 0; i < list.size(); i++) {
            TodayMovieRec.DataBean dataBean = new TodayMovieRec.DataBean();
            dataBean.setMovieId(list.get(i).getMovieId());
            dataBean.setMovieName(list.get(i).getMovieName());
            dataBean.setPic_url(list.get(i).getPic_url());
            infoBeanList.add(dataBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page tracking under the canonical class name; onPause ends it under the
        // same name.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
