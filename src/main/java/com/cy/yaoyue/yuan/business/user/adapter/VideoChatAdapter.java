/*
 * Lists video-chat users as tiles showing photo, nickname, VIP badge, gender and age, and reports
 * taps to an OnItemClickListener. The adapter is itself the click listener of every row view it
 * inflates. onBindViewHolder stores the row's position as the view's tag and onClick reads it
 * back, so a recycled view reports the position it was last bound to.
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

import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VideoChatUserListRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class VideoChatAdapter extends RecyclerView.Adapter<VideoChatAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context context;
    private List<VideoChatUserListRec.DataBean.UserBean> beans;
    /**
     * May be null; onClick then ignores taps.
     */
    private OnItemClickListener mItemListener;
    
    public VideoChatAdapter(Context context, List<VideoChatUserListRec.DataBean.UserBean> beans, OnItemClickListener mItemListener) {
        this.context = context;
        this.beans = beans;
        this.mItemListener = mItemListener;
    }
    
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_item_video_chat, parent, false);
        // One listener, the adapter itself, is attached once per created view rather than on every
        // bind.
        inflate.setOnClickListener(this);
        return new ItemViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // The tag is overwritten on each bind. For example, a view first bound at position 3 and
        // later rebound at 10 reports 10 when tapped.
        holder.itemView.setTag(position);
        final VideoChatUserListRec.DataBean.UserBean bean = beans.get(position);
        
        // getOptionsBig is used for the large photo tile, where the other adapters use
        // getOptionsNoraml for small avatars.
        Glide.with(DemoApplication.getInstance()).load(bean.getUrl()).apply(ImageLoadUtil.getOptionsBig()).into(holder.ivVideo);
        holder.tvName.setText(bean.getNickname());
        
        if ("1".equals(bean.getIs_vip())) {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip.setVisibility(View.GONE);
        }
        
        // Gender is an int here; 1 gets the boy2 icon and its color, and any other number gets
        // girl2.
        if (bean.getGender() == 1) {
            holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
            holder.ivGender.setImageResource(R.mipmap.boy2);
        } else {
            holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
            holder.ivGender.setImageResource(R.mipmap.girl2);
        }
        // Appending "" turns the age into text; setText with a bare int would look it up as a
        // string resource id.
        holder.tvAge.setText(bean.getAge() + "");
        
    }
    
    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }
    
    @Override
    public void onClick(View view) {
        if (mItemListener != null) {
            // The tag set in onBindViewHolder is unboxed back to the row position that is handed
            // to the listener.
            mItemListener.onItemClick(view, (int) view.getTag());
        }
    }
    
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivVideo;
        TextView tvName;
        TextView tvAge;
        ImageView ivIsVip;
        ImageView ivGender;
        LinearLayout llGender;
        
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivVideo = itemView.findViewById(R.id.ivVideo);
            tvName = itemView.findViewById(R.id.tvName);
            tvAge = itemView.findViewById(R.id.tvAge);
            ivIsVip = itemView.findViewById(R.id.ivIsVip);
            ivGender = itemView.findViewById(R.id.ivGender);
            llGender = itemView.findViewById(R.id.llGender);
        }
    }
}
