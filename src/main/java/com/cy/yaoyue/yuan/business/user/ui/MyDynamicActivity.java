/*
 * Shows the user's own dynamics, with nickname and avatar, in a list backed by infoBeanList and
 * loaded page by page from the NewMyDynamic endpoint. Every load goes through reqData with a type
 * string: "onReceiveLocation" for the first load, "onHeaderRefresh" for pull-down and
 * "onFooterRefresh" for pull-up. conver uses that type to decide whether to fill the header, clear
 * the list and toggle the no-data view. Both click listeners record currentPosition. onEvent,
 * registered with EventBus between onCreate and onDestroy, uses that position to remove a deleted
 * item or mark burn-after-read images as seen. onResume and onPause report page start and end to
 * the analytics agent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.adapter.MyDynamicAdapter;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemChildClickListener;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyDymanicRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @main: 我的动态
 */
@Route(path = "/hnlf/user/myDynamic", extras = 1)
public class MyDynamicActivity extends BaseActivity {
    private TextView tv_name;
    private CircleImageView img_head;
    private RecyclerView mRecyclerView;
    private TextView tv_year;
    private UltimateRefreshView mUltimateRefreshView;
    /**
     * Next page to request. It is reset to 1 before a header refresh and incremented only when a
     * response brings items.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter. It is cleared only on a header refresh; the first load and footer
     * loads append to it.
     */
    private List<MyDymanicRec.DataBean.InfoBean> infoBeanList = new ArrayList();

    private MyDynamicAdapter adapter;

