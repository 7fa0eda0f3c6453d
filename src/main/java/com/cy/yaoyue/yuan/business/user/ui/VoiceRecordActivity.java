/*
 * Lists the user's audio records page by page in a swipe-refresh list, switching to a no-data
 * layout when nothing is held. onCreate builds the list, attaches the load listener and then puts
 * the list into its refreshing state. onRefresh resets page to 1 before requestData, while
 * onLoadMore reuses the current page. On a 200 response the page's items are appended to beans,
 * the list the adapter shares, and page advances only when items arrived.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.VoiceRecordAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VoiceRecordRec;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/MyVoiceRecord", extras = 1)
public class VoiceRecordActivity extends BaseActivity {

    private SwipeRecyclerView sRecycleView;
    private RelativeLayout rlNoData;
    private VoiceRecordAdapter adapter;

    /**
     * Backing list handed to the adapter; it is cleared only when a 200 response arrives with page
     * at 1, so old rows stay visible until the first page returns.
     */
    private List<VoiceRecordRec.DataBean.AudioBean> beans = new ArrayList<>();
    /**
     * Next page to request; set to 1 on refresh and incremented after each non-empty page.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);

        setViews();
        setListeners();

        // Starts the list in its refreshing state; data arrives only through the OnLoadListener
        // callbacks.
        sRecycleView.setRefreshing(true);
    }

    private void setViews() {
        sRecycleView = (SwipeRecyclerView) findViewById(R.id.sRecycleView);
        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);

        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new VoiceRecordAdapter(this,beans);
        sRecycleView.setAdapter(adapter);
    }

    private void setListeners() {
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
        // When offline the indicator is stopped with no message, and the list and the empty view
        // are left unchanged.
        if (!NetworkUtil.isNetAvailable(this)) {
            sRecycleView.complete();
            return;
        }

        PostRequest request = OkGo.post("https://api.app.example/api/User/GetAudio");
        request.params("page",page);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                sRecycleView.complete();
                VoiceRecordRec voiceRecordRec = new Gson().fromJson(response.body(), VoiceRecordRec.class);
                // A body that Gson parses to null ends here, after the indicator has already been
                // stopped.
                if(voiceRecordRec == null) return;
                if (voiceRecordRec.getCode() == 200) {
                    // Clearing happens only when page is 1, that is, after a refresh or before any
                    // page has loaded.
                    if (page == 1) {
                        beans.clear();
                    }
                    if (voiceRecordRec.getData().getAudio() != null && voiceRecordRec.getData().getAudio().size() > 0) {
                        beans.addAll(voiceRecordRec.getData().getAudio());
                        page++;
                    }else{
                        // An empty or null audio list marks the end of data instead of advancing
                        // page.
                        sRecycleView.onNoMore("");
                    }
                    adapter.notifyDataSetChanged();
                    isEmptyShow();
                }else{
                    // Any code other than 200 only toasts the server message; the list and the
                    // empty view are not updated.
                    ToastUtil.toast(voiceRecordRec.getMsg());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sRecycleView.complete();
                // On a request error the existing rows are kept and only the empty view is
                // re-checked.
                isEmptyShow();
            }
        });
    }


    /**
     * Shows the list when beans holds at least one item, otherwise the no-data layout.
     */
    private void isEmptyShow() {
        if (beans.size() > 0) {
            sRecycleView.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            sRecycleView.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

}
