/*
 * Shows the detail page of one dynamic (post): a header with the author, text, media and likers,
 * and a paged comment list below, with actions to like, comment, delete your own post or report
 * someone else's. onCreate builds the views, then requestData fetches the detail; on success
 * showData fills the header and resets paging, and getCommentList fills the list through the
 * load-more listener. The like, comment and event paths all edit the shared lists images,
 * praiseListBeanList and commentBeans. finish posts a status-1 DynamicDetialResult on EventBus
 * with the like state, the deletion flag and the read-burn ids, while onEvent accepts status-2
 * results for this dynamic.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.adapter.DetailDynamicAdapter;
import com.cy.yaoyue.yuan.business.user.adapter.OnItemClickListener;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DetailDynamicCommentsRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DetailsDynamicRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicSubmitContentRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.PraiseRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.custom.TextSelectDialogUtil;
import com.cy.yaoyue.yuan.views.custom.ninegridimg.NineGridCustomLayout;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.cy.yaoyue.yuan.views.custom.utils.KeyBoardUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.BaiduAuditTextUtil;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//动态详情页
@Route(path = "/hnlf/user/DetailsDynamic", extras = 1)
public class DetailDynamicActivity extends BaseActivity {
    /**
     * Dynamic id. It is sent as dynamicId in every request, passed on to the comment-detail,
     * preview and player screens, and compared as a string against ids in incoming events.
     */
    @Autowired(name = "id")
    int id;
    @Autowired(name = "path")
    String path;
    CircleImageView ivHead;
    ImageView ivIsVip, ivGender, ivLove, ivVideo;
    RoundedImageView ivOne;
    TextView tvName, tvAge, tvAddress, tvContent, tvTime, tvLoveNum, tvCommentCount, tvShowEmpty;
    LinearLayout llGender, llCommentCount, llLove, llLoveUsers;
    NineGridCustomLayout nineGridLayout;
    RelativeLayout rlOneImage;
    private LinearLayout llSubmit;
    LinearLayout frgGroup;
    private EditText etContent;
    private DetailDynamicAdapter adapter;
    private SwipeRecyclerView sRecycleView;
    View headView;

    private ImageView ivRight;
    /**
     * The last parsed detail response, set in requestData; onEvent reads its type to choose how to
     * mark media as read.
     */
    private DetailsDynamicRec rec;
    /**
     * Media entries built by showData from list_url. For a video dynamic, index 0 is the cover
     * image and index 1 is the video. onEvent flips their read flags, and the nine-grid shows the
     * same list.
     */
    List<Image> images = new ArrayList<>();
    /**
     * isLove follows the current like state and changes only after a successful like call. isSelf
     * is true when the logged-in user wrote the post. isDel is set after a successful delete;
     * finish reports isLove and isDel.
     */
    private boolean isLove, isSelf, isDel;

    /**
     * The next comment page to request. requestData resets it to 1, and getCommentList increments
     * it only when a page returns at least one comment.
     */
    int page = 1;
    /**
     * Backing list of the adapter, so any change here needs notifyDataSetChanged. Page 1 replaces
     * its contents, later pages append, and a newly posted comment is inserted at index 0.
     */
    List<DetailDynamicCommentsRec.DataBean.CommentBean> commentBeans = new ArrayList<>();
    /**
     * Likers in the order their avatars are drawn in frgGroup. loveUsersModify removes entries
     * from it by index and from frgGroup by the same index.
     */
    List<DetailsDynamicRec.DataBean.PraiseBean.PraiseListBean> praiseListBeanList = new ArrayList<>();
    /**
     * String form of the liker-list size, set only in isEmptyForCommentsAndLoves. It stays null if
     * that method never ran before finish.
     */
    private String praise_num;
    /**
     * Read-burn ids reported as read through onEvent. They are appended on each matching event and
     * handed to the result in finish.
     */
    List<String> ids = new ArrayList<>();
    /**
     * Trimmed text of the comment being sent, kept in a field so the later network callback can
     * copy it into the locally built comment.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before requestData, because its callback touches llSubmit,
        // sRecycleView and the header views. The response arrives asynchronously, after the
        // EventBus registration below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dynamic);
        setViews();
        setListeners();
        requestData();
        EventBus.getDefault().register(this);
    }

    private void setViews() {
        llSubmit = findViewById(R.id.llSubmit);
        ivRight = findViewById(R.id.ivRight);
        etContent = findViewById(R.id.etContent);
        sRecycleView = findViewById(R.id.sRecycleView);
        sRecycleView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares commentBeans by reference. A tap opens the comment-detail screen with
        // the dynamic id and the tapped comment object.
        adapter = new DetailDynamicAdapter(this, commentBeans, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转评论详情
                ARouter.getInstance().build("/hnlf/user/DetailsDynamicSecond")
                        .withInt("id", id) //动态id
                        .withObject("common_object", commentBeans.get(position)) //评论详情
                        .navigation();
            }
        });
        sRecycleView.setAdapter(adapter);
        // Pull-to-refresh is off, so onRefresh is never expected to run; comments arrive only
        // through the load-more callback.
        sRecycleView.setRefreshEnable(false);
        sRecycleView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Each load-more request fetches the page currently held in page.
                getCommentList();
            }
        });
        // The header is only inflated and bound to fields here. showData adds it to the list once
        // the detail data is filled in.
        initHeadView();
    }

    private void setListeners() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is overridden below, so leaving through the back button also posts the
                // result event.
                finish();
            }
        });
        findViewById(R.id.tvSubmitContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitContent();

            }
        });
    }

    private void initHeadView() {
        // Inflated with no parent, because it is attached later as a RecyclerView header rather
        // than to a layout.
        headView = View.inflate(this, R.layout.view_detail_dynamic_headview, null);
        ivHead = headView.findViewById(R.id.ivHead);
        ivOne = headView.findViewById(R.id.ivOne);
        tvName = headView.findViewById(R.id.tvName);
        nineGridLayout = (NineGridCustomLayout) headView.findViewById(R.id.nineGridLayout);
        llGender = headView.findViewById(R.id.llGender);
        tvAge = headView.findViewById(R.id.tvAge);
        tvAddress = headView.findViewById(R.id.tvAddress);
        tvContent = headView.findViewById(R.id.tvContent);
        tvTime = headView.findViewById(R.id.tvTime);
        tvLoveNum = headView.findViewById(R.id.tvLoveNum);
        tvCommentCount = headView.findViewById(R.id.tvCommentCount);
        ivIsVip = headView.findViewById(R.id.ivIsVip);
        ivGender = headView.findViewById(R.id.ivGender);
        ivVideo = headView.findViewById(R.id.ivVideo);
        ivLove = headView.findViewById(R.id.ivLove);
        llLove = headView.findViewById(R.id.llLove);
        llCommentCount = headView.findViewById(R.id.llCommentCount);
        rlOneImage = headView.findViewById(R.id.rlOneImage);
        llLoveUsers = headView.findViewById(R.id.llLoveUsers);
        frgGroup = (LinearLayout) headView.findViewById(R.id.frgGroup);
        tvShowEmpty = headView.findViewById(R.id.tvShowEmpty);

        // A tap opens the preview with the dynamic id as a string, the tapped index and the media
        // list. The "isSelf" extra is added only for the author. The cast assumes urls is an
        // ArrayList whose items are Parcelable; any other List type would throw
        // ClassCastException.
        nineGridLayout.setListener(new NineGridCustomLayout.OnItemPictureClickListener() {
            @Override
            public void onItemPictureClick(int playPosition, int selectPosition, List<Image> urls, ImageView iv) {
                Intent intent = new Intent(DetailDynamicActivity.this, PreviewImageActivity.class);
                intent.putExtra("dynamiclListId", "" + id);
                intent.putExtra("selectPosition", selectPosition);
                if (isSelf) {
                    intent.putExtra("isSelf", true);
                }
                intent.putParcelableArrayListExtra("preview_images", (ArrayList<? extends Parcelable>) urls);
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        // Without a network the method returns quietly: no spinner, no request, and the comment
        // input stays hidden.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.host.example/api/Dynamic/NewDetailsDynamic")
                .params("dynamicId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        rec = new Gson().fromJson(response.body(), DetailsDynamicRec.class);
                        // Only code 200 fills the page. Code 400 shows the server message, and any
                        // other code just dismisses the spinner.
                        if (rec.getCode() == 200) {
                            showData(rec.getData());
                            llSubmit.setVisibility(View.VISIBLE);
                            // page goes back to 1 before loading, so the next getCommentList call
                            // clears commentBeans before it appends.
                            page = 1;
                            sRecycleView.loadMore();
                        } else if (rec.getCode() == 400) {
                            ToastUtil.toast(rec.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    private void showData(final DetailsDynamicRec.DataBean data) {
        // The VIP badge appears only for the exact string "1"; null or any other value hides it.
        if ("1".equals(data.getIs_vip())) {
            ivIsVip.setVisibility(View.VISIBLE);
        } else {
            ivIsVip.setVisibility(View.GONE);
        }
        // The logged-in user id is compared with the author id. The author gets a delete icon with
        // a confirm dialog; everyone else gets a menu with report and cancel.
        if (UserLogic.getOauthTokenRec().getData().getUserinfo().getId() == data.getUser_id()) {
            isSelf = true;
            ivRight.setImageResource(R.mipmap.icon_delete);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(DetailDynamicActivity.this)
                            .setMessage("确定删除此条动态吗?")
                            .setCancelable(true)
                            .setPositiveButton("删除",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            // Here id is the dialog's button parameter and shadows
                                            // the field, but delDynamic is a separate method and
                                            // reads the field dynamic id.
                                            dialog.cancel();
                                            delDynamic();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }).show();
                }
            });
        } else {
            isSelf = false;
            ivRight.setImageResource(R.mipmap.right_menu_gray);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> menus = new ArrayList<>();
                    menus.add("举报");
                    menus.add("取消");
                    TextSelectDialogUtil.showDialog(DetailDynamicActivity.this, menus, new TextSelectDialogUtil.TextSelectItemClickListener() {
                        @Override
                        public void clickListener(int selectItemPosition) {
                            // Only index 0 ("举报") acts: it opens feedback in report mode with the
                            // author's user id, not the dynamic id. Index 1 just closes the menu.
                            if (selectItemPosition == 0) {
                                ARouter.getInstance().build("/hnlf/user/feed_back").withBoolean("isreport", true).withInt("id", data.getUser_id()).navigation();
                            }
                        }
                    });
                }
            });
        }
        // Loaded through the application context, capped at 500 by 500, with the launcher icon
        // shown on error.
        Glide.with(DemoApplication.getInstance()).load(data.getImg_url()).apply(new RequestOptions().override(500, 500).error(R.mipmap.ic_launcher)).into(ivHead);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", data.getUser_id()).navigation();
            }
        });
        tvName.setText(data.getNickname());
        // Gender "0" shows the girl icon on pink. Any other value, including null, shows the boy
        // icon on blue.
        if ("0".equals(data.getGender())) {
            ivGender.setImageResource(R.mipmap.girl2);
            llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            ivGender.setImageResource(R.mipmap.boy2);
            llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }
        // City and area are joined with two spaces. City "A" and area "B" give "A  B"; a missing
        // part leaves only the other, and both missing give an empty string.
        String cityPro = "";
        if (!TextUtil.isEmpty(data.getCity())) {
            cityPro = data.getCity() + "  ";
        }
        if (!TextUtil.isEmpty(data.getArea())) {
            cityPro += data.getArea();
        }
        tvTime.setText(data.getIssuetime());
        tvCommentCount.setText(data.getComment_num());
        tvAddress.setText(cityPro);
        tvAge.setText(data.getAge() + "岁");
        // getIs_praise() must not be null here, since equals is called on it; "1" means the viewer
        // has liked the post.
        isLove = data.getIs_praise().equals("1");
        if (isLove) {
            ivLove.setImageResource(R.mipmap.love);
        } else {
            ivLove.setImageResource(R.mipmap.love_gey);
        }
        llLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        tvContent.setText(data.getContent());
        List<DetailsDynamicRec.DataBean.ListUrlBean> urls = data.getList_url();
        // Burn entries get isReadBurn 1, and their isRead comes from isShow ("1" means already
        // viewed). Non-burn entries leave isRead untouched. When list_url is null or empty, images
        // keeps whatever it held before.
        if (urls != null && urls.size() > 0) {
            Image image;
            images.clear();
            for (DetailsDynamicRec.DataBean.ListUrlBean urlBean : urls) {
                image = new Image();
                image.setId(urlBean.getId());
                image.setPath(urlBean.getUrl());
                if ("1".equals(urlBean.getIsBurn())) {
                    image.setIsReadBurn(1);
                    if ("1".equals(urlBean.getIsShow())) {
                        image.setIsRead(1);
                    } else {
                        image.setIsRead(0);
                    }
                } else {
                    image.setIsReadBurn(0);
                }
                images.add(image);
            }
        }
        // A video dynamic is shown only when exactly two entries exist (cover and video); any
        // other count hides both media views.
        if (data.getType().equals("2")) {//视频
            if (images.size() == 2) {
                rlOneImage.setVisibility(View.VISIBLE);
                nineGridLayout.setVisibility(View.GONE);
                final int type;
                if (data.getUser_id() == UserLogic.getUserId()) {
                    type = 2;//是本人
                } else {
                    type = 0;
                }

                // For a burn video, an isShow of "1" shows the viewed image, and finalType becomes
                // 2 for the author or 1 for others. Otherwise the unviewed image shows and
                // finalType is 2 or 0. Example: a non-author with isShow "0" gets type 0. Tapping
                // the cover opens the player with code 1.
                if ("1".equals(data.getList_url().get(1).getIsBurn())) {
                    final int finalType;
                    if ("1".equals(data.getList_url().get(1).getIsShow())) {
                        ivOne.setImageResource(R.mipmap.read_burn_after);
                        finalType = type == 2 ? 2 : 1;
                    } else {
                        ivOne.setImageResource(R.mipmap.read_burn_video_before);
                        finalType = type == 2 ? 2 : 0;
                    }
                    ivOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/hnlf/user/videoPlayerReadBurn")
                                    .withString("id2", "" + data.getDynamic_id())
                                    .withString("id", images.get(1).getId())
                                    .withString("url", images.get(1).getPath())
                                    .withInt("type", finalType)
                                    .withInt("code", 1)
                                    .withString("path", images.get(0).getPath())
                                    .navigation();
                        }
                    });
                    // The play icon is hidden for burn videos, so the cover itself is the only tap
                    // target.
                    ivVideo.setVisibility(View.GONE);
                } else {
                    // Ordinary video: the cover comes from images[0], the cover's own click is
                    // cleared, and the play icon opens the player with type 0 and code 0.
                    Glide.with(DemoApplication.getInstance()).load(images.get(0).getPath())
                            .apply(new RequestOptions().override(500, 500).error(R.mipmap.icon_error_bg))
                            .into(ivOne);
                    ivVideo.setVisibility(View.VISIBLE);
                    ivOne.setOnClickListener(null);
                    ivVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/hnlf/user/videoPlayerReadBurn")
                                    .withString("id2", "" + data.getDynamic_id())
                                    .withString("id", data.getList_url().get(1).getId())
                                    .withString("url", data.getList_url().get(1).getUrl())
                                    .withInt("type", 0)
                                    .withInt("code", 0)
                                    .withString("path", data.getList_url().get(0).getUrl())
                                    .navigation();
                        }
                    });
                }
            } else {
                rlOneImage.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.GONE);
            }
        } else if (data.getType().equals("1")) {//图片
            // A picture dynamic uses the nine-grid with spacing 15 when there is at least one
            // image.
            if (images.size() > 0) {
                rlOneImage.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.VISIBLE);
                nineGridLayout.setUrlList(images);
                nineGridLayout.setSpacing(15);
            } else {
                rlOneImage.setVisibility(View.GONE);
                nineGridLayout.setVisibility(View.GONE);
            }
        } else { //文字内容
            rlOneImage.setVisibility(View.GONE);
            nineGridLayout.setVisibility(View.GONE);
        }
        // The like count shown here is the server's string. Later recounts in
        // isEmptyForCommentsAndLoves change only praise_num, not this text.
        tvLoveNum.setText(data.getPraise_num());
        // requestData runs only from onCreate, so the header is added once for each activity.
        sRecycleView.getRecyclerView().addHeaderView(headView);
        // getPraise() and its list must not be null. Entries are appended without clearing, and
        // showLoveUser then rebuilds the avatar row from the list.
        praiseListBeanList.addAll(data.getPraise().getPraise_list());
        showLoveUser();
    }

    private void showLoveUser() {//点赞用户
        // The row is cleared before redrawing. Indexes 0 to 29 get avatars, and at index 30 a
        // single "more" icon is added and the loop stops. Example: 45 likers give 31 child views.
        frgGroup.removeAllViews();
        if (praiseListBeanList.size() > 0) {
            llLoveUsers.setVisibility(View.VISIBLE);
            for (int i = 0; i < praiseListBeanList.size(); i++) {
                View view = View.inflate(this, R.layout.imageview_loveuser, null);
                ImageView loveUserView = view.findViewById(R.id.ivLoveUser);
                if (i > 29) {
                    Glide.with(DemoApplication.getInstance())
                            .load(R.mipmap.icon_more)
                            .into(loveUserView);
                    frgGroup.addView(view);
                    break;
                }
                Glide.with(DemoApplication.getInstance())
                        .load(praiseListBeanList.get(i).getImg_url())
                        .apply(ImageLoadUtil.getOptionsNoraml())
                        .into(loveUserView);
                frgGroup.addView(view);
            }
        } else {
            llLoveUsers.setVisibility(View.GONE);
        }
    }


    private void delDynamic() {
        // Without a network nothing is sent and the confirm dialog has already closed.
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.host.example/api/User/DelDynamic")
                .params("dynamicId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                        if (httpResult.getCode() == 200) {
                            // isDel must be set before finish, because finish copies it into the
                            // posted result.
                            isDel = true;
                            finish();
                        } else if (httpResult.getCode() == 400) {
                            if (!TextUtil.isEmpty(httpResult.getMsg()))
                                ToastUtil.toast(httpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    private void praise() {
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        ProgressDialogUtils.showDialog(this);
        // isLove flips only on a 200 answer, so a failed or refused request leaves the icon and state unchanged.
        // The count shown comes from the response.
        if (isLove) {
            OkGo.<String>post("https://api.host.example/api/Dynamic/PraiseDynamic")
                    .params("type", "del")
                    .params("dynamicId", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            PraiseRec praiseRec = new Gson().fromJson(response.body(), PraiseRec.class);
                            if (praiseRec.getCode() == 200) {
                                ivLove.setImageResource(R.mipmap.love_gey);
                                tvLoveNum.setText("" + praiseRec.getData().getInfo().getPraise_num());
                                isLove = false;
                                loveUsersModify(isLove);
                            } else if (!TextUtil.isEmpty(praiseRec.getMsg())) {
                                ToastUtil.toast(praiseRec.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
        } else {
            OkGo.<String>post("https://api.host.example/api/Dynamic/PraiseDynamic")
                    .params("type", "add")
                    .params("dynamicId", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            PraiseRec praiseRec = new Gson().fromJson(response.body(), PraiseRec.class);
                            if (praiseRec.getCode() == 200) {
                                ivLove.setImageResource(R.mipmap.love);
                                tvLoveNum.setText("" + praiseRec.getData().getInfo().getPraise_num());
                                isLove = true;
                                loveUsersModify(isLove);
                            } else if (!TextUtil.isEmpty(praiseRec.getMsg())) {
                                ToastUtil.toast(praiseRec.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            ProgressDialogUtils.dismssDialog();
                            super.onError(response);
                        }
                    });
        }

    }

    /**
     * praiseListBeanList and the frgGroup children line up by index. When unliking, the first
     * entry with the user's own id is removed, but only if a view exists at that index, so an
     * entry past the drawn views stays in the list. When liking, one entry and one avatar are
     * appended at the end, even after the 30-avatar cap. Both branches end by recounting the empty
     * state.
     */
    private void loveUsersModify(boolean isLove) {
        if (!isLove) {
            for (int i = 0; i < praiseListBeanList.size(); i++) {
                if (praiseListBeanList.get(i).getUser_id() == UserLogic.getOauthTokenRec().getData().getUserinfo().getId()) {
                    if (frgGroup.getChildCount() > i) {
                        praiseListBeanList.remove(i);
                        frgGroup.removeViewAt(i);
                    }
                    break;
                }
            }
        } else {
            DetailsDynamicRec.DataBean.PraiseBean.PraiseListBean  praiseListBean= new DetailsDynamicRec.DataBean.PraiseBean.PraiseListBean();
            praiseListBean.setUser_id(UserLogic.getOauthTokenRec().getData().getUserinfo().getId());
            praiseListBean.setImg_url(UserLogic.getOauthTokenRec().getData().getUserinfo().getUrl());
            praiseListBeanList.add(praiseListBean);
            View view = View.inflate(this, R.layout.imageview_loveuser, null);
            ImageView loveUserView = view.findViewById(R.id.ivLoveUser);
            Glide.with(DemoApplication.getInstance())
                    .load(UserLogic.getOauthTokenRec().getData().getUserinfo().getUrl())
                    .into(loveUserView);
            frgGroup.addView(view);
        }
        isEmptyForCommentsAndLoves();
    }

    private void getCommentList() {
        // commentIdNot is sent empty. The request uses the current page and runs without a
        // spinner, since the list's own loading state covers it.
        OkGo.<String>post("https://api.host.example/api/Dynamic/DynamicCommentList")
                .params("dynamicId", id)
                .params("page", page)
                .params("commentIdNot", "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DetailDynamicCommentsRec rec = new Gson().fromJson(response.body(), DetailDynamicCommentsRec.class);
                        if (rec.getCode() == 200) {
                            // Page 1 replaces the list, so a reload after requestData does not
                            // duplicate comments.
                            if (page == 1) commentBeans.clear();
                            if (rec.getData().getComment() != null && rec.getData().getComment().size() > 0) {
                                commentBeans.addAll(rec.getData().getComment());
                                page++;
                            } else {
                                // An empty page ends paging, and page stays the same so a later
                                // request asks for the same page again.
                                sRecycleView.onNoMore("没有更多评论了");
                            }
                            adapter.notifyDataSetChanged();
                            isEmptyForCommentsAndLoves();
                        } else {
                            ToastUtil.toast(rec.getMsg());
                        }
                        // complete runs after both success and error, ending the list's loading
                        // state whatever the result code.
                        sRecycleView.complete();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        sRecycleView.complete();
                    }
                });
    }

    private void submitContent() {
        content = etContent.getText().toString().trim();
        // A blank or whitespace-only comment is rejected before any network or audit work.
        if (TextUtil.isEmpty(content)) {
            ToastUtil.toast("请输入您的评论");
            return;
        }
        if (!NetworkUtil.isNetAvailable(this)) {
            return;
        }
        KeyBoardUtil.closeKeybord(this);
        ProgressDialogUtils.showDialog(this);
        // The text passes a content audit before posting. A failed audit shows its message and
        // dismisses the spinner; a passed audit posts the comment.
        BaiduAuditTextUtil.checkText(this, content, new BaiduAuditTextUtil.checkCallbackLitener() {
            @Override
            public void checkCallback(boolean isPass, String message) {
                if (!isPass) {
                    ToastUtil.toast(message);
                    ProgressDialogUtils.dismssDialog();
                } else {
                    OkGo.<String>post("https://api.host.example/api/Dynamic/CommentDynamic")
                            .params("dynamicId", id)
                            .params("content", content)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ProgressDialogUtils.dismssDialog();
                                    DynamicSubmitContentRec rec = new Gson().fromJson(response.body(), DynamicSubmitContentRec.class);
                                    if (rec.getCode() == 200) {
                                        ToastUtil.toast(rec.getMsg());
                                        // On success, the new comment is built locally from the
                                        // response's user info and the typed text, with time "刚刚"
                                        // and reply count "0". It is inserted at the top instead
                                        // of refetching the list.
                                        DetailDynamicCommentsRec. DataBean.CommentBean commentBean=new  DetailDynamicCommentsRec.DataBean.CommentBean();
                                        commentBean.setComment_id(rec.getData().getComment_id());
                                        commentBean.setUser_id(rec.getData().getUserInfo().getId());
                                        commentBean.setImg_url(rec.getData().getUserInfo().getUrl());
                                        commentBean.setNickname(rec.getData().getUserInfo().getNickname());
                                        commentBean.setAge(""+rec.getData().getUserInfo().getAge());
                                        commentBean.setGender(""+rec.getData().getUserInfo().getGender());
                                        commentBean.setIs_vip(""+rec.getData().getUserInfo().getIs_vip());
                                        commentBean.setComment_time("刚刚");
                                        commentBean.setComment_content(content);
                                        commentBean.setComment_num("0");
                                        commentBeans.add(0,commentBean);
                                        isEmptyForCommentsAndLoves();
                                        adapter.notifyDataSetChanged();
                                        // The input is cleared only on success, so a refused
                                        // comment stays in the box for editing.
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

    /**
     * praise_num becomes the liker-list size, for example "3" for three likers. Likers and
     * comments both present hide the empty hint. Only likers shows "还没人评论呢". Only comments hides
     * the liker row and the hint. Neither shows "还没人点赞和评论呢".
     */
    private void isEmptyForCommentsAndLoves() {
        praise_num = "" + praiseListBeanList.size();
        if (praiseListBeanList.size() > 0 && commentBeans.size() > 0) {
            llLoveUsers.setVisibility(View.VISIBLE);
            tvShowEmpty.setVisibility(View.GONE);
        } else if (praiseListBeanList.size() > 0) {
            llLoveUsers.setVisibility(View.VISIBLE);
            tvShowEmpty.setVisibility(View.VISIBLE);
            tvShowEmpty.setText("还没人评论呢");
        } else if (commentBeans.size() > 0) {
            llLoveUsers.setVisibility(View.GONE);
            llLoveUsers.setVisibility(View.GONE);
            tvShowEmpty.setVisibility(View.GONE);
        } else {
            llLoveUsers.setVisibility(View.GONE);
            tvShowEmpty.setVisibility(View.VISIBLE);
            tvShowEmpty.setText("还没人点赞和评论呢");
        }
    }

    /**
     * Only status-2 events for this dynamic with a non-empty id list are handled. Status-1 events,
     * which this activity's own finish posts while it is still registered, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 30)
    public void onEvent(DynamicDetialResult result) {
        if (result == null || result.getStatus() != 2 || !result.getId().equals(id + "") || result.getReadBurnImgsId() == null || result.getReadBurnImgsId().size() <= 0)
            return;
        // Picture dynamic: each event id that matches an image id marks that image read and is
        // recorded in ids, and the grid is redrawn from the updated list.
        if ("1".equals(rec.getData().getType())) {
            for (int j = 0; j < result.getReadBurnImgsId().size(); j++) {
                for (int i = 0; i < images.size(); i++) {
                    if (result.getReadBurnImgsId().get(j).equals(images.get(i).getId())) {
                        images.get(i).setIsRead(1);
                        ids.add(result.getReadBurnImgsId().get(j));
                    }
                }
            }
            nineGridLayout.setUrlList(images);
        }
        if ("2".equals(rec.getData().getType())) {//视频
            // Video dynamic: both entries are marked read, only the first event id is recorded,
            // and the cover switches to the viewed image.
            if (images.size() == 2) {
                images.get(0).setIsRead(1);
                images.get(1).setIsRead(1);
                ids.add(result.getReadBurnImgsId().get(0));
                ivOne.setImageResource(R.mipmap.read_burn_after);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, so the result event is still posted through
        // the overridden finish.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The result is posted before super.finish. Its praise_num is the liker count from the
        // last recount, not the server's figure.
        DynamicDetialResult result = new DynamicDetialResult();
        result.setId(id + "");
        result.setStatus(1);
        result.setPraise_num(praise_num);
        result.setLove(isLove);
        result.setDel(isDel);
        result.setReadBurnImgsId(ids);
        EventBus.getDefault().post(result);
        super.finish();
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no events arrive after the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Treats the screen height minus the bottom of the visible window frame as space covered at
     * the bottom, such as by a keyboard, and pads the content by that amount. Example: height 2340
     * and r.bottom 1500 give a padding of 840. The change checks skip setPadding when the value is
     * already right, since each padding change triggers another layout pass; setting padding also
     * resets left, top and right to 0.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                //重新计算
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;//屏幕高度
                int diff = height - r.bottom;
                if (diff != 0) {
                    if (contentView.getPaddingBottom() != (diff)) {
                        contentView.setPadding(0, 0, 0, diff);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }
}