    private RelativeLayout rl_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        initView();
        // Registration here pairs with the unregister in onDestroy, and onEvent is the subscriber
        // method.
        EventBus.getDefault().register(this);
        // The first load uses type "onReceiveLocation", the only type for which conver fills the
        // name and avatar. Like a footer load, it appends rather than clears.
        reqData("onReceiveLocation");
    }

    private void initView() {
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_year.setVisibility(View.GONE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        img_head = (CircleImageView) findViewById(R.id.img_head);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Adds a divider drawable between rows, using the layout manager's orientation.
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this, layoutManager.getOrientation(), false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_horizontal));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new MyDynamicAdapter(this, infoBeanList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is kept so onEvent can match a result from the detail screen
                // against this item.
                currentPosition = position;
                //动态id
                ARouter.getInstance().build("/hnlf/user/DetailsDynamic")
                        .withString("path", "MyDynamicActivity")
                        .withInt("id", infoBeanList.get(currentPosition).getDynamic_id())
                        .navigation();
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int parentPosition, int childPosition) {
                currentPosition = parentPosition;
                // Only items of type "1" open the image preview; child clicks on other types do
                // nothing beyond recording currentPosition.
                if ("1".equals(infoBeanList.get(parentPosition).getType())) {
                    Intent intent = new Intent(MyDynamicActivity.this, PreviewImageActivity.class);
                    intent.putExtra("dynamiclListId", infoBeanList.get(parentPosition).getDynamic_id() + "");
                    intent.putExtra("selectPosition", childPosition);
                    intent.putExtra("isSelf", true);
                    List<Image> list = new ArrayList();
                    // Each URL entry becomes an Image with its id and path. An isBurn of "1" sets
                    // isReadBurn to 1 and takes isRead from isShow; for example, isBurn "1" with
                    // isShow "0" gives isReadBurn 1 and isRead 0. Other entries get isReadBurn 0,
                    // and isRead is not set.
                    for (int i = 0; i < infoBeanList.get(parentPosition).getList_url().size(); i++) {
                        Image image = new Image();
                        image.setId(infoBeanList.get(parentPosition).getList_url().get(i).getId());
                        image.setPath(infoBeanList.get(parentPosition).getList_url().get(i).getUrl());
                        if (infoBeanList.get(parentPosition).getList_url().get(i).getIsBurn().equals("1")) {
                            image.setIsReadBurn(1);
                            if (infoBeanList.get(parentPosition).getList_url().get(i).getIsShow().equals("1"))
                                image.setIsRead(1);
                            else image.setIsRead(0);
                        } else image.setIsReadBurn(0);
                        list.add(image);
                    }
                    // The list was created as an ArrayList, so the cast matches what
                    // putParcelableArrayListExtra takes.
                    intent.putParcelableArrayListExtra("preview_images", (ArrayList<? extends Parcelable>) list);
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mUltimateRefreshView = findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(this));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(this));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // Both refresh listeners post their request 10 ms later on a new Handler instead
                // of calling reqData inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset inside the delayed runnable, just before the header
                        // request is made.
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
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void reqData(final String type) {
        // When offline, a toast is shown and the indicator for this type is completed; no request
        // is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }

        // Every load shows the progress dialog, including pull-to-refresh loads, and both
        // callbacks dismiss it.
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://server.example/api/User/NewMyDynamic")
                .params("userId", "")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        MyDymanicRec rec = new Gson().fromJson(response.body(), MyDymanicRec.class);
                        // The indicator is completed with the same type string that started the
                        // load.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        // Code 200 hands the data to conver. Code 400 toasts a non-empty message
                        // and closes the activity. Any other code only ends the indicator and
                        // dismisses the dialog.
                        if (rec.getCode() == 200) {
                            conver(rec.getData(), type);
                        } else if (rec.getCode() == 400) {
                            if (!TextUtil.isEmpty(rec.getMsg())) {
                                ToastUtil.toast(rec.getMsg());
                            }
                            MyDynamicActivity.this.finish();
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

    private void conver(MyDymanicRec.DataBean data, final String type) {
        // The no-data view is toggled only for first-page loads. For example, a header refresh
        // returning zero items shows it, while a footer load with zero items leaves it as it was.
        if (!type.equals("onFooterRefresh")) {//加载第一页数据时
            if (data.getInfo() == null || data.getInfo().size() == 0) rl_no_data.setVisibility(View.VISIBLE);
            else rl_no_data.setVisibility(View.GONE);
        }

        // The header user info is filled only on the initial load, not on refreshes.
        if (type.equals("onReceiveLocation")) {
            tv_name.setText(data.getUser().getNickname());
            Glide.with(DemoApplication.getInstance()).load(data.getUser().getUrl()).apply(ImageLoadUtil.getOptionsBiaozhun()).into(img_head);
        }

        // Clearing happens only on a header refresh, after the request succeeded, so the old rows
        // stay visible while the request is pending.
        if (type.equals("onHeaderRefresh"))
            infoBeanList.clear();

        // The page advances only when items arrived, so an empty footer load retries the same page
        // next time.
        if (data.getInfo() != null && data.getInfo().size() > 0) {
            infoBeanList.addAll(data.getInfo());
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to analytics under the canonical class name; onPause reports the
        // matching end.
        MobclickAgent.onPageStart(getClass().getCanonicalName()); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }

    /**
     * Index of the last clicked row, set by both the item and the image click listeners, and read
     * by onEvent.
     */
    private int currentPosition;

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread with priority 20. A result is matched to the item at currentPosition
     * by comparing ids as strings, with the dynamic id converted through + "". Status 1 with isDel
     * removes that item. Any other matching result instead marks that item's listed images as
     * seen.
     */
    @Subscribe(priority = 20, threadMode = ThreadMode.MAIN)
    public void onEvent(final DynamicDetialResult result) {
        if (result != null) {
            if (result.getStatus() == 1 && result.getId().equals(infoBeanList.get(currentPosition).getDynamic_id() + "") && result.isDel()) {
                infoBeanList.remove(currentPosition);
                adapter.notifyDataSetChanged();
            } else if (result.getId().equals(infoBeanList.get(currentPosition).getDynamic_id() + "")) {
                //改变照片"已读"状态
                List<String> imgs = result.getReadBurnImgsId();
                if (imgs != null && imgs.size() > 0) {
                    // For each id in readBurnImgsId, the clicked item's images are scanned and
                    // every match gets isShow "1". For example, ids ["7"] against images with ids
                    // "5" and "7" updates only the second, and the adapter is refreshed once after
                    // the loops.
                    for (int i = 0; i < imgs.size(); i++) {
                        for (int j = 0; j < infoBeanList.get(currentPosition).getList_url().size(); j++) {
                            if (imgs.get(i).equals(infoBeanList.get(currentPosition).getList_url().get(j).getId())) {
                                infoBeanList.get(currentPosition).getList_url().get(j).setIsShow("1");
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
