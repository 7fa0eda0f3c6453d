/*
 * Shows a paged list of invitations fetched from the server, either those the user posted (type
 * "my") or the other kind, with pull-to-refresh and load-more. onCreateView reads the type
 * argument, builds the list and refresh view, then fires the first request. Pulling down resets
 * page to 1 and reloads; pulling up asks for the next page. reqData posts the type and page, and
 * on success conver copies the rows into infoBeanList, which backs the adapter. The tag string
 * passed to reqData decides whether the list is cleared and whether the empty placeholder is
 * updated, and it tells the refresh view which indicator to complete.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyInvitationRec;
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

import java.util.ArrayList;
import java.util.List;

public class MyInvitationFragment extends Fragment implements View.OnClickListener {
    /**
     * Next page to request, starting at 1. A header refresh resets it to 1, and conver raises it
     * only when a non-empty page arrives, so after an empty page the next pull-up asks for the
     * same page again.
     */
    private int page = 1;
    private String invitationType;
    private UltimateRefreshView mUltimateRefreshView;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;

    private BaseQuickAdapter<MyInvitationRec.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Backing list given to the adapter when it is built; conver changes this same list in place
     * and then notifies the adapter.
     */
    private List<MyInvitationRec.DataBean.ListBean> infoBeanList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_recycler, container, false);
        // The arguments must hold a non-null "type" string, since invitationType.equals is called on it
        // in initView and in every row bind.
        invitationType = getArguments().getString("type");
        initView(view);
        // The first load uses a tag that is neither the header nor the footer tag, so conver
        // neither clears the list nor skips the empty-state check.
        reqData("onReceiveLocation");
        return view;
    }

    private void initView(View view) {
        rl_no_data = view.findViewById(R.id.rl_no_data);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // The empty placeholder text depends on the type: one message for posted invitations,
        // another for the rest.
        if (invitationType.equals("my")) {
            tv_no_data.setText("您现在还没有发布邀约哦");
        } else {
            tv_no_data.setText("您现在还没有参加过邀约哦");
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A span count of 1 gives a single-column list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        MyDividerItemDecoration horizontalDecoration = new MyDividerItemDecoration(getContext(), layoutManager.getOrientation(), false);
        horizontalDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_horizontal));
        recyclerView.addItemDecoration(horizontalDecoration);

        adapter = new BaseQuickAdapter<MyInvitationRec.DataBean.ListBean, BaseViewHolder>(R.layout.my_invitation_recycler_item, infoBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, MyInvitationRec.DataBean.ListBean item) {
                ImageView imgHead = holder.getView(R.id.img_head);
                // theme_id values 0 to 8 pick the icon, and 6 and 8 share the game icon; any other
                // id sets no image, so the view keeps whatever image it already had.
                if (item.getTheme_id() == 0) {
                    imgHead.setImageResource(R.drawable.invitation_more);
                } else if (item.getTheme_id() == 1) {
                    imgHead.setImageResource(R.drawable.invitation_food);
                } else if (item.getTheme_id() == 2) {
                    imgHead.setImageResource(R.drawable.invitation_movie);
                } else if (item.getTheme_id() == 3) {
                    imgHead.setImageResource(R.drawable.invitation_song);
                } else if (item.getTheme_id() == 4) {
                    imgHead.setImageResource(R.drawable.invitation_blind);
                } else if (item.getTheme_id() == 5) {
                    imgHead.setImageResource(R.drawable.invitation_sports);
                } else if (item.getTheme_id() == 6) {
                    imgHead.setImageResource(R.drawable.invitation_game);
                } else if (item.getTheme_id() == 7) {
                    imgHead.setImageResource(R.drawable.invitation_tourism);
                } else if (item.getTheme_id() == 8) {
                    imgHead.setImageResource(R.drawable.invitation_game);
                }
                holder.setText(R.id.tv_theme_name, item.getTheme_name());
                // "my" rows put the time in the right-hand view and hide the left one, and they
                // never touch tv_state.
                if (invitationType.equals("my")) {
                    holder.setVisible(R.id.tv_time, View.GONE);
                    holder.setVisible(R.id.tv_time_right, View.VISIBLE);
                    holder.setText(R.id.tv_time_right, item.getTime());
                    holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Theme 4 opens the blind sign-up route and every other theme opens
                            // the general sign-up route; both pass invite_id as "id". The other
                            // branch below does the same.
                            if (item.getTheme_id() == 4) {
                                ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id", item.getInvite_id()).navigation();
                            } else {
                                ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id", item.getInvite_id()).navigation();
                            }
                        }
                    });

                } else {
                    holder.setText(R.id.tv_time, item.getTime());
                    holder.setVisible(R.id.tv_state, View.VISIBLE);
                    // Status is compared as a string and must be non-null: "0" and "1" get their
                    // own labels, and any other value gets the third label.
                    if (item.getStatus().equals("0")) {
                        holder.setText(R.id.tv_state, "未读");
                    } else if (item.getStatus().equals("1")) {
                        holder.setText(R.id.tv_state, "已同意");
                    } else {
                        holder.setText(R.id.tv_state, "再考虑");
                    }

                    holder.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item.getTheme_id() == 4) {
                                ARouter.getInstance().build("/hnlf/user/SignUpBlind").withInt("id", item.getInvite_id()).navigation();
                            } else {
                                ARouter.getInstance().build("/hnlf/user/toSignUp").withInt("id", item.getInvite_id()).navigation();
                            }
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(adapter);
        mUltimateRefreshView = (UltimateRefreshView) view.findViewById(R.id.refreshView);
        mUltimateRefreshView.setBaseHeaderAdapter(new InitHeaderAdapter(getContext()));
        mUltimateRefreshView.setBaseFooterAdapter(new InitFooterAdapter(getContext()));
        mUltimateRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(final UltimateRefreshView view) {
                // The reload runs after a 10 ms delay on the looper of the thread that called the
                // listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting before the request makes the reload start from the first page,
                        // and conver clears the old rows for this tag.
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
                        reqData("onFooterRefresh");
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void reqData(final String type) {
        // When offline this returns after the toast and completes the refresh indicator that
        // started this request.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
            return;
        }
        // Both onSuccess and onError dismiss this dialog.
        ProgressDialogUtils.showDialog(getContext());
        // Posts invitationType as "type" and the current page number. The reply is JSON carrying code,
        // msg and data.
        OkGo.<String>post("https://invite.example/api/User/UserInvite")
                .params("type", invitationType)
                .params("page", page)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        // The body is parsed without a null check, so rec must parse to an object.
                        // The refresh indicator is completed before the code is checked, so it
                        // stops whatever the result.
                        MyInvitationRec rec = new Gson().fromJson(response.body(), MyInvitationRec.class);
                        UltimateRefreshView.refreshComplete(mUltimateRefreshView, type);
                        // Code 200 merges the data. Code 400 shows msg only if it is non-empty.
                        // Any other code just ends the refresh.
                        if (rec.getCode() == 200) {
                            conver(rec.getData(), type);
                        } else if (rec.getCode() == 400) {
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
     * Merges one page of results into infoBeanList according to the request tag, advances page,
     * and redraws the list.
     */
    private void conver(MyInvitationRec.DataBean data, String type) {
        if (type.equals("onHeaderRefresh")) {
            infoBeanList.clear();
        }
        // Load-more results never change the placeholder, so an empty later page does not show "no
        // data" over rows already loaded.
        if (!type.equals("onFooterRefresh")) {
            if (data.getList().size() == 0) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < data.getList().size(); i++) {
            MyInvitationRec.DataBean.ListBean bean = data.getList().get(i);
            // Only these five fields are copied into a fresh bean; any other field of the parsed
            // row is not carried into the list.
            MyInvitationRec.DataBean.ListBean listBean = new MyInvitationRec.DataBean.ListBean();
            listBean.setInvite_id(bean.getInvite_id());
            listBean.setStatus(bean.getStatus());
            listBean.setTheme_id(bean.getTheme_id());
            listBean.setTheme_name(bean.getTheme_name());
            listBean.setTime(bean.getTime());
            infoBeanList.add(listBean);
        }
        // Example: page 1 returns 10 rows, so page becomes 2 and the next pull-up requests page 2.
        // If that returns 0 rows, page stays 2.
        if (data.getList().size() > 0) {
            page += 1;
        }

        adapter.notifyDataSetChanged();
    }
}
