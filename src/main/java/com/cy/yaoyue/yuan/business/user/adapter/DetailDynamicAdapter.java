/*
 * Shows first-level comments in a RecyclerView: each row inflates item_comment_firstgrade and is
 * filled from one CommentBean. Row taps go through the adapter itself, which reads the position
 * stored in the row's tag and hands it to the OnItemClickListener, while taps on the avatar open
 * the /hnlf/user/UserDetails route through ARouter with that comment's user_id. The list passed to
 * the constructor is kept by reference, so the caller has to notify the adapter after changing it.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.CircleImageView;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DetailDynamicCommentsRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;

import java.util.List;

public class DetailDynamicAdapter extends RecyclerView.Adapter<DetailDynamicAdapter.ItemViewHolder>implements View.OnClickListener{
    private Context context;
    private List<DetailDynamicCommentsRec.DataBean.CommentBean> beans;
    /**
     * May be null; onClick then ignores row taps.
     */
    private  OnItemClickListener mItemListener;

    public DetailDynamicAdapter(Context context, List<DetailDynamicCommentsRec.DataBean.CommentBean> beans, OnItemClickListener mItemListener) {
        this.context = context;
        this.beans = beans;
        this.mItemListener = mItemListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_comment_firstgrade, parent, false);
        // A single listener, this adapter, serves every row and depends on the tag set in
        // onBindViewHolder to tell rows apart.
        inflate.setOnClickListener(this);
        return new ItemViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // Stored as an Integer because onClick casts the tag to int; binding a recycled view
        // overwrites it with the new position.
        holder.itemView.setTag(position);
        final DetailDynamicCommentsRec.DataBean.CommentBean bean = beans.get(position);
        // Loads with the application context rather than the adapter's context, so Glide ties the
        // request to the application lifecycle instead of the hosting screen's.
        Glide.with(DemoApplication.getInstance()).load(bean.getImg_url()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.ivHead);
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id",beans.get(position).getUser_id()).navigation();
            }
        });
        holder.tvName.setText(bean.getNickname());
        holder.tvAge.setText(bean.getAge()+"岁");
        holder.tvTime.setText(bean.getComment_time());
        holder.tvContent.setText(bean.getComment_content());
        // Only the string "0" selects the girl icon and pink background; any other value, null
        // included, falls through to the boy icon and blue background.
        if ("0".equals(bean.getGender())) {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llAge.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llAge.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }
        // Likewise only "0" hides the VIP badge; null or any other value shows it.
        if ("0".equals(bean.getIs_vip())) {
            //不是vip
            holder.ivIsVip.setVisibility(View.GONE);
        } else {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the label's space in the row; for example comment_num
        // "3" shows 展开3条回复>>, while null takes the else branch and prints "null" in the text.
        if ("0".equals(bean.getComment_num())){
            holder.tvReplayShow.setVisibility(View.INVISIBLE);
        }else {
            holder.tvReplayShow.setVisibility(View.VISIBLE);
            holder.tvReplayShow.setText("展开"+bean.getComment_num()+"条回复>>");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return beans==null?0:beans.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the position from the latest bind of this view, so the reported index follows
        // recycling.
        if (mItemListener!=null)
            mItemListener.onItemClick(view,(int)view.getTag());
    }

    /**
     * Finds each child view once when a row is inflated, so onBindViewHolder only sets values and
     * makes no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        CircleImageView ivHead;
        TextView tvName,tvAge,tvTime,tvContent,tvReplayShow;
        ImageView ivIsVip,ivGender;
        LinearLayout llAge;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvReplayShow = itemView.findViewById(R.id.tvReplayShow);
            ivIsVip = itemView.findViewById(R.id.ivIsVip);
            ivGender = itemView.findViewById(R.id.ivGender);
            llAge = itemView.findViewById(R.id.llAge);
        }
    }

}
