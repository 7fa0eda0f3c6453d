/*
 * Shows one top-level comment on a dynamic as a list header and pages its replies below it, and
 * lets the user post a reply to that comment or to one of its replies. onCreate runs setViews,
 * which finishes the screen when commentBean is null and otherwise builds the list and header. It
 * then wires listeners and starts loading through the list, whose load-more callback calls
 * requestData to fetch and append replies page by page. A tap on the header or on a reply sets
 * be_user_uid and be_user_name. submitContent sends the text to BaiduAuditTextUtil before posting
 * it, then inserts the returned reply at the top of the shared beans list.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.adapter.SecondLevelContentAdapter;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DetailDynamicCommentsRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicContentSecondeRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicSubmitContentRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.cy.yaoyue.yuan.views.custom.utils.KeyBoardUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.BaiduAuditTextUtil;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 二级评论详情
 */
@Route(path = "/hnlf/user/DetailsDynamicSecond", extras = 1)
public class SecondLevelContentActivity extends BaseActivity {
    /**
     * Route extra "id"; stays 0 unless the Intent supplies it, and is sent as dynamicId by both
     * requests.
     */
    @Autowired(name = "id")
    int dynamicId;
    /**
     * The parent comment drawn in the header; its comment id scopes both requests, and null makes
     * the screen close at once.
     */
    @Autowired(name = "common_object")
    DetailDynamicCommentsRec.DataBean.CommentBean commentBean;
    private TextView tvSubmitContent;
    private EditText etContent;
    private SwipeRecyclerView sRecycleView;
    SecondLevelContentAdapter adapter;
    /**
     * Shared with the adapter, which renders it in place, so every change here must be followed by
     * notifyDataSetChanged.
     */
    List<DynamicContentSecondeRec.DataBean.MoreCommentBean> beans = new ArrayList<>();
    View headView;
    String content;
    /**
     * Next page to request; it starts at 1 and advances only when a page comes back with items.
     */
    int page = 1;

    CircleImageView ivHead;
    TextView tvName;
    ImageView ivIsVip;
    ImageView ivGender;
    LinearLayout llAge;
    TextView tvAge;
    TextView tvTime;
    TextView tvContent;
    TextView tvShowEmpty;
    TextView tvAllContents;
    private LinearLayout llSubmit;

