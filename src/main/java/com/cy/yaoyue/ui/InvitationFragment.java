/*
 * Shows a paged, filterable list of invitations fetched from a server, and lets the user open one,
 * view its poster's profile, or start a new one through a theme picker dialog. Filter tabs,
 * pull-to-refresh, the host's screening screen (through setBundle) and a connectivity broadcast
 * all lead into reqData. reqData posts the current page, theme id and filter values with OkGo and
 * hands a successful reply to conver. conver copies each returned invite into infoBeanList, the
 * list the adapter draws from, and advances page only when a page came back non-empty. The host
 * must call setToScreening before the screening button or dialog entries are used, and setBundle
 * only after the view exists.
 */
package com.cy.yaoyue.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.InvitationRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.refresh.adapter.InitFooterAdapter;
import com.cy.yaoyue.yuan.refresh.adapter.InitHeaderAdapter;
import com.cy.yaoyue.yuan.refresh.interfaces.OnFooterRefreshListener;
import com.cy.yaoyue.yuan.refresh.interfaces.OnHeaderRefreshListener;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.BlockeLinerLayout;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvitationFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Host callback set through setToScreening. The screening button and every dialog entry call
     * it without a null check, so it must be set before they are tapped.
     */
    private InvitationToScreening screening;
    /**
     * Next page number to request. It is reset to 1 on every header load and raised by one only
     * after a page that held at least one invite.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, so the adapter
     * keeps seeing the same list object, and notifyDataSetChanged must follow each change.
     */
    private List<InvitationRec.DataBean.InviteBean> infoBeanList = new ArrayList<>();
    private BaseQuickAdapter<InvitationRec.DataBean.InviteBean, BaseViewHolder> adapter;
    private UltimateRefreshView mUltimateRefreshView;
    /**
     * Filter values that reqData reads under keys such as active, gender and age. Tab changes and
     * pull-down refreshes replace it with an empty Bundle, which drops any filters set through
     * setBundle.
     */
    private Bundle bundle;
    private NetWrokReceiver netWrokReceiver;

    /**
     * Coordinates saved when the view is created. The lat and lon fields below are what actually
     * get sent, and they are copied from these only when the active filter is 3.
     */
    private String currentLat;
    private String currentLon;

    private String lon;
    private String lat;
    /**
     * Theme sent with every request. It is null until a tab is checked, empty for the all tab, and
     * left unchanged by pull-to-refresh.
     */
    private String themeId;
    private RadioButton rdb_all;
    private RelativeLayout rl_no_data;
    private BlockeLinerLayout ll_horizontal;

    public void setToScreening(InvitationToScreening screening) {
        this.screening = screening;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.em_fragment_conversation_invitation, container, false);
        //添加当前的经纬度
        lat = (String) SharedInfo.getInstance().getValue("latitude", "");
        lon = (String) SharedInfo.getInstance().getValue("longitude", "");
        currentLat = lat;
        currentLon = lon;
        initView();
        // Starts with no filters, so the first reqData call finds every key missing and sends
        // empty values.
        bundle = new Bundle();
        return view;
    }

    private void initView() {
        rl_no_data = view.findViewById(R.id.rl_no_data);
        ll_horizontal = view.findViewById(R.id.ll_horizontal);
        // The flag starts cleared; the scroll listener below sets it true whenever the list is not
        // idle.
        ll_horizontal.isBlocke = false;

        view.findViewById(R.id.img_screening).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screening.invToScreening();
            }
        });
        view.findViewById(R.id.img_initiate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        rdb_all = view.findViewById(R.id.rdb_all);
        RadioButton rdb_food = view.findViewById(R.id.rdb_food);
        RadioButton rdb_movie = view.findViewById(R.id.rdb_movie);
        RadioButton rdb_song = view.findViewById(R.id.rdb_song);
        RadioButton rdb_blind = view.findViewById(R.id.rdb_blind);
        RadioButton rdb_sports = view.findViewById(R.id.rdb_sports);
        RadioButton rdb_outdoor = view.findViewById(R.id.rdb_outdoor);
        RadioButton rdb_tourism = view.findViewById(R.id.rdb_tourism);
        RadioButton rdb_more = view.findViewById(R.id.rdb_more);

        List<RadioButton> rdbList = new ArrayList<>();
        rdbList.add(rdb_more);
        rdbList.add(rdb_food);
        rdbList.add(rdb_movie);
        rdbList.add(rdb_song);
        rdbList.add(rdb_blind);
        rdbList.add(rdb_sports);
        rdbList.add(rdb_outdoor);
        rdbList.add(rdb_tourism);
        rdb_all.isChecked();
        //全部标签点击
        rdb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Acting only when isChecked is true means a button being unchecked starts no
                // request.
                if (isChecked) {
                    bundle = new Bundle();
                    // An empty themeId asks for every theme, and filters are cleared too because
                    // the bundle was just replaced.
                    themeId ="";
                    reqData("onHeaderRefresh");
                }
            }
        });

        //列表下标作为主题id，下标6对应主题8
        for (int i = 0; i < rdbList.size(); i++) {
            // The loop index is captured as final so each listener keeps its own position. With
            // the list order above, more gives 0, food 1, movie 2, song 3, blind 4, sports 5,
            // outdoor 6 and tourism 7.
            final int finalI = i;
            rdbList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        bundle = new Bundle();
                        // Only index 6, the outdoor button, is remapped. For example, food at
                        // index 1 sends "1" and blind at index 4 sends "4".
                        if (finalI == 6){
                            themeId = "8";
                        }else{
                            themeId = finalI + "";
                        }
                        reqData("onHeaderRefresh");
                    }
                }
            });
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(getContext(), layoutManager.getOrientation(), false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(itemDecoration);
        // Rows bind against infoBeanList itself, so reqData and conver change what is drawn by
        // changing that list.
        adapter = new BaseQuickAdapter<InvitationRec.DataBean.InviteBean, BaseViewHolder>(R.layout.invitation_item, infoBeanList) {

            @Override
            protected void convert(BaseViewHolder helper, final InvitationRec.DataBean.InviteBean item) {
                helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Theme 4 invites open the /hnlf/user/SignUpBlind route and every other
                        // theme opens /hnlf/user/toSignUp. Both routes go through ARouter with the
                        // invite id as "id".
                        if(item.getTheme_id().equals("4")){
                            ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id", item.getInvite_id()).navigation();
                        }else{
                            ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id", item.getInvite_id()).navigation();
                        }

                    }
                });

                // Glide is bound to the application rather than to the fragment, so these loads
                // are not tied to this fragment's lifecycle.
                Glide.with(DemoApplication.getInstance()).load(item.getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into((ImageView) helper.getView(R.id.img_head));
                //头像点击
                helper.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", item.getUser_id()).navigation();
                    }
                });
                helper.setText(R.id.tv_name, item.getNickname());
                helper.setText(R.id.tv_age, item.getAge() + "岁");
                // Gender 0 shows the girl icon; every other value shows the boy icon.
                if (item.getGender() == 0) {
                    Glide.with(DemoApplication.getInstance()).load(R.mipmap.girl2).into(((ImageView) helper.getView(R.id.img_gender)));
                } else {
                    Glide.with(DemoApplication.getInstance()).load(R.mipmap.boy2).into(((ImageView) helper.getView(R.id.img_gender)));
                }

                // The VIP and gift flags are compared with the string "1", and any other string
                // hides the badge.
                if (item.getIs_vip().equals("1")) {
                    helper.setVisible(R.id.img_user_vip, View.VISIBLE);
                } else {
                    helper.setVisible(R.id.img_user_vip, View.GONE);
                }

                if (item.getIs_gift().equals("1")) {
                    // Theme 4 gets the gift label without the trailing dot that other themes show.
                    if(item.getTheme_id().equals("4")){
                        helper.setText(R.id.tv_surprised,"参加有礼");
                    }else{
                        helper.setText(R.id.tv_surprised,"参加有礼•");
                    }
                    helper.setVisible(R.id.tv_surprised, true);
                } else {
                    helper.setVisible(R.id.tv_surprised, false);
                }

                helper.setText(R.id.tv_pay, item.getTreat());

                // Images are requested at 500 by 500 and fall back to an error image if loading
                // fails.
                RequestOptions mRequestOptions = new RequestOptions().override(500, 500).error(R.mipmap.icon_error_bg);

                // img_num decides the layout. A count of 0 or less hides the image area, 1 loads
                // invite_img whole, and more than 1 shows the count and loads the first
                // comma-separated name. For example, img_num 3 with invite_img a.jpg,b.jpg,c.jpg
                // loads http_url plus a.jpg and badges the row with 3.
                if (item.getImg_num() > 0){
                    // Collects the full path of each image, which is the http_url prefix joined to
                    // one file name.
                    ArrayList<Image> images = new ArrayList<>();
                    if(item.getImg_num() == 1){
                        //若只够一张图
                        Glide.with(DemoApplication.getInstance()).load(item.getHttp_url() + item.getInvite_img()).apply(mRequestOptions).into((ImageView) helper.getView(R.id.img_content));
                        helper.setVisible(R.id.tv_number,false);
                        helper.setVisible(R.id.ll_big_img,true);

                        Image image = new Image();
                        image.setPath(item.getHttp_url() + item.getInvite_img());
                        images.add(image);

                    }else if(item.getImg_num() > 1){
                        //若多张
                        helper.setVisible(R.id.ll_big_img,true);
                        helper.setText(R.id.tv_number,item.getImg_num()+"");
                        helper.setVisible(R.id.tv_number,true);
                        //包含，
                        if(item.getInvite_img().contains(",")){
                            // The names arrive as one comma-separated string. The first is the
                            // cover, and all of them go into images in their original order.
                            String[] split = item.getInvite_img().split(",");
                            Glide.with(DemoApplication.getInstance()).load(item.getHttp_url() + split[0]).apply(mRequestOptions).into((ImageView) helper.getView(R.id.img_content));
                            for (int i = 0; i < split.length; i++) {
                                Image image = new Image();
                                image.setPath(item.getHttp_url() + split[i]);
                                images.add(image);
                            }

                        }

                    }

                    helper.setVisible(R.id.ll_big_img,true);

                }else{
                    helper.setVisible(R.id.ll_big_img,false);
                }

                // The five tag slots, their texts and the separators after them are matched by
                // index, so slot i uses the entry at position i in relativeLayouts, textViews and
                // view_views.
                List<RelativeLayout> relativeLayouts = new ArrayList<>();
                relativeLayouts.add(((RelativeLayout) helper.getView(R.id.rl_item1)));
                relativeLayouts.add(((RelativeLayout) helper.getView(R.id.rl_item2)));
                relativeLayouts.add(((RelativeLayout) helper.getView(R.id.rl_item3)));
                relativeLayouts.add(((RelativeLayout) helper.getView(R.id.rl_item4)));
                relativeLayouts.add(((RelativeLayout) helper.getView(R.id.rl_item5)));

                // Every slot is hidden first because rows are recycled; only the slots for this
                // item's tags are shown again.
                for (int i = 0; i < relativeLayouts.size(); i++) {
                    relativeLayouts.get(i).setVisibility(View.GONE);
                }
                List<TextView> textViews = new ArrayList<>();
                textViews.add( ((TextView)helper.getView(R.id.tv_content)));

                textViews.add(((TextView)helper.getView(R.id.tv_content2)));
                textViews.add(((TextView)helper.getView(R.id.tv_content3)));
                textViews.add(((TextView)helper.getView(R.id.tv_content4)));
                textViews.add(((TextView)helper.getView(R.id.tv_content5)));

                List<View> view_views = new ArrayList<>();
                view_views.add(helper.getView(R.id.v_bottom));
                view_views.add(helper.getView(R.id.v_bottom2));
                view_views.add(helper.getView(R.id.v_bottom3));
                view_views.add(helper.getView(R.id.v_bottom4));
                view_views.add(helper.getView(R.id.v_bottom5));

                //标签
                String exh = item.getExh();
                // Strips brackets and quotes from a JSON-style array string, so ["a","b","c"]
                // becomes a,b,c and splits into three tags.
                if(exh.contains("[")){
                    exh = exh.replace("[","");
                }
                if(exh.contains("]")){
                    exh = exh.replace("]","");
                }
                if(exh.contains("\"")){
                    exh = exh.replace("\"","");
                }

                String[] split = exh.split(",");
                // Up to five tags fill the slots from the first. For three tags, slots 0 to 2 show
                // and the separator after slot 2 is hidden. An empty exh splits into one empty
                // string, so one blank slot shows.
                if(split.length<6){
                    //标签小于显示的标签数：五个
                    for (int i = 0; i < split.length; i++) {
                        relativeLayouts.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(split[i]);

                        if(i == split.length-1){
                            view_views.get(i).setVisibility(View.GONE);
                        }
                    }

                }else{
                    //标签大于显示的标签数：五个
                    for (int i = 0; i < 5; i++) {
                        // With six or more tags only the first five are shown, and the rest are
                        // not displayed.
                        relativeLayouts.get(i).setVisibility(View.VISIBLE);
                        textViews.get(i).setText(split[i]);

                        if(i == split.length-1){
                            view_views.get(i).setVisibility(View.GONE);
                        }
                    }
                }

            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is true during both dragging and settling, and it is cleared only once
                // scrolling stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){ //静止状态
                    ll_horizontal.isBlocke = false;
                }else{
                    ll_horizontal.isBlocke = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mUltimateRefreshView = (UltimateRefreshView) view.findViewById(R.id.refreshView);
        InitHeaderAdapter headerRefreshAdapter = new InitHeaderAdapter(getContext());
        mUltimateRefreshView.setBaseHeaderAdapter(headerRefreshAdapter);
        InitFooterAdapter mFooterRefreshAdapter = new InitFooterAdapter(getContext());

        mUltimateRefreshView.setBaseFooterAdapter(mFooterRefreshAdapter);
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final UltimateRefreshView view) {
                // The request runs in a later main-thread message, 10 ms after the pull, rather
                // than inside the listener call. Like the tabs, a pull-down drops filters by
                // replacing the bundle but keeps themeId.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bundle = new Bundle();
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
                        // A footer pull keeps the list, bundle and page, so it asks for the page
                        // after the last non-empty one.
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
        // Registered on getContext here; onDestroy unregisters it through getContext whenever
        // netWrokReceiver is non-null.
        netWrokReceiver = new NetWrokReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        getContext().registerReceiver(netWrokReceiver, filter);
    }

    /**
     * Shows the header-refresh state and reloads page 1 with filters cleared but themeId kept.
     */
    public void refresh(){
        mUltimateRefreshView.headerRefreshing();
        bundle = new Bundle();
        reqData("onHeaderRefresh");
    }

    /**
     * Each entry passes a fixed index to the host: food 0, movie 1, song 2, blind 3, sport 4,
     * outdoor 5, travel 6 and more 7. It then logs an analytics event labelled with the same theme
     * name and closes the dialog.
     */
    private void showDialog(){
        final FullDialog dialog = new FullDialog(getContext(), R.style.MyDialog);
        dialog.setContentView(R.layout.issued_invitation_dialog);

        dialog.findViewById(R.id.ll_food).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screening.invitation(0);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "food");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_movie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screening.invitation(1);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "movie");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 screening.invitation(2);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "song");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_blind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 screening.invitation(3);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "blind");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_sport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screening.invitation(4);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "sport");

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_outdoor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 screening.invitation(5);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "outdoor");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 screening.invitation(6);
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "travel");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "invitation_all_none", "more");
                screening.invitation(7);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens PreviewImageActivity with the start position under selectPosition and the images as a
     * parcelable list under preview_images.
     */
    private void previewImages(int index, ArrayList<Image> previewImages){
        Intent intent = new Intent(getActivity(), PreviewImageActivity.class);
        intent.putExtra("selectPosition",index);
        intent.putParcelableArrayListExtra("preview_images",previewImages);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Entry point for filters from the host's screening screen. The bundle is kept until a tab
     * change or pull-down replaces it. It calls reqData at once, so the view must already exist,
     * because rdb_all, the adapter and the refresh view are used.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        rdb_all.isChecked();
        reqData("onHeaderRefresh");
    }

    /**
     * type is either onHeaderRefresh, which starts again from page 1, or onFooterRefresh, which
     * appends the next page. The same string is passed back to refreshComplete and conver.
     */
    private void reqData(final String type) {
        // Without a network the refresh view is still told the load finished, and the list and
        // page stay unchanged.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }

        // A header load empties the list and redraws it before the request, so the old rows
        // disappear even if the request then fails.
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
        }

        // Missing keys read as empty strings, so an empty bundle sends empty filters.
        final String active = bundle.getString("active", "");
        String gender = bundle.getString("gender", "");
        String province = bundle.getString("province", "");
        String city = bundle.getString("city", "");
        String is_gift = bundle.getString("is_gift", "");
        String approve = bundle.getString("approve", "");
        String age = bundle.getString("age", "");

        // Coordinates go out only when active is 3. For example, active 1 sends empty lon and lat
        // even when a location was saved.
        if (active.equals("3")) {
            lon = currentLon;
            lat = currentLat;
        } else {
            lon = "";
            lat = "";
        }

        ProgressDialogUtils.showDialog(getContext());
        // The page is sent as it stands now; conver advances it only after a non-empty reply.
        OkGo.<String>post("https://api.example/api/Invite/ListInvite")
                .params("page", page)
                .params("themeId", themeId)
                .params("active", active)
                .params("lon", lon)
                .params("lat", lat)
                .params("gender", gender)
                .params("province", "")
                .params("city", "")
                .params("approve", approve)
                .params("is_gift", is_gift)
                .params("age", age)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The refresh view is completed before the code check, so it finishes for
                        // every reply code. Code 400 shows the server message, and any code other
                        // than 200 or 400 shows nothing.
                        InvitationRec invitationRec = new Gson().fromJson(response.body(), InvitationRec.class);
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        if (invitationRec.getCode() == 200) {
                            conver(invitationRec.getData(), type);
                        } else if (invitationRec.getCode() == 400) {
                            ToastUtil.toast(invitationRec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request closes the progress dialog and finishes the refresh,
                        // but leaves the list and page as they were.
                        ProgressDialogUtils.dismssDialog();
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        super.onError(response);
                    }
                });
    }

    /**
     * Turns a successful reply into rows. The no-data view is updated only for non-footer loads,
     * so an empty later page keeps the existing rows visible without the empty state.
     */
    private void conver(InvitationRec.DataBean dataBean, String type) {
        if (!type.equals("onFooterRefresh")) {
            if (dataBean.getInvite().size() == 0){
                rl_no_data.setVisibility(View.VISIBLE);
            }else{
                rl_no_data.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < dataBean.getInvite().size(); i++) {
            InvitationRec.DataBean.InviteBean inviteBean = dataBean.getInvite().get(i);
            // Each invite is copied field by field into a new bean. Only the fields set here reach
            // the adapter; any other field stays at its default.
            InvitationRec.DataBean.InviteBean inviteBeen = new InvitationRec.DataBean.InviteBean();
            inviteBeen.setUrl(inviteBean.getUrl());
            inviteBeen.setAge(inviteBean.getAge());
            inviteBeen.setExh(inviteBean.getExh());
            inviteBeen.setGender(inviteBean.getGender());
            inviteBeen.setHttp_url(inviteBean.getHttp_url());
            inviteBeen.setImg_num(inviteBean.getImg_num());
            inviteBeen.setInvite_id(inviteBean.getInvite_id());
            inviteBeen.setInvite_img(inviteBean.getInvite_img());
            inviteBeen.setIs_gift(inviteBean.getIs_gift());
            inviteBeen.setIs_vip(inviteBean.getIs_vip());
            inviteBeen.setNickname(inviteBean.getNickname());
            inviteBeen.setTreat(inviteBean.getTreat());
            inviteBeen.setTheme_id(inviteBean.getTheme_id());
            inviteBeen.setUser_id(inviteBean.getUser_id());
            infoBeanList.add(inviteBeen);
        }
        // An empty page leaves page unchanged, so the next footer pull asks for the same page
        // again.
        if (dataBean.getInvite().size() > 0) {
            page++;
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netWrokReceiver!=null){
            getContext().unregisterReceiver(netWrokReceiver);
        }
    }

    /**
     * Implemented by the host. invToScreening is called when the screening image is tapped, and
     * invitation is called with the dialog index of the theme chosen for a new invitation.
     */
    public interface InvitationToScreening{
        void invToScreening();
        void invitation(int themeId);
    }

    /**
     * Handles connectivity broadcasts. Once the device is connected, and only while the list is
     * empty, it resets page to 1 and puts the refresh view into header refreshing.
     */
    private class NetWrokReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                if (infoBeanList != null && infoBeanList.size() <= 0) {
                    page = 1;
                    mUltimateRefreshView.headerRefreshing();
                }
            }
        }
    }

}
