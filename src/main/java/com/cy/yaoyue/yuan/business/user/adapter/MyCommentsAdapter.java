/*
 * Lists comments, each row showing the commenter's profile, the comment text and a preview of the
 * post it was left on. Row taps go through the adapter itself. onCreateViewHolder registers the
 * adapter as each row's click listener, onBindViewHolder stores the position as the row's tag, and
 * onClick reads that tag back and forwards it to the listener given to the constructor. The
 * preview depends on the post type: a video cover with a play overlay, a picture, or the post's
 * plain text.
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

import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.MyCommentsRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;

import java.util.List;

public class MyCommentsAdapter extends RecyclerView.Adapter<MyCommentsAdapter.ItemViewHolder>
        implements View.OnClickListener {

    private List<MyCommentsRec.DataBean.CommentBean> beans;

    private Context context;

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnItemClickListener mItemListener;

    public MyCommentsAdapter(Context context, List<MyCommentsRec.DataBean.CommentBean> beans, OnItemClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.mItemListener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_comments_adapter, parent, false);
        // One listener serves all rows. The position comes from the tag set at bind time, so it
        // stays correct when a recycled row is rebound.
        itemView.setOnClickListener(this);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Must be set on every bind, because onClick casts this tag to Integer to find the row.
        holder.itemView.setTag(position);

        MyCommentsRec.DataBean.CommentBean bean = beans.get(position);

        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TODO 点击头
            }
        });

        Glide.with(DemoApplication.getInstance())
                .load(bean.getImg_url())
                .apply(ImageLoadUtil.getOptionsNoraml())
                .into(holder.ivHead);

        holder.tvName.setText(bean.getNickname());
        // The VIP badge shows only for is_vip "1"; null or any other value hides it.
        if ("1".equals(bean.getIs_vip())) {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip.setVisibility(View.GONE);
        }

        // Gender is compared as a string. "0" gets the girl icon on a pink badge, and anything
        // else gets the boy icon on a blue badge.
        if ("0".equals(bean.getGender())) {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }

        holder.tvAge.setText(bean.getAge() + "岁");
        holder.tvTime.setText(bean.getComment_time());
        holder.tvContent.setText(bean.getComment_content());

        // Types "2" and "1" both load the first entry of dynamic_url, so those posts need at least
        // one url. Video covers use the normal options and show the play overlay, while pictures
        // use the big options without it.
        if ("2".equals(bean.getDynamic_type())) {   // 动态的封面图，这是个视频动态
            holder.rlDynamic.setVisibility(View.VISIBLE);
            holder.ivDynamic.setVisibility(View.VISIBLE);
            holder.ivVideoStart.setVisibility(View.VISIBLE);
            holder.tvDynamicContent.setVisibility(View.GONE);

            Glide.with(DemoApplication.getInstance())
                    .load(bean.getDynamic_url().get(0))
                    .apply(ImageLoadUtil.getOptionsNoraml())
                    .into(holder.ivDynamic);
        } else if ("1".equals(bean.getDynamic_type())) {    // 动态的图片,动态是图片的
            holder.rlDynamic.setVisibility(View.VISIBLE);
            holder.ivDynamic.setVisibility(View.VISIBLE);
            holder.ivVideoStart.setVisibility(View.GONE);
            holder.tvDynamicContent.setVisibility(View.GONE);

            Glide.with(DemoApplication.getInstance())
                    .load(bean.getDynamic_url().get(0))
                    .apply(ImageLoadUtil.getOptionsBig())
                    .into(holder.ivDynamic);
        } else {    // 纯文字动态
            // Any other type is text-only: the media box is hidden and the post text is shown
            // instead. Every branch sets all four views because rows are recycled.
            holder.rlDynamic.setVisibility(View.GONE);
            holder.ivDynamic.setVisibility(View.GONE);
            holder.ivVideoStart.setVisibility(View.GONE);
            holder.tvDynamicContent.setVisibility(View.VISIBLE);
            holder.tvDynamicContent.setText(bean.getDynamic_content());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onClick(View view) {
        if (mItemListener != null) {
            mItemListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Finds each row's views once per inflated row, so binding reuses the references.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivHead, ivIsVip, ivGender, ivDynamic;

        private TextView tvName, tvAge, tvTime, tvContent, tvDynamicContent;

        private LinearLayout llGender;

        private RelativeLayout rlDynamic;

        private ImageView ivVideoStart;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.ivHead);
            ivIsVip = itemView.findViewById(R.id.ivIsVip);
            ivGender = itemView.findViewById(R.id.ivGender);
            ivDynamic = itemView.findViewById(R.id.ivDynamic);
            tvName = itemView.findViewById(R.id.tvName);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvDynamicContent = itemView.findViewById(R.id.tvDynamicContent);
            llGender = itemView.findViewById(R.id.llGender);
            rlDynamic = itemView.findViewById(R.id.rlDynamic);
            ivVideoStart = itemView.findViewById(R.id.ivVideoStart);
        }
    }
}