    /**
     * Name of the reply target; it stays null until a reply or the header is tapped.
     */
    private String be_user_name;
    /**
     * Reply target's user id; 0, both initially and after a header tap, means the reply goes to
     * the top-level comment itself.
     */
    private int be_user_uid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_level_content);
        setViews();
        // setViews has already called finish here and returned before initHeadView, so headView is
        // null and setListeners must not run.
        if (commentBean == null) {
            return;
        }
        setListeners();
        // Starts loading through the list widget; the listener set in setViews turns onLoadMore
        // into requestData while page is still 1.
        sRecycleView.loadMore();
    }

    private void setViews() {
        if (commentBean == null) {
            ToastUtil.toast("参数传递错误");
            finish();
            return;
        }

        llSubmit = findViewById(R.id.llSubmit);
        etContent = (EditText) findViewById(R.id.etContent);
        tvSubmitContent = (TextView) findViewById(R.id.tvSubmitContent);
        sRecycleView = findViewById(R.id.sRecycleView);
        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // position is used directly as an index into beans to pick the reply whose author becomes
        // the new target.
        adapter = new SecondLevelContentAdapter(this, beans, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                etContent.setText("");
                etContent.setHint("回复  " + beans.get(position).getMore_nickname() + "：");
                be_user_uid = beans.get(position).getMore_user_id();
                be_user_name = beans.get(position).getMore_nickname();
                KeyBoardUtil.openKeybord(etContent, SecondLevelContentActivity.this);
            }
        });
        sRecycleView.setAdapter(adapter);
        // Pull-to-refresh is off and onRefresh is empty, so data arrives only through load-more.
        sRecycleView.setRefreshEnable(false);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        // Runs last because it needs sRecycleView, for addHeaderView, and etContent, for the hint,
        // already looked up.
        initHeadView();
    }

    private void setListeners() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmitContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContent();
            }
        });

        // A header tap resets be_user_uid to 0, which turns the next post into a reply to the
        // top-level comment.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                be_user_uid = 0;
                be_user_name = commentBean.getNickname();
                etContent.setText("");
                etContent.setHint("回复  " + commentBean.getNickname() + "：");
                KeyBoardUtil.openKeybord(etContent, SecondLevelContentActivity.this);
            }
        });
    }


    /**
     * Fetches one page of replies for commentBean and does nothing while offline.
     */
    private void requestData() {
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        OkGo.<String>post("https://backend.example/api/Dynamic/MoreComment")
                .params("dynamicId", dynamicId)
                .params("commentId", commentBean.getComment_id())
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loading state ends first, so it is cleared even when the code is not
                        // 200.
                        sRecycleView.complete();

                        Gson gson = new Gson();
                        DynamicContentSecondeRec rec = gson.fromJson(response.body(), DynamicContentSecondeRec.class);
                        if (rec.getCode() == 200) {
                            // Page 1 replaces the list and reveals the input bar, while later
                            // pages append; e.g. 10 items on page 1 move page to 2, and an empty
                            // page 2 shows the no-more text and leaves page at 2.
                            if (page == 1) {
                                beans.clear();
                                llSubmit.setVisibility(View.VISIBLE);
                            }
                            if (rec.getData().getMore_comment() != null && rec.getData().getMore_comment().size() > 0) {
                                page++;
                                beans.addAll(rec.getData().getMore_comment());
                            } else {
                                sRecycleView.onNoMore("没有更多评论了");
                            }
                            adapter.notifyDataSetChanged();

                            // Toggles the empty and header labels from the final size of beans.
                            isShowContents();
                        } else {
                            ToastUtil.toast(rec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sRecycleView.complete();
                    }
                });
    }

    /**
     * Inflates the header and fills it from commentBean; tapping the avatar opens UserDetails with
     * that comment author's user id.
     */
    private void initHeadView() {
        headView = View.inflate(this, R.layout.view_second_leval_content_headview, null);
        ivHead = headView.findViewById(R.id.ivHead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", commentBean.getUser_id()).navigation();
            }
        });
        tvName = headView.findViewById(R.id.tvName);
        ivIsVip = headView.findViewById(R.id.ivIsVip);
        llAge = headView.findViewById(R.id.llAge);
        ivGender = headView.findViewById(R.id.ivGender);
        tvAge = headView.findViewById(R.id.tvAge);
        tvTime = headView.findViewById(R.id.tvTime);
        tvContent = headView.findViewById(R.id.tvContent);
        tvShowEmpty = headView.findViewById(R.id.tvShowEmpty);
        tvAllContents = (TextView) headView.findViewById(R.id.tvAllContents);

        Glide.with(DemoApplication.getInstance())
                .load(commentBean.getImg_url())
                .apply(ImageLoadUtil.getOptionsNoraml())
                .into(ivHead);
        tvName.setText(commentBean.getNickname());
        // Only the exact string "1" shows the VIP badge; any other value, including null, hides
        // it.
        if ("1".equals(commentBean.getIs_vip())) {
            ivIsVip.setVisibility(View.VISIBLE);
        } else {
            ivIsVip.setVisibility(View.GONE);
        }
        // 设置背景颜色
        if ("0".equals(commentBean.getGender())) {
            ivGender.setImageResource(R.mipmap.girl2);
            llAge.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            ivGender.setImageResource(R.mipmap.boy2);
            llAge.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }
        tvAge.setText(commentBean.getAge() + "岁");
        tvTime.setText(commentBean.getComment_time());
        tvContent.setText(commentBean.getComment_content());

        // Added as a list header, the top-level comment scrolls together with its replies.
        sRecycleView.getRecyclerView().addHeaderView(headView);

        etContent.setHint("回复  " + commentBean.getNickname() + "：");
    }

    /**
     * Shows the empty-state text when beans is empty and the "all comments" label otherwise.
     */
    private void isShowContents() {
        if (beans.size() > 0) {
            tvShowEmpty.setVisibility(View.GONE);
            tvAllContents.setVisibility(View.VISIBLE);
        } else {
            tvShowEmpty.setVisibility(View.VISIBLE);
            tvAllContents.setVisibility(View.GONE);
        }
    }

    /**
     * 提交评论
     */
    private void submitContent() {
        // The keyboard is closed before validation, so it goes away even when the input is
        // rejected.
        KeyBoardUtil.closeKeybord(this);

        content = etContent.getText().toString().trim();
        // Trimming first means whitespace-only input reaches this check as an empty string.
        if (TextUtil.isEmpty(content)) {
            ToastUtil.toast("请输入您的评论");
            return;
        }
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }

        // Audit failure and both network callbacks below dismiss this dialog.
        ProgressDialogUtils.showDialog(this);
        BaiduAuditTextUtil.checkText(this, content, new BaiduAuditTextUtil.checkCallbackLitener() {
            @Override
            public void checkCallback(boolean pass, String msg) {
                if (!pass){
                    ToastUtil.toast(msg);
                    ProgressDialogUtils.dismssDialog();
                }else{
                    // Posts the reply under the same dynamic and comment; be_user_id is 0 when the
                    // target is the top-level comment.
                    OkGo.<String>post("https://backend.example/api/Dynamic/CommentDynamic")
                            .params("dynamicId", dynamicId)
                            .params("commentId", commentBean.getComment_id())
                            .params("be_user_id", be_user_uid)
                            .params("content", SecondLevelContentActivity.this.content)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ProgressDialogUtils.dismssDialog();

                                    Gson gson = new Gson();
                                    DynamicSubmitContentRec rec = gson.fromJson(response.body(), DynamicSubmitContentRec.class);
                                    if (rec.getCode() == 200) {
                                        ToastUtil.toast(rec.getMsg());
                                        // The new reply is built from the response rather than
                                        // reloaded, so page is left unchanged.
                                        DynamicContentSecondeRec.DataBean.MoreCommentBean bean = new DynamicContentSecondeRec.DataBean.MoreCommentBean();
                                        bean.setMore_user_id(rec.getData().getUserInfo().getId());
                                        bean.setMore_comment_id(rec.getData().getComment_id());
                                        bean.setMore_img_url(rec.getData().getUserInfo().getUrl());
                                        bean.setMore_nickname(rec.getData().getUserInfo().getNickname());
                                        bean.setMore_age(rec.getData().getUserInfo().getAge()+"");
                                        bean.setMore_gender(rec.getData().getUserInfo().getGender()+"");
                                        // A fixed relative-time label is shown instead of a server
                                        // timestamp.
                                        bean.setMore_comment_time("刚刚");
                                        bean.setMore_comment_content(content);
                                        // Stored as text, so a reply to the top-level comment
                                        // records "0".
                                        bean.setReply_user_id(be_user_uid+"");
                                        bean.setReply_nickname(be_user_name);
                                        bean.setMore_is_vip(rec.getData().getUserInfo().getIs_vip()+"");
                                        // Index 0 puts the user's new reply above all loaded
                                        // replies.
                                        beans.add(0, bean);
                                        isShowContents();
                                        adapter.notifyDataSetChanged();
                                        // Only the text is cleared; the reply target stays, so the
                                        // next post goes to the same person.
                                        etContent.setText("");
                                    } else {
                                        ToastUtil.toast(rec.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    ProgressDialogUtils.dismssDialog();
                                }
                            });
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen loses focus.
        KeyBoardUtil.closeKeybord(this);
    }
}
