/*
 * Shows a two-column grid of users fetched page by page with OkGo POST requests, a banner area
 * above the grid, and a one-time prompt dialog. A pull-to-refresh sets page to 1 and calls
 * requestData, and load-more calls it with the current page. A successful first page replaces the
 * list, stores the gold value, rebuilds the banner and may arm the dialog. Each page that returns
 * users is appended and moves page forward. Three boolean flags gate the dialog, and both the
 * visibility callback and the data callback try to show it, so it appears once whichever of the
 * two arrives last.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.adapter.VideoChatAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VideoChatUserListRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.views.CarouselView;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCloseUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class VideoChatFragment extends Fragment {
    private SwipeRecyclerView sRecycleView;
    private LinearLayout llNoData;
    private CarouselView carouselView;
    private RelativeLayout rlBanner;
    /**
     * Next page to request: it starts at 1, a refresh resets it, and it rises only when a reply
     * brings users.
     */
    private int page = 1;
    private VideoChatAdapter adapter;
    /**
     * The adapter and the click handler get this same list, and the code only clears and appends
     * to it, never reassigning it.
     */
    private List<VideoChatUserListRec.DataBean.UserBean> userBeans = new ArrayList<>();
    /**
     * Replaced on every first-page success, and the banner click listeners read it when a click
     * happens, not when they are built.
     */
    private List<VideoChatUserListRec.DataBean.BannerBean> banners;
    // 设置弹窗是否显示标志
    private boolean isShowSettingDialog = true;
    // 设置弹窗是否已经显示标志
    private boolean isShowSettingDialogEd = false;
    // 设置弹窗是否需要显示
    private boolean isGetShowShowSettingDialog = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_chat,container,false);
        initView(view);
        return view;
    }


    private void initView(View view){
        llNoData = view.findViewById(R.id.llNoData);
        rlBanner = view.findViewById(R.id.rlBanner);
        sRecycleView = view.findViewById(R.id.sRecycleView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        sRecycleView.getRecyclerView().setLayoutManager(gridLayoutManager);
        sRecycleView.setItemDecoration(false);

        adapter = new VideoChatAdapter(getContext(), userBeans, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(), VideoChatDetailActivity.class);
                // The position indexes userBeans, so it matches the grid only while the list and
                // the adapter stay in step through notifyDataSetChanged.
                intent.putExtra("userBean",userBeans.get(position));
                startActivity(intent);

            }
        });

        sRecycleView.setAdapter(adapter);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                // Page must be 1 before the request so that onSuccess takes the branch that clears
                // the list and rebuilds the banner.
                page = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Uses the page value left by the last successful reply, which is one past the
                // last page appended.
                requestData();
            }
        });
        sRecycleView.setShowNoMore(false);
        sRecycleView.setRefreshing(true);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible allows the dialog and tries to show it at once. Becoming hidden blocks
        // it until the fragment is visible again.
        if(isVisibleToUser){
            isShowSettingDialog = true;
            showSettingDialog();
        }else {
            isShowSettingDialog = false;
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // With no network, the spinner stops and page stays the same, so the next pull or scroll
        // asks for the same page again.
        if (!NetworkUtil.isNetAvailable(getContext())){
            sRecycleView.complete();
            return;
        }
        // A pull-to-refresh while a load-more is pending resets page to 1; the load-more's answer
        // is then for a page the list no longer asks for, and onSuccess drops it.
        final int requestPage = page;
        OkGo.<String>post("https://api.example/api/Index/VideoUserList")
                .params("page",page)
                .params("latitude",	(String)SharedInfo.getInstance().getValue("latitude", ""))
                .params("longitude",(String)SharedInfo.getInstance().getValue("longitude", ""))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (requestPage != page) return;
                // The spinner is stopped only after the stale check, so a dropped reply leaves the
                // loading state to the newer request.
                sRecycleView.complete();
                VideoChatUserListRec rec = new Gson().fromJson(response.body(),VideoChatUserListRec.class);
                // Page is still the value the request was sent with, because the check above
                // returned on any mismatch. A value of 1 therefore means this reply starts a fresh
                // list.
                if (page == 1){
                    UserLogic.setGold(""+rec.getData().getUserinfo().getUser_gold());
                    userBeans.clear();
                    banners = rec.getData().getBanner();
                    initBanner();
                    // The dialog is armed only when the server sends "0" here and
                    // UserLogic.isGender() is false. showSettingDialog still checks visibility and
                    // whether it has already been shown.
                    if("0".equals(rec.getData().getUserinfo().getVideo_set())){
                        if(!UserLogic.isGender()){
                            isGetShowShowSettingDialog = true;
                            showSettingDialog();
                        }
                    }
                }
                if (rec.getData().getUser()!=null && rec.getData().getUser().size()>0){
                    userBeans.addAll(rec.getData().getUser());
                    // An empty or null user list leaves page unchanged and marks the end of the
                    // list. For example, after pages 1 and 2 return users, page is 3, and an empty
                    // page-3 reply keeps it at 3.
                    page++;
                }else {
                    sRecycleView.onNoMore("");
                }
                // The whole list is refreshed because page 1 may have cleared it as well as
                // appended to it.
                adapter.notifyDataSetChanged();
                isEmptyShow();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                sRecycleView.complete();
                // Page is left as it was, so a later load-more retries the page that failed.
                isEmptyShow();
            }
        });
    }

    private void initBanner(){
        // Old banner views are removed in both branches, so repeated refreshes never stack
        // banners.
        if (banners==null ||banners.size()==0){
            rlBanner.removeAllViews();
            rlBanner.setVisibility(View.GONE);
        }else {
            // 刷新时先移除旧的轮播视图
            rlBanner.removeAllViews();
            rlBanner.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // A single banner gets a plain ImageView, and two or more get a carousel.
            if (banners.size()==1){
                ImageView imageView =new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 让图片充满控件的大小
                imageView.setLayoutParams(lp);
                Glide.with(DemoApplication.applicationContext).load(banners.get(0).getImage())
                        .apply(ImageLoadUtil.getOptionsBig()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The banners field may have been replaced by a later refresh, so it is
                        // checked again when the click happens.
                        if (banners==null ||banners.size()==0){
                            return;
                        }
                        ARouter.getInstance().build("/hnlf/common/myWebView")
                                .withString("url", banners.get(0).getUrl())
                                .withString("title", "视频聊天")
                                .navigation();
                    }
                });
                rlBanner.addView(imageView);
            }else {
                carouselView = new CarouselView(getContext());
                carouselView.setLayoutParams(lp);
                List<String> bannerStrings = new ArrayList<>();
                // The image URLs keep the order of banners, so the carousel index given to the
                // click listener picks the matching entry.
                for (VideoChatUserListRec.DataBean.BannerBean bannerBean:banners ) {
                    bannerStrings.add(bannerBean.getImage());
                }
                carouselView.setImagesUrl(bannerStrings);
                carouselView.setKannerItemOnClickLister(new CarouselView.KannerItemOnClickLister() {
                    @Override
                    public void OnBannerItemClickListener(int index) {
                        if (banners==null ||banners.size()==0){
                            return;
                        }
                        ARouter.getInstance().build("/hnlf/common/myWebView")
                                .withString("url", banners.get(index).getUrl())
                                .withString("title", "视频聊天")
                                .navigation();
                    }
                });

                rlBanner.addView(carouselView);
            }
        }
    }

    /**
     * 判断是否显示空数据和是否显示
     */
    private void isEmptyShow(){
        // Only one of the grid and the empty-state layout is visible at a time, chosen from the
        // list's current size.
        if (userBeans.size()>0){
            sRecycleView.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else {
            sRecycleView.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出窗
     */
    private void showSettingDialog(){
        // All three flags must hold. The once-only flag is set before the dialog opens, so later
        // calls never show it again while this fragment instance lives.
        if(isShowSettingDialog && !isShowSettingDialogEd && isGetShowShowSettingDialog) {
            isShowSettingDialogEd = true;
            AlertDialogCloseUtil.showDialog(getActivity(), "告别寂寞，爱从视频开始", "您可以在我的-语音/视频通话中开通视频", "前去开通", new AlertDialogCloseUtil.AlertDialogUtiClickListener() {
                @Override
                public void clickListener(boolean isCancel) {
                    // Only the confirm button navigates to the settings screen, and a cancel just
                    // closes the dialog.
                    if (!isCancel) {
                        ARouter.getInstance().build("/hnlf/user/MyVoiceVideoChatSetting").navigation();
                    }
                }
            });
        }
    }
}
