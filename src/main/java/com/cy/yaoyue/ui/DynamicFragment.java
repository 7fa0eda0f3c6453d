/*
 * Shows a paged, pull-to-refresh list of dynamic posts loaded from the server. A header refresh
 * resets page to 1 and replaces the rows, while a footer refresh appends the next page. Tapping a
 * row or a picture records currentPosition before opening the detail or preview screen, and later
 * EventBus results or adapterChanged calls use that index to update, remove or reload the row.
 * Rows live in infoBeanList, which is handed to the adapter, and every change is followed by a
 * notify call. EventBus and a connectivity receiver are registered on creation and unregistered in
 * onDestroy.
 */
package com.cy.yaoyue.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.DynamicListAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.custom.ninegridimg.NineGridCustomLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends Fragment implements View.OnClickListener {
    private DynamicListAdapter adapter;
    private UltimateRefreshView mUltimateRefreshView;
    /**
     * Next page number to request. It is reset to 1 for header loads and incremented only after a
     * non-empty page arrives, so an empty footer load asks for the same page again next time.
     */
    private int page = 1;
    /**
     * Adapter position of the row the user last opened. onEvent and adapterChanged use it to find
     * the row a result refers to.
     */
    private int currentPosition = 1;
    private Bundle bundle;
    private NetWrokReceiver netWrokReceiver;


    private RelativeLayout rl_no_data;

    private List<DynamicRec.DataBean.ListBean> infoBeanList = new ArrayList();

    private View itemView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so onEvent stops receiving results once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        itemView = inflater.inflate(R.layout.em_fragment_conversation_dynamic, container, false);
        initView(itemView);
        return itemView;
    }

    private void initView(View itemView) {

        rl_no_data = itemView.findViewById(R.id.rl_no_data);

        RecyclerView recycler_view = itemView.findViewById(R.id.recycler_view);
        //设置recyclerview布局方式为线性布局
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(mLayoutManager);

        MyDividerItemDecoration divider = new MyDividerItemDecoration(getContext(), mLayoutManager.getOrientation(), false);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recycler_view.addItemDecoration(divider);

        adapter = new DynamicListAdapter(getContext(), infoBeanList);
        adapter.setDynamicClickListener(new DynamicListAdapter.DynamicClickListener() {
            @Override
            public void click(int position) {
                // The position is stored before navigating so the DynamicDetialResult sent back
                // can be matched to this row by its dynamic id.
                currentPosition = position;
                ARouter.getInstance().build("/hnlf/user/DetailsDynamic").withString("path", "DynamicFragment").withInt("id", infoBeanList.get(position).getDynamic_id()).navigation();
            }
        });
        adapter.setItemPictureClickListener(new NineGridCustomLayout.OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int position, int itemPosition, List<Image> data, ImageView imageView) {
                currentPosition = position;
                // Only rows whose type is "1" open the preview; taps on pictures in other rows do
                // nothing.
                if ("1".equals(infoBeanList.get(position).getType())) {

                    Intent intent = new Intent(getContext(), PreviewImageActivity.class);
                    intent.putExtra("dynamiclListId", infoBeanList.get(position).getDynamic_id() + "");
                    intent.putExtra("selectPosition", itemPosition);
                    // isSelf is only put when the post's user_id equals the logged-in user's id;
                    // for other authors the extra is absent.
                    if (infoBeanList.get(position).getUser_id() == UserLogic.getUserId()) {
                        intent.putExtra("isSelf", true);
                    }
                    // The preview list must be an ArrayList at runtime for this cast to succeed.
                    intent.putParcelableArrayListExtra("preview_images", (ArrayList) data);
                    startActivity(intent);
                }
            }
        });


        recycler_view.setAdapter(adapter);

        //接口回调实现加载更多操作
        mUltimateRefreshView = itemView.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));

        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final UltimateRefreshView view) {
                // Runs the load about 10 ms later on the looper of the thread that called the
                // listener, after the listener has returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is reset before the request, so this pull always fetches the
                        // first page and conver then replaces all rows.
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
                        // Uses page unchanged; conver advances it only when rows arrive.
                        reqData("onFooterRefresh");
                    }
                }, 10);

            }
        });

        itemView.findViewById(R.id.img_issue_dynamic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates only when ClickUtil.isFastClick returns false, which guards against
                // repeated taps.
                if (!ClickUtil.isFastClick()) {
                    ARouter.getInstance().build("/hnlf/user/ReleaseDynamic").navigation();
                }
            }
        });

        //注册有网没网
        netWrokReceiver = new NetWrokReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on getContext(); onDestroy unregisters it on the same context.
        getContext().registerReceiver(netWrokReceiver, filter);


    }

    /**
     * Programmatic reload used by onEvent for status 3: it shows the header indicator, then loads
     * page 1 directly.
     */
    public void refresh() {

        mUltimateRefreshView.headerRefreshing();
        page = 1;
        reqData("onHeaderRefresh");
    }

    /**
     * Only notifies the adapter: isDel in data chooses notifyItemRemoved, otherwise
     * notifyItemChanged with payload 0 for a partial rebind of that position.
     */
    public void adapterChanged(int position, Bundle data) {
        bundle = data;
        currentPosition = position;
        if (data.getBoolean("isDel", false)) {
            adapter.notifyItemRemoved(position);
        } else {
            adapter.notifyItemChanged(position, 0);
        }

    }

    /**
     * type selects which refresh indicator ends and whether rows replace or append. Without a
     * network a toast is shown, the indicator ends and nothing is sent.
     */
    private void reqData(String type) {

        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onError, so every request that is
        // sent closes it.
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://app.example/api/Dynamic/NewDynamicList")
                .params("page", page)
                .execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                // A server code other than 200 or 400 still ends the indicator but shows nothing
                // and leaves the rows unchanged.
                DynamicRec dynamicRec = new Gson().fromJson(response.body(), DynamicRec.class);
                // Every answer ends the refresh indicator; 200 merges rows and 400 shows the server
                // message.
                //结束刷新
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                if (dynamicRec.getCode() == 200) {
                    conver(dynamicRec.getData(), type);
                } else if (dynamicRec.getCode() == 400) {
                    ToastUtil.toast(dynamicRec.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                // Delegates to StringCallback's own error handling after the dialog and indicator
                // have been closed.
                super.onError(response);
            }
        });
    }

    /**
     * Merges a page into the list. For example, a header load of 10 rows hides the no-data view,
     * clears the list, adds 10 rows and moves page from 1 to 2. A footer load of 0 rows leaves the
     * view, the list and page unchanged.
     */
    private void conver(DynamicRec.DataBean dataBean, String type) {
        List<DynamicRec.DataBean.ListBean> list = dataBean.getList();
        // Footer loads never toggle the no-data view, so an empty later page cannot cover rows
        // that are already shown.
        if (!type.equals("onFooterRefresh")) {
            if (list == null || list.size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }

        // Only header loads clear the list; every other type appends.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        if (list != null && list.size() > 0) {
            infoBeanList.addAll(list);
        }

        if (list != null && list.size() > 0) {
            page++;
        }

        // A full notify covers both the cleared and the appended cases.
        adapter.notifyDataSetChanged();


    }

    private static final int CHANGE_CONTENT = 5;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (netWrokReceiver != null) {
            // The null check covers a destroy that comes before initView has created the receiver.
            getContext().unregisterReceiver(netWrokReceiver);
        }
    }

    /**
     * Delivered on the main thread, so adapter calls are safe here. Priority 10 makes it run
     * before same-thread subscribers with a lower priority.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(DynamicDetialResult result) {
        if (result == null) {
            return;
        }
        // Status 1 is matched by id against the row at currentPosition: a deletion removes the row
        // and redraws the whole list, anything else rebinds that row with result as payload.
        if (result.getStatus() == 1) {
            // The id arrives as a String, so the int dynamic_id is turned into text before the
            // comparison.
            if (result.getId().equals(infoBeanList.get(currentPosition).getDynamic_id() + "")) {
                if (result.isDel()) {
                    infoBeanList.remove(currentPosition);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemChanged(currentPosition, result);
                }
            }
        }
        // Status 2 only rebinds the matching row with the result as payload, and never removes it.
        if (result.getStatus() == 2 && result.getId().equals(infoBeanList.get(currentPosition).getDynamic_id() + "")) {
            adapter.notifyItemChanged(currentPosition, result);
        }

        if (result.getStatus() == 3) {
            refresh();
        }
    }


    /**
     * Reacts to connectivity broadcasts so an empty list reloads when the network returns.
     */
    private class NetWrokReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                // Reloads only while the list is empty, so a list that already has rows is not
                // reset on every network change.
                if (infoBeanList != null && infoBeanList.size() <= 0) {
                    page = 1;
                    // Unlike refresh(), this only starts the header indicator and does not call
                    // reqData directly.
                    mUltimateRefreshView.headerRefreshing();
                }
            }

        }

    }

}
