/*
 * Shows one user's dynamic posts as a paged list, loaded from the server with pull-to-refresh and
 * load-more. onCreateView reads the "id" argument, builds the list and refresh view in initView,
 * starts the first request and registers on EventBus. reqData posts the user id and current page,
 * and conver merges the returned page into infoBeanList, which the adapter displays. page and
 * currentPosition are shared state: page moves forward only after a non-empty page arrives, and
 * currentPosition holds the last tapped row so onEvent can apply deletions and read-burn updates
 * posted back from other screens.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.MyDynamicAdapter;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemChildClickListener;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyDymanicRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDynamicFragment extends Fragment implements View.OnClickListener {

    private UltimateRefreshView mUltimateRefreshView;
    private MyDynamicAdapter adapter;
    private RelativeLayout rl_no_data;

    /**
     * Next page to request: reset to 1 by a header refresh and incremented in conver only when a
     * page brings at least one item, so an empty page is asked for again on the next load-more.
     */
    private int page = 1;

    /**
     * Given to the adapter when it is built and afterwards only changed in place (clear, addAll,
     * remove), each change followed by notifyDataSetChanged.
     */
    private List<MyDymanicRec.DataBean.InfoBean> infoBeanList = new ArrayList<>();
    private String dynamicType;
    /**
     * User whose posts are fetched; sent as the userId form parameter.
     */
    private int id;

    /**
     * 点击的条目
     */
    private int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_user_dynamic_recycler, container, false);

        // The fragment must be created with an arguments bundle; a missing "id" makes getInt
        // return 0.
        Bundle arguments = getArguments();
        dynamicType = arguments.getString("type");
        id = arguments.getInt("id");

        initView(inflate);

        // The first load passes a type that is neither "onHeaderRefresh" nor "onFooterRefresh", so
        // conver appends without clearing yet still updates the empty-data view.
        reqData("onReceiveLocation");
        // Registered only after the adapter exists because onEvent works on it; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return inflate;
    }

    private void initView(View view) {
        rl_no_data = view.findViewById(R.id.rl_no_data);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        final MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(getContext(), manager.getOrientation(), false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(itemDecoration);
        //创建适配器对象
        adapter = new MyDynamicAdapter(getContext(), infoBeanList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered so that a later DynamicDetialResult from the detail screen is applied
                // to this row.
                currentPosition = position;
                ARouter.getInstance().build("/hnlf/user/DetailsDynamic")
                        .withString("path", "MyDynamicActivity")
                        .withInt("id", infoBeanList.get(currentPosition).getDynamic_id())
                        .navigation();

            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position, int selectPosition) {
                // position is the tapped post and selectPosition the tapped image within it,
                // forwarded so the preview opens on that image.
                currentPosition = position;
                // Only posts of type "1" open the image preview; a child click on any other type
                // does nothing here.
                if ("1".equals(infoBeanList.get(position).getType())) {
                    Intent intent = new Intent(getContext(), PreviewImageActivity.class);
                    intent.putExtra("dynamiclListId", "" + infoBeanList.get(position).getDynamic_id());
                    intent.putExtra("selectPosition", selectPosition);
                    // isSelf is put only for the logged-in user's own post; otherwise the extra is
                    // absent.
                    if (infoBeanList.get(position).getUser_id() == UserLogic.getUserId()) {
                        intent.putExtra("isSelf", true);
                    }
                    List<Image> imageList = new ArrayList<>();
                    // Each URL entry becomes an Image; IsBurn "1" marks it read-burn and IsShow
                    // then sets the read flag, e.g. IsBurn "1" with IsShow "0" gives isReadBurn 1
                    // and isRead 0, while IsBurn "0" sets only isReadBurn 0.
                    for (int i = 0; i < infoBeanList.get(position).getList_url().size(); i++) {
                        Image image = new Image();
                        image.setId(infoBeanList.get(position).getList_url().get(i).getId());
                        image.setPath(infoBeanList.get(position).getList_url().get(i).getUrl());
                        if (infoBeanList.get(position).getList_url().get(i).getIsBurn().equals("1")) {
                            image.setIsReadBurn(1);
                            if (infoBeanList.get(position).getList_url().get(i).getIsShow().equals("1")) {
                                image.setIsRead(1);
                            } else {
                                image.setIsRead(0);
                            }
                        } else {
                            image.setIsReadBurn(0);
                        }
                        imageList.add(image);
                    }
                    // The cast holds because imageList was created as an ArrayList.
                    intent.putParcelableArrayListExtra("preview_images", (ArrayList<Image>) imageList);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        //刷新控件
        mUltimateRefreshView = view.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // The request is posted 10 ms later on the calling thread's looper instead of
                // running inside the listener callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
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
                        //网络请求

                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 我的动态网络请求
     */
    private void reqData(final String type) {
        // With no network nothing is sent, and the refresh that asked for it is ended.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // The dialog is closed in both onSuccess and onError; type is passed on unchanged so
        // refreshComplete and conver know whether a header refresh, a load-more or the first load
        // started the call.
        ProgressDialogUtils.showDialog(getContext());
        PostRequest<String> request = OkGo.<String>post("https://api.example/api/User/NewMyDynamic")
                .params("userId", id)
                .params("page", page);
        //请求成功后将数据回显
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                //解析数据
                Gson gson = new Gson();
                // A body that parses to null is not checked before getCode is called.
                MyDymanicRec myDymanicRec = gson.fromJson(response.body(), MyDymanicRec.class);
                // Every answer or error ends the refresh; only code 200 updates the list, 400 shows
                // the server message, and other codes or errors leave the list unchanged.
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                if (myDymanicRec.getCode() == 200) {
                    conver(myDymanicRec.getData(), type);
                } else if (myDymanicRec.getCode() == 400) {
                    if (!TextUtil.isEmpty(myDymanicRec.getMsg())) {
                        ToastUtil.toast(myDymanicRec.getMsg());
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
     * 我的动态网络请求回调数据
     *
     * @param dataBean
     * @param type
     */
    private void conver(MyDymanicRec.DataBean dataBean, String type) {
        // A header refresh clears the old rows before adding page 1, so its result replaces the
        // list rather than extending it.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        // Only the first load and header refreshes toggle the empty-data view; a load-more that
        // returns nothing leaves earlier rows and the view as they are, and page stays unchanged.
        if (!type.equals("onFooterRefresh")) {
            if (dataBean.getInfo() == null || dataBean.getInfo().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        if (dataBean.getInfo() != null) {
            if (dataBean.getInfo().size() > 0) {
                infoBeanList.addAll(dataBean.getInfo());
                // The only place page advances, e.g. after pages 1 and 2 both return rows, page is
                // 3.
                page++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it changes the list and adapter; priority 30 orders it
     * against other subscribers of this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 30)
    public void onEvent(DynamicDetialResult event) {
        if (event != null) {
            // Status 1 with isDel removes the row at currentPosition when its post id, compared as
            // a string, equals the event id.
            if (event.getStatus() == 1 && event.getId().equals("" + infoBeanList.get(currentPosition).getDynamic_id()) && event.isDel()) {
                infoBeanList.remove(currentPosition);
                adapter.notifyDataSetChanged();
            }
            // Status 2 carries the ids of read-burn items that were viewed; every matching image
            // in the current row gets IsShow "1", so the next preview marks it read.
            if (event.getStatus() == 2 && event.getId().equals("" + infoBeanList.get(currentPosition).getDynamic_id())) {
                List<String> readBurnImgsId = event.getReadBurnImgsId();
                if (readBurnImgsId != null && readBurnImgsId.size() > 0) {
                    for (int i = 0; i < readBurnImgsId.size(); i++) {
                        for (int j = 0; j < infoBeanList.get(currentPosition).getList_url().size(); j++) {
                            if (readBurnImgsId.get(i).equals(infoBeanList.get(currentPosition).getList_url().get(j).getId())) {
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
