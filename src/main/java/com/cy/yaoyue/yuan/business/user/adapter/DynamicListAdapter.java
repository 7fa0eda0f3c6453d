/*
 * Binds a feed of user posts into rows showing avatar, profile badges, text, a like button and
 * either a nine-grid of pictures or a video cover. All binding happens in the three-argument
 * onBindViewHolder. An empty payload list does a full bind, while a non-empty one applies only the
 * last DynamicDetialResult to the like views and to burn-after-reading media. Likes are toggled by
 * posting to the server and, on success, rewriting both the row views and the bean, so the next
 * tap and later rebinds see the new state. Taps go to two caller-set listeners or open other
 * screens through ARouter.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.PraiseRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.eventbusresult.DynamicDetialResult;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.views.custom.ninegridimg.NineGridCustomLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListAdapter.ItemViewHolder> {

    /**
     * Held by reference from the constructor. Binding writes is_praise and per-media isShow back
     * into these beans, so the caller's list also shows likes and viewed media.
     */
    private List<DynamicRec.DataBean.ListBean> beans;

    /**
     * Used only to show the progress dialog while a like request runs; rows are inflated with the
     * parent's context instead.
     */
    private Context context;

    public DynamicListAdapter(Context context, List<DynamicRec.DataBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Optional. It receives the bound position on a row tap, and also on an avatar tap when the
     * post belongs to the logged-in user. When it is null those taps do nothing.
     */
    private DynamicClickListener dynamicClickListener;

    public void setDynamicClickListener(DynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    /**
     * Handed to every picture grid on a full bind. It is also called with (position, 1, null,
     * null) just before a video screen opens. It may be null.
     */
    private NineGridCustomLayout.OnItemPictureClickListener itemPictureClickListener;

    public void setItemPictureClickListener(NineGridCustomLayout.OnItemPictureClickListener itemPictureClickListener) {
        this.itemPictureClickListener = itemPictureClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i, @NonNull List<Object> payloads) {
        // The default implementation forwards to the two-argument onBindViewHolder, which is empty
        // here, so this call binds nothing.
        super.onBindViewHolder(holder, i, payloads);

        final int position = i;

        final DynamicRec.DataBean.ListBean bean = beans.get(position);

        // Empty payloads mean a fresh bind or a full rebind, so every view and listener is set.
        // Otherwise only the last payload is applied, in the else branch.
        if (payloads.isEmpty()) {
            Glide.with(DemoApplication.getInstance()).load(bean.getImg_url()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.img_head);

            holder.img_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Compares the post's author id with the logged-in user's id. Another user's
                    // avatar opens their profile, while your own avatar acts like tapping the row.
                    if (bean.getUser_id() != UserLogic.getOauthTokenRec().getData().getUserinfo().getId()) {
                        ARouter.getInstance().build("/hnlf/user/UserDetails")
                                .withInt("id", bean.getUser_id())
                                .navigation();
                    } else {
                        if (dynamicClickListener != null) {
                            dynamicClickListener.click(position);
                        }
                    }
                }
            });

            holder.tv_content.setText(bean.getContent());

            holder.tv_user_name.setText(bean.getNickname());

            // Rows are recycled, so both branches set the icon explicitly. is_praise "1" marks a
            // post the current user has liked.
            if (bean.getIs_praise().equals("1")) {
                holder.img_love.setImageResource(R.mipmap.love);
            } else {
                holder.img_love.setImageResource(R.mipmap.love_gey);
            }

            if (bean.getIs_vip().equals("1")) {
                holder.img_user_vip.setVisibility(View.VISIBLE);
            } else {
                holder.img_user_vip.setVisibility(View.GONE);
            }

            holder.tv_praise_num.setText(bean.getPraise_num() + "");

            // The branch is chosen from the bean when the tap happens, not when the row was bound.
            // After a successful toggle, the next tap therefore sends the opposite request.
            holder.ll_love.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (bean.getIs_praise().equals("1")) {
                        ProgressDialogUtils.showDialog(context);
                        // Unlike request: it sends type del with the post id. The dialog is
                        // dismissed on both success and error.
                        OkGo.<String>post("https://api.example/api/Dynamic/PraiseDynamic")
                                .params("type", "del")
                                .params("dynamicId", bean.getDynamic_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        // The new count is read from the server response rather
                                        // than decremented locally. The bean flag then flips to
                                        // "0", so later binds and taps see the unliked state.
                                        PraiseRec rec = new Gson().fromJson(response.body(), PraiseRec.class);
                                        holder.img_love.setImageResource(R.mipmap.love_gey);
                                        holder.tv_praise_num.setText(String.valueOf(rec.getData().getInfo().getPraise_num()));
                                        bean.setIs_praise("0");
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        super.onError(response);
                                    }
                                });


                    } else {
                        ProgressDialogUtils.showDialog(context);
                        // Like request: it sends type add, mirrors the branch above and flips the
                        // flag to "1" on success.
                        OkGo.<String>post("https://api.example/api/Dynamic/PraiseDynamic")
                                .params("type", "add")
                                .params("dynamicId", bean.getDynamic_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        PraiseRec rec = new Gson().fromJson(response.body(), PraiseRec.class);
                                        holder.img_love.setImageResource(R.mipmap.love);
                                        holder.tv_praise_num.setText(String.valueOf(rec.getData().getInfo().getPraise_num()));
                                        bean.setIs_praise("1");
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        ProgressDialogUtils.dismssDialog();
                                        super.onError(response);
                                    }
                                });
                    }
                }
            });

            // Gender "0" gets the girl icon on a pink badge. Any other value gets the boy icon on
            // a blue badge.
            if (bean.getGender().equals("0")) {
                Glide.with(DemoApplication.getInstance()).load(R.mipmap.girl2).into(holder.img_gender);
                holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
            } else {
                Glide.with(DemoApplication.getInstance()).load(R.mipmap.boy2).into(holder.img_gender);
                holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
            }

            holder.tv_age.setText(bean.getAge() + "岁");
            // Joins city and area with two spaces and skips empty parts. City A with area B gives
            // "A  B", only area B gives "B", and neither gives an empty string. A city alone keeps
            // its two trailing spaces.
            String address = "";
            if (!TextUtil.isEmpty(bean.getCity())) {
                address = bean.getCity() + "  ";
            }
            if (!TextUtil.isEmpty(bean.getArea())) {
                address += (bean.getArea());
            }
            holder.tvAddress.setText(address);

            holder.tvTime.setText(bean.getIssuetime());
            holder.tvCommentCount.setText(bean.getComment_num());

            // Tapping anywhere on the row reports the position captured at this bind.
            holder.ll_dynamic_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (dynamicClickListener != null) {
                        dynamicClickListener.click(position);
                    }
                }
            });

            // 加载图片和视频
            RequestOptions options = new RequestOptions().override(500, 500).error(R.mipmap.icon_error_bg);

            // Each list_url entry is one media item. For video posts, index 0 is the cover image
            // and index 1 is the video itself.
            final List<DynamicRec.DataBean.ListBean.ListUrlBean> urlBeans = bean.getList_url();
            // Type "1" is a picture post and "2" a video post; any other type hides both media
            // areas. Visibility is set in every branch because a recycled row may still show the
            // previous post's media.
            if ("1".equals(bean.getType())) {

                // ---------------图片item-------------------
                if (urlBeans != null && urlBeans.size() > 0) {
                    holder.nineGridLayout.setVisibility(View.VISIBLE);
                    holder.rlVideo.setVisibility(View.GONE);
                    List<Image> list = new ArrayList<>();
                    // Converts each entry for the grid. A burn-after-reading entry gets isReadBurn
                    // 1 and isRead from isShow (0 stays unread, anything else counts as read). An
                    // ordinary entry gets isReadBurn 0 and its isRead is left unset.
                    for (DynamicRec.DataBean.ListBean.ListUrlBean urlBean : urlBeans) {
                        Image image = new Image();
                        image.setId(urlBean.getId());
                        image.setPath(urlBean.getUrl());
                        if (urlBean.getIsBurn() == 1) {
                            image.setIsReadBurn(1);
                            if (urlBean.getIsShow() == 0) {
                                image.setIsRead(0);
                            } else {
                                image.setIsRead(1);
                            }
                        } else {
                            image.setIsReadBurn(0);
                        }
                        list.add(image);
                    }
                    holder.nineGridLayout.setListener(itemPictureClickListener);
                    holder.nineGridLayout.setItemPosition(position);
                    holder.nineGridLayout.setSpacing(15.0f);
                    holder.nineGridLayout.setUrlList(list);
                } else {
                    holder.nineGridLayout.setVisibility(View.GONE);
                    holder.rlVideo.setVisibility(View.GONE);
                }
                // ---------------图片item-------------------

                // ---------------视频item-------------------
            } else if ("2".equals(bean.getType())) {

                // A video post needs exactly two entries, cover then video; any other count hides
                // the media area.
                if (urlBeans != null && urlBeans.size() == 2) {
                    holder.nineGridLayout.setVisibility(View.GONE);
                    holder.rlVideo.setVisibility(View.VISIBLE);

                    // 1.首先判断视频是否阅后即焚
                    // 2.判断视频我们是什么类型，预览？阅后即焚可以继续查看？阅后即焚结束才能查看？
                    int code = 0, type = 0;
                    // code is 1 for a burn-after-reading video and 0 otherwise. For example,
                    // another user's burn video with isShow 1 ends with code 1 and type 1.
                    if (urlBeans.get(1).getIsBurn() == 1) {
                        code = 1;
                    }

                    // type is 2 for the logged-in user's own post, 1 for another user's
                    // already-viewed video, and 0 for another user's unviewed one.
                    if (bean.getUser_id() == UserLogic.getUserId()) {  // 自己的动态
                        type = 2;
                    } else {
                        if (urlBeans.get(1).getIsShow() == 1) {
                            type = 1;
                        }
                    }

                    // 这里是视频流程
                    if (urlBeans.get(1).getIsBurn() == 1) {
                        // Burn videos never show their real cover. A fixed before-viewing or
                        // after-viewing placeholder is chosen from isShow, and the play button is
                        // hidden, so only the image itself is tappable.
                        if (urlBeans.get(1).getIsShow() == 1) {
                            holder.ivVideo.setImageResource(R.mipmap.read_burn_after);  // 已经看过了
                        } else {
                            holder.ivVideo.setImageResource(R.mipmap.read_burn_video_before); // 没看过
                        }
                        holder.ivVideoStart.setVisibility(View.GONE);

                        final int finalCode = code;
                        final int finalType = type;
                        holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The picture listener is notified first. Then the read-burn
                                // player opens with the post id, video id, video url, code, type
                                // and cover path.
                                if (itemPictureClickListener != null) {
                                    itemPictureClickListener.onItemPictureClick(position, 1, null, null);
                                }
                                ARouter.getInstance()
                                        .build("/hnlf/user/videoPlayerReadBurn")
                                        .withString("id2", "" + bean.getDynamic_id())
                                        .withString("id", urlBeans.get(1).getId())
                                        .withString("url", urlBeans.get(1).getUrl())
                                        .withInt("code", finalCode)
                                        .withInt("type", finalType)
                                        .withString("path", urlBeans.get(0).getUrl())
                                        .navigation();
                            }
                        });
                    } else {
                        holder.ivVideoStart.setVisibility(View.VISIBLE);
                        // Clears any burn-video listener left on this recycled view, so only the
                        // play button opens the player here.
                        holder.ivVideo.setOnClickListener(null);
                        // Loads the real cover using the 500x500 size override and the error
                        // placeholder built above.
                        Glide.with(DemoApplication.getInstance()).load(urlBeans.get(0).getUrl()).apply(options).into(holder.ivVideo);
                        holder.ivVideoStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (itemPictureClickListener != null) {
                                    itemPictureClickListener.onItemPictureClick(position, 1, null, null);
                                }
                                // Opens the normal player with the video url and the cover path.
                                ARouter.getInstance()
                                        .build("/hnlf/user/superPlayer")
                                        .withString("url", urlBeans.get(1).getUrl())
                                        .withString("path", urlBeans.get(0).getUrl())
                                        .navigation();
                            }
                        });
                    }
                } else {
                    holder.nineGridLayout.setVisibility(View.GONE);
                    holder.rlVideo.setVisibility(View.GONE);
                }
            } else {
                holder.nineGridLayout.setVisibility(View.GONE);
                holder.rlVideo.setVisibility(View.GONE);
            }
            // ---------------视频item-------------------
        } else {
            LogUtils.e("fuck", "payloads!=null");
            // Only the last payload is used, so several queued updates collapse into the newest
            // one. Each payload is cast to DynamicDetialResult.
            DynamicDetialResult result = (DynamicDetialResult) payloads.get(payloads.size() - 1);
            if (result != null) {

                LogUtils.e("fuck", "DynamicDetialResult result=" + result.toString());

                // Only status 1 carries a like update. It is applied to the icon and count views.
                if (result.getStatus() == 1) {
                    if (result.isLove()) {
                        holder.img_love.setImageResource(R.mipmap.love);
                    } else {
                        holder.img_love.setImageResource(R.mipmap.love_gey);
                    }
                    holder.tv_praise_num.setText(result.getPraise_num());
                }

                // 标记已查看的阅后即焚图片/视频
                List<String> readBurnImgsId = result.getReadBurnImgsId();
                // Each listed id that matches one of this post's entries sets that entry's isShow
                // to 1 in the bean. The nested loops compare every id with every entry, and an id
                // that matches nothing is ignored.
                if (readBurnImgsId != null && readBurnImgsId.size() > 0) {
                    if (bean.getList_url() != null && bean.getList_url().size() > 0) {
                        for (int j = 0; j < readBurnImgsId.size(); j++) {
                            for (int k = 0; k < bean.getList_url().size(); k++) {
                                if (bean.getList_url().get(k).getId().equals(readBurnImgsId.get(j))) {
                                    bean.getList_url().get(k).setIsShow(1);
                                }
                            }
                        }
                        // Picture posts rebuild the grid list with the same mapping as the full
                        // bind. The grid's listener, position and spacing stay as the last full
                        // bind set them.
                        if ("1".equals(bean.getType())) {
                            List<Image> list = new ArrayList<>();
                            for (DynamicRec.DataBean.ListBean.ListUrlBean urlBean : bean.getList_url()) {
                                Image image = new Image();
                                image.setId(urlBean.getId());
                                image.setPath(urlBean.getUrl());
                                if (urlBean.getIsBurn() == 1) {
                                    image.setIsReadBurn(1);
                                    if (urlBean.getIsShow() == 0) {
                                        image.setIsRead(0);
                                    } else {
                                        image.setIsRead(1);
                                    }
                                } else {
                                    image.setIsReadBurn(0);
                                }
                                list.add(image);
                            }
                            holder.nineGridLayout.setUrlList(list);
                        }
                        // A two-entry video post switches its cover to the after-viewing
                        // placeholder.
                        if ("2".equals(bean.getType())) {
                            if (bean.getList_url() != null && bean.getList_url().size() == 2) {
                                holder.ivVideo.setImageResource(R.mipmap.read_burn_after);
                            }
                        }
                    }
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int i) {

    }

    /**
     * Looks up each row's views once at creation, so every later bind reuses the same references.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        CircleImageView img_head;

        TextView tv_user_name, tv_age, tvAddress, tvTime, tvCommentCount, tv_content;

        ImageView img_gender, img_video_start, img_love, img_user_vip;

        RelativeLayout rl_dynamic_item, rlVideo;

        LinearLayout ll_dynamic_item;

        LinearLayout ll_love, llGender;

        TextView tv_praise_num;

        NineGridCustomLayout nineGridLayout;
        ImageView ivVideo, ivVideoStart;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            img_gender = itemView.findViewById(R.id.img_gender);
            tv_age = itemView.findViewById(R.id.tv_age);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvCommentCount = itemView.findViewById(R.id.tvCommentCount);
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num);
            rl_dynamic_item = itemView.findViewById(R.id.rl_dynamic_item);
            ll_dynamic_item = itemView.findViewById(R.id.ll_dynamic_item);
            ll_love = itemView.findViewById(R.id.ll_love);
            llGender = itemView.findViewById(R.id.llGender);
            img_video_start = itemView.findViewById(R.id.img_video_start);
            img_love = itemView.findViewById(R.id.img_love);
            img_user_vip = itemView.findViewById(R.id.img_user_vip);
            nineGridLayout = itemView.findViewById(R.id.nineGridLayout);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            ivVideoStart = itemView.findViewById(R.id.ivVideoStart);
            rlVideo = itemView.findViewById(R.id.rlVideo);
        }
    }

    /**
     * Callback for row taps, given the adapter position captured at bind time.
     */
    public interface DynamicClickListener {
        void click(int position);
    }
}
