/*
 * Shows a two-column grid of recommended users fetched page by page from a server, with a banner
 * area above it and pull-to-refresh and load-more gestures. Header refreshes, setLocation and
 * setBundle all reset page to 1 and request data; reqData posts the filters held in bundle plus
 * the coordinates, and conver then updates the no-data panel, the banner and the cached account
 * fields and appends results to infoBeanList, which MyAdapter renders. page, infoBeanList and
 * isGetRequestData are shared by the request callbacks, the connectivity receiver and the adapter.
 * initView must run before any request, since reqData uses adapter and mUltimateRefreshView.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.RecommendRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.CarouselView;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCertificationUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as longitude and latitude on every request; they stay empty until setLocation is first
     * called.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Next page number to request; reset to 1 on header refreshes and advanced in conver only when
     * a page returns rows.
     */
    private int page = 1;
    private UltimateRefreshView mUltimateRefreshView;
    private MyAdapter adapter;
    /**
     * Backing list for MyAdapter; cleared on header refreshes and appended to on each successful
     * page.
     */
    private List<RecommendRec.DataBean.UserBean.InfoBean> infoBeanList = new ArrayList<>();
    /**
     * Holds the filter values read by reqData; an empty Bundle is created in onCreateView and
     * replaced wholesale by setBundle, so keys missing from it are sent as empty strings.
     */
    private Bundle bundle;
    private CarouselView carouselView;
    private Context context;
    private NetWrokReceiver netWrokReceiver;
    /**
     * False after a request fails or the network is down, true after a response with code 200; the
     * connectivity receiver retries only while it is false.
     */
    private boolean isGetRequestData = true;
    private RelativeLayout rl_no_data;
    /**
     * Prefixes checked by isZhiXiaShi to choose area instead of city in item descriptions.
     */
    String[] zhiXiaShi = new String[]{"北京", "天津", "上海", "重庆"};
    private RelativeLayout rlCarousel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the single-image banner view in initBanner.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the layout is inflated here and initView runs for
        // it, along with a fresh empty filter Bundle.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.em_fragment_recommend, container, false);
            bundle = new Bundle();
            initView(contentView);
        } else {
            return contentView;
        }
        return contentView;
    }

    private void initView(View view) {
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        rlCarousel = (RelativeLayout) view.findViewById(R.id.rl_carousel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        //items分割线
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(getContext(), gridLayoutManager.getOrientation(), false);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(decoration);

        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        /**
         * 下拉刷新
         */
        mUltimateRefreshView = (UltimateRefreshView) view.findViewById(R.id.refreshView);
        //设置header
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(UltimateRefreshView view) {
                // Defers the reload by 10 ms through a Handler on the calling thread's looper;
                // page is reset here and again inside reqData for header requests.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                        // Requests the current value of page, which conver has already advanced
                        // past the last non-empty page.
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
        //实例化监听器
        netWrokReceiver = new NetWrokReceiver();
        //注册广播接收器
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host context here and unregistered in onDestroyView; it retries a
        // failed load when connectivity returns.
        getContext().registerReceiver(netWrokReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private boolean isLoaction = false;
    /**
     * Only the first call applies coordinates and triggers a reload; later calls return at once,
     * since nothing here resets isLoaction, and synchronized keeps two concurrent first calls from
     * both passing the check.
     */
    public synchronized void setLocation(String longitude, String latitude) {
        if (isLoaction) {
            return;
        }
        isLoaction = true;
        this.longitude = longitude;
        this.latitude = latitude;
        page = 1;
        reqData("onHeaderRefresh");
    }

    /**
     * Replaces all filters at once and reloads from page 1.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        page = 1;
        reqData("onHeaderRefresh");
    }

    /**
     * Posts one page request with the current filters; type selects header handling (clear and
     * restart) or footer handling (append) and is passed back to refreshComplete so the matching
     * indicator stops.
     */
    private void reqData(final String type) {
        // With no network, the refresh indicator is stopped and isGetRequestData is cleared so the
        // receiver can retry later.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_unavailable);
            isGetRequestData = false;
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // A header request empties the grid immediately, before the response arrives.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        }
        // Every filter defaults to an empty string when its key is absent.
        String active = bundle.getString("active", "");
        String gender = bundle.getString("gender", "");
        String province = bundle.getString("province", "");
        String city = bundle.getString("city", "");
        String area = bundle.getString("area", "");
        String approve = bundle.getString("approve", "");
        String age = bundle.getString("age", "");
        String lon = bundle.getString("lon", "");
        String lat = bundle.getString("lat", "");
        // The progress dialog is dismissed in both onSuccess and onError.
        ProgressDialogUtils.showDialog(getContext());
        OkGo.<String>post("https://line.host.example/api/Index/index")
                .params("active", active)
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("gender", gender)
                .params("province", province)
                .params("city", city)
                .params("area", area)
                .params("approve", approve)
                .params("age", age)
                .params("lon", lon)
                .params("lat", lat)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        RecommendRec rec = new Gson().fromJson(response.body(), RecommendRec.class);
                        // The refresh indicator stops for any parsed response, but only code 200
                        // updates the grid and the flag; other codes leave the list as already
                        // cleared or unchanged.
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        if (rec.getCode() == 200) {
                            isGetRequestData = true;
                            conver(rec.getData(), type);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        isGetRequestData = false;
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        super.onError(response);
                    }
                });
    }

    /**
     * Applies one successful page; for example, a header refresh with page 1 returning 10 users
     * clears infoBeanList, adds 10 and sets page to 2, then a footer refresh requests page 2, and
     * if that returns none page stays 2 so the next footer request asks for page 2 again.
     */
    private void conver(RecommendRec.DataBean data, String type) {
        //是Footer刷新的时候，不进行无数据提示
        if (!type.equals("onFooterRefresh")) {
            // A header result with no users shows the no-data panel; footer results never change
            // it.
            if (data.getUser().getInfo() == null || data.getUser().getInfo().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }

        // The banner is rebuilt only on header refreshes with at least one banner image; otherwise
        // the previous banner stays.
        if (type.equals("onHeaderRefresh") && data.getBanner() != null && data.getBanner().size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < data.getBanner().size(); i++) {
                list.add(data.getBanner().get(i).getImage());
            }
            initBanner(list);
        }
        // Copies the server's vip, gender, is_deo and gold values into the cached token entity so
        // later checks, such as the video gate in MyAdapter, see current values.
        OauthTokenRec entity = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
        entity.getData().getUserinfo().setIs_vip(data.getUserinfo().getIs_vip());
        entity.getData().getUserinfo().setGender(data.getUserinfo().getGender());
        entity.getData().getUserinfo().setIs_deo(data.getUserinfo().getIs_deo());
        entity.getData().getUserinfo().setUser_gold(data.getUserinfo().getUser_gold());
        SharedInfo.getInstance().saveEntity(entity);

        // Page 1 results replace the list rather than append to it.
        if (page == 1) {
            infoBeanList.clear();
        }
        if (data.getUser().getInfo() != null && data.getUser().getInfo().size() > 0) {
            infoBeanList.addAll(data.getUser().getInfo());
        }
        // Advancing only on a non-empty page keeps page pointing at the first page not yet
        // received.
        if (data.getUser().getInfo() != null && data.getUser().getInfo().size() > 0) {
            page++;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops any running carousel and clears the container before adding new content, so repeated
     * header refreshes do not stack views; one URL gets a plain ImageView, two or more get a
     * CarouselView.
     */
    private void initBanner(List<String> data) {
        stopHandle();
        rlCarousel.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (data.size() == 1) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            Glide.with(DemoApplication.applicationContext)
                    .load(data.get(0))
                    .apply(ImageLoadUtil.getOptionsBig())
                    .into(imageView);
            rlCarousel.addView(imageView);
        } else {
            carouselView = new CarouselView(getContext());
            carouselView.setLayoutParams(layoutParams);
            carouselView.setImagesUrl(data);
            rlCarousel.addView(carouselView);
            carouselView.setKannerItemOnClickLister(new CarouselView.KannerItemOnClickLister() {
                @Override
                public void OnBannerItemClickListener(int position) {
                    // Positions 0, 1 and 2 open fixed routes; taps on later positions do nothing.
                    switch (position) {
                        case 0:
                            ARouter.getInstance().build("/hnlf/common/myWebView")
                                    .withString("url", "http://dev.host.example/net/clean")
                                    .withString("title", "邀约绿色交友公约")
                                    .navigation();
                            break;
                        case 1:
                            ARouter.getInstance().build("/hnlf/user/share").navigation();
                            break;
                        case 2:
                            ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Stops and drops the carousel; a no-op when none exists, as after a single-image banner.
     */
    public void stopHandle() {
        if (carouselView != null) {
            carouselView.stop();
            carouselView = null;
        }
    }

    private class NetWrokReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh starts only when connected, the last request failed and the grid is empty;
            // for example, the first load fails offline with 0 items, the network returns, and
            // headerRefreshing triggers the header listener, which reloads page 1.
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                if (!isGetRequestData) {
                    if (infoBeanList == null || infoBeanList.size() > 0) {
                        return;
                    }
                    page = 1;
                    mUltimateRefreshView.headerRefreshing();
                }
            }
        }
    }

    /**
     * Renders infoBeanList; the item count always equals the list size, so every change to the
     * list must be followed by notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_recycler_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final RecommendRec.DataBean.UserBean.InfoBean bean = infoBeanList.get(position);
            // Images are loaded at 500 by 500 with a fallback image on error.
            RequestOptions options = new RequestOptions()
                    .override(500, 500)
                    .error(R.mipmap.icon_error_bg);
            Glide.with(DemoApplication.getInstance())
                    .load(bean.getUrl())
                    .apply(options)
                    .into(holder.ivHead);
            holder.tvNickName.setText(bean.getNickname());
            // Flags are compared as the string "1"; any other value hides the badge.
            if (bean.getIs_vip().equals("1")) {
                holder.ivIsVip.setVisibility(View.VISIBLE);
            } else {
                holder.ivIsVip.setVisibility(View.GONE);
            }

            // Rows whose province starts with a zhiXiaShi entry show the area, others show the
            // city.
            if (isZhiXiaShi(bean.getProvince())) {
                holder.tvDes.setText(bean.getAge() + "岁 " + bean.getProvince() + " - " + bean.getArea());
            } else {
                holder.tvDes.setText(bean.getAge() + "岁 " + bean.getProvince() + " - " + bean.getCity());
            }

            // The listener is set only when the icon is shown; a recycled holder may keep an old
            // listener, but the else branch hides its icon.
            if (bean.getIs_deo().equals("1")) {
                holder.ivVideo.setVisibility(View.VISIBLE);
                holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the cached entity that conver keeps current; a user with gender 1
                        // must be VIP and have is_deo 1 to open the player, a non-VIP gets a
                        // dialog leading to buyVip, and a VIP without is_deo gets one leading to
                        // the confirmed route with id 0, while any other gender opens the player
                        // directly.
                        OauthTokenRec entity = SharedInfo.getInstance().getEntity(OauthTokenRec.class);

                        if (entity.getData().getUserinfo().getGender() == 1) {
                            if (entity.getData().getUserinfo().getIs_vip() == 1) {
                                //查看视频的人必须认证
                                if (entity.getData().getUserinfo().getIs_deo() == 1) {
                                    ARouter.getInstance().build("/hnlf/user/superPlayer")
                                            .withString("url", bean.getDeo_url())
                                            .withString("path", bean.getUrl())
                                            .navigation();
                                } else {
                                    AlertDialogCertificationUtil.showDialog(getActivity(), "基于公平原则，您也要自拍一段清晰视频，才能看他人视频", "视频认证", new AlertDialogCertificationUtil.AlertDialogImageClickListener() {
                                        @Override
                                        public void clickListener(boolean isCancel) {
                                            if (!isCancel) {
                                                ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 0).navigation();
                                            }
                                        }
                                    });
                                }
                            } else {
                                AlertDialogGoBuyVipUtil.showDialog(getActivity(), "您还不是会员，无法查看视频权限，开通VIP后无限查看", "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                                    @Override
                                    public void clickListener(boolean isCancel) {
                                        if (!isCancel) {
                                            ARouter.getInstance().build("/hnlf/user/buyVip")
                                                    .navigation();
                                        }
                                    }
                                });
                            }
                        } else {
                            ARouter.getInstance().build("/hnlf/user/superPlayer")
                                    .withString("url", bean.getDeo_url())
                                    .withString("path", bean.getUrl())
                                    .navigation();
                        }
                    }
                });
            } else {
                holder.ivVideo.setVisibility(View.GONE);
            }

            // Tapping the avatar opens the user details route with this user's id.
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", bean.getId()).navigation();
                }
            });
        }

        @Override
        public int getItemCount() {
            return infoBeanList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView tvNickName, tvDes;
            ImageView ivHead, ivVideo, ivIsVip;

            public MyHolder(View itemView) {
                super(itemView);
                tvNickName = itemView.findViewById(R.id.tvNickName);
                ivHead = itemView.findViewById(R.id.ivHead);
                ivVideo = itemView.findViewById(R.id.ivVideo);
                ivIsVip = itemView.findViewById(R.id.ivIsVip);
                tvDes = itemView.findViewById(R.id.tvDes);
            }
        }
    }

    /**
     * Prefix match, so any province value that begins with one of the entries counts.
     */
    private boolean isZhiXiaShi(String province) {
        for (int i = 0; i < zhiXiaShi.length; i++) {
            if (province.startsWith(zhiXiaShi[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; the null check covers a view for which initView
        // never ran.
        if (netWrokReceiver != null) {
            getContext().unregisterReceiver(netWrokReceiver);
        }
    }
}
