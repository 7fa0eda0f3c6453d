/*
 * Binds the user's posts into RecyclerView rows. Each row shows text, a month-day date and, on the
 * first post of each year, a year label, plus either a video cover, one or two large images, or
 * three thumbnails with a "+N" count. The host passes the data list and a row listener to the
 * constructor and may add a media listener with setOnItemChildClickListener. onBindViewHolder
 * reports row taps by position and media taps by position and media index. Video taps navigate
 * through ARouter paths, and displayImg chooses between a burn-after-reading placeholder and a
 * Glide load.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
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
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.selectimage.model.Image;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyDymanicRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends RecyclerView.Adapter<MyDynamicAdapter.MyHolder> {
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing the
     * list; getItemCount and the previous-row year check both read it.
     */
    private List<MyDymanicRec.DataBean.InfoBean> beans;
    private Context context;
    /**
     * May be null, in which case row taps do nothing past the fast-click check.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Stays null until setOnItemChildClickListener is called; media taps then only navigate where
     * a route is set, or do nothing.
     */
    private OnItemChildClickListener onItemChildClickListener;

    public MyDynamicAdapter(Context context, List<MyDymanicRec.DataBean.InfoBean> beans, OnItemClickListener onItemClickListener) {
        this.beans = beans;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The click handlers read this field when tapped rather than at bind time, so rows already on
     * screen pick up the new listener too.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener){
        this.onItemChildClickListener = onItemChildClickListener;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_dynamic_recycler_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        // position is captured as final for the anonymous listeners, so each handler reports the
        // position the row had when it was bound.
        final MyDymanicRec.DataBean.InfoBean bean = beans.get(position);
        holder.ll_my_dynamic_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {//防止快速点击
                    return;
                }
                if (onItemClickListener != null) {
                    // The view argument is always null here; receivers get only the position.
                    onItemClickListener.onItemClick(null, position);

                }
            }
        });
        holder.tv_content.setText(bean.getContent());

        // createtime is parsed once and formatted twice; on a ParseException the stack trace is
        // printed and neither date label is updated.
        try {
            long time = DateUtil.dateToStamp(bean.getCreatetime());
            holder.tv_date.setText(DateUtil.stampToDate(time, "MM月dd日"));
            holder.tv_year.setText(DateUtil.stampToDate(time, "yyyy年"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The year label shows on the first row and on each row whose year (the first four
        // characters of createtime) differs from the row above.
        if (position == 0 || !bean.getCreatetime().regionMatches(0, beans.get(position - 1).getCreatetime(), 0, 4)) {
            holder.tv_year.setVisibility(View.VISIBLE);
        } else
            holder.tv_year.setVisibility(View.GONE);
        // A post of type "0", or one with a null or empty URL list, falls to the final else and
        // shows no media.
        final List<MyDymanicRec.DataBean.InfoBean.ListUrlBean> listUrlBeans = bean.getList_url();
        if (listUrlBeans != null && listUrlBeans.size() > 0 && !bean.getType().equals("0")) {
            // Index 0 is the cover and index 1 the video. A type "2" post with any other URL count
            // fails this test and the type "1" test below, so both media containers are hidden.
            if (bean.getType().equals("2") && listUrlBeans.size()==2) {//视频（封面和视频地址）

                holder.ll_big_img.setVisibility(View.VISIBLE);
                holder.ll_lit_img.setVisibility(View.GONE);
                holder.img_big2.setVisibility(View.GONE);


                // Burn state is read from the video entry at index 1, not from the cover.
                if ("1".equals(listUrlBeans.get(1).getIsBurn())) {
                    // Value sent to the player as "type": 0 for unviewed, 1 for viewed, and 2
                    // whenever the poster is the current user, which overrides the other two.
                    int type=0;
                    if ("1".equals(listUrlBeans.get(1).getIsShow())) {//已查看过的阅后即焚
                        holder.img_big.setImageResource(R.mipmap.read_burn_after);
                        type=1;
                    } else {//尚未查看的阅后即焚
                        holder.img_big.setImageResource(R.mipmap.read_burn_video_before);
                    }

                    // The play icon is hidden; tapping the placeholder image opens the burn player
                    // instead.
                    holder.img_video_start.setVisibility(View.GONE);
                  if(bean.getUser_id()==UserLogic.getUserId()){
                      type=2;
                  }
                    final int finalType = type;
                    holder.img_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The child listener is notified with media index 0 before navigation
                            // starts.
                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 0);
                            }
                            // Extras: id2 is the post id as a string, id and url come from the
                            // video entry, code is fixed at 1, and path is the cover URL.
                            ARouter.getInstance().build("/hnlf/user/videoPlayerReadBurn")
                                    .withString("id2",bean.getDynamic_id() + "")
                                    .withString("id",listUrlBeans.get(1).getId())
                                    .withString("url", listUrlBeans.get(1).getUrl())
                                    .withInt("code", 1)
                                    .withInt("type", finalType)
                            .withString("path",listUrlBeans.get(0).getUrl()).navigation();

                        }
                    });


                } else {//普通视频
                    // displayImg applies the burn check to the cover entry. Clearing the image
                    // listener keeps a recycled holder from running a burn listener bound earlier;
                    // only the play icon opens the player, with the video and cover URLs.
                    displayImg(holder.img_big, listUrlBeans.get(0));
                    holder.img_big.setOnClickListener(null);
                    holder.img_video_start.setVisibility(View.VISIBLE);
                    holder.img_video_start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/hnlf/user/superPlayer")
                                    .withString("url", listUrlBeans.get(1).getUrl())
                                    .withString("path",listUrlBeans.get(0).getUrl()).navigation();
                        }
                    });

                }

            } else if (bean.getType().equals("1")) {//正常图片
                holder.img_video_start.setVisibility(View.GONE);
                // The three size checks exclude each other. Each picks which container shows and
                // wires listeners whose media index matches the URL's index in the list.
                if (listUrlBeans.size() == 1) {
                    holder.ll_big_img.setVisibility(View.VISIBLE);
                    holder.ll_lit_img.setVisibility(View.GONE);
                    holder.img_big.setVisibility(View.VISIBLE);
                    displayImg(holder.img_big, listUrlBeans.get(0));
                    holder.img_big2.setVisibility(View.GONE);
                    List<Image> imageList = new ArrayList<>();
                    Image image = new Image();
                    image.setPath(listUrlBeans.get(0).getUrl());
                    imageList.add(image);
                    holder.img_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 0);
                            }
                        }
                    });
                }
                // Two URLs: both large images are shown side by side in the big container.
                if (listUrlBeans.size() == 2) {
                    holder.ll_big_img.setVisibility(View.VISIBLE);
                    holder.ll_lit_img.setVisibility(View.GONE);
                    holder.img_big.setVisibility(View.VISIBLE);
                    displayImg(holder.img_big, listUrlBeans.get(0));
                    holder.img_big2.setVisibility(View.VISIBLE);
                    displayImg(holder.img_big2, listUrlBeans.get(1));
                    List<Image> imageList = new ArrayList<>();
                    for (int i = 0; i < listUrlBeans.size(); i++) {
                        Image image = new Image();
                        image.setPath(listUrlBeans.get(i).getUrl());
                        imageList.add(image);
                    }
                    holder.img_big.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 0);
                            }

                        }
                    });
                    holder.img_big2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 1);
                            }


                        }
                    });
                }
                // More than two URLs: the thumbnail container shows indices 0 to 2, and any extra
                // entries are only counted.
                if (listUrlBeans.size() > 2) {
                    holder.ll_big_img.setVisibility(View.GONE);
                    holder.ll_lit_img.setVisibility(View.VISIBLE);
                    displayImg(holder.img_lit, listUrlBeans.get(0));
                    displayImg(holder.img_lit2, listUrlBeans.get(1));

                    displayImg(holder.img_lit3, listUrlBeans.get(2));
                    if (listUrlBeans.size() > 3) {
                        holder.tvMore.setVisibility(View.VISIBLE);
                        // Example: five URLs show three thumbnails and the label "+2".
                        holder.tvMore.setText("+" + (listUrlBeans.size() - 3));
                    } else {
                        holder.tvMore.setVisibility(View.GONE);
                    }

                    List<Image> imageList = new ArrayList<>();
                    for (int i = 0; i < listUrlBeans.size(); i++) {
                        Image image = new Image();

                        image.setPath(listUrlBeans.get(i).getUrl());
                        imageList.add(image);
                    }
                    holder.img_lit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 0);
                            }
                        }
                    });
                    holder.img_lit2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 1);
                            }
                        }
                    });
                    holder.img_lit3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (onItemChildClickListener != null) {
                                onItemChildClickListener.onItemChildClick(position, 2);
                            }
                        }
                    });

                }

            }
            else {
                // Reached by any type other than "1", for example type "2" without exactly two
                // URLs.
                holder.ll_big_img.setVisibility(View.GONE);
                holder.ll_lit_img.setVisibility(View.GONE);
            }

        }
        else {
            holder.ll_big_img.setVisibility(View.GONE);
            holder.ll_lit_img.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Caches the row's views, looked up once per inflated row and reused on every rebind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_my_dynamic_item, ll_big_img, ll_lit_img;
        RelativeLayout rlImgLit3;
        ImageView img_big, img_big2, img_lit, img_lit2, img_lit3, img_video_start;

        TextView tv_date, tv_content, tv_year,tvMore;

        public MyHolder(View view) {
            super(view);

            ll_my_dynamic_item = (LinearLayout) view.findViewById(R.id.ll_my_dynamic_item);
            ll_big_img = (LinearLayout) view.findViewById(R.id.ll_big_img);
            ll_lit_img = (LinearLayout) view.findViewById(R.id.ll_lit_img);
            img_video_start = (ImageView) view.findViewById(R.id.img_video_start);
            img_big = (ImageView) view.findViewById(R.id.img_big);
            img_big2 = (ImageView) view.findViewById(R.id.img_big2);
            img_lit = (ImageView) view.findViewById(R.id.img_lit);
            img_lit2 = (ImageView) view.findViewById(R.id.img_lit2);
            img_lit3 = (ImageView) view.findViewById(R.id.img_lit3);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tvMore = (TextView) view.findViewById(R.id.tvMore);
            rlImgLit3 = (RelativeLayout) view.findViewById(R.id.rlImgLit3);

        }
    }

    /**
     * Does nothing for a null entry. Burn entries get a placeholder chosen by whether they were
     * viewed, and their URL is never loaded. Other entries are loaded through Glide with the
     * application instance, so the request is not tied to an activity's lifecycle, using the
     * shared options from ImageLoadUtil.
     */
    private void displayImg(ImageView mImg, MyDymanicRec.DataBean.InfoBean.ListUrlBean bean) {
        if (bean != null) {
            if ("1".equals(bean.getIsBurn())) {//阅后即焚
                if ("1".equals(bean.getIsShow())) {//已查看过的阅后即焚
                    mImg.setImageResource(R.mipmap.read_burn_after);
                } else {//尚未查看的阅后即焚
                    mImg.setImageResource(R.mipmap.read_burn_before1);
                }
            } else {
                Glide.with(DemoApplication.getInstance())
                        .load(bean.getUrl())
                        .apply(ImageLoadUtil.getOptionsNoraml())
                        .into(mImg);
            }
        }
    }
}
