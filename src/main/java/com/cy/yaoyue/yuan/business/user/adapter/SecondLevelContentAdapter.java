/*
 * Binds second-level comment entries, each showing avatar, nickname, age, time, content, gender
 * icon and VIP badge. Row taps reach an OnItemClickListener through the adapter's shared onClick,
 * which reads the position stored in the row's view tag at bind time. Tapping the avatar opens the
 * commenter's user detail route directly, and that tap does not go through the row listener.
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
import com.cy.yaoyue.yuan.business.user.dataModel.receive.DynamicContentSecondeRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;

import java.util.List;

public class SecondLevelContentAdapter extends RecyclerView.Adapter<SecondLevelContentAdapter.ItemViewHolder> implements View.OnClickListener {


    private Context context;
    private List<DynamicContentSecondeRec.DataBean.MoreCommentBean> beans;
    private OnItemClickListener mItemListener;

    public SecondLevelContentAdapter(Context context, List<DynamicContentSecondeRec.DataBean.MoreCommentBean> beans, OnItemClickListener mItemListener) {
        this.context = context;
        this.beans = beans;
        this.mItemListener = mItemListener;
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_second_level, parent, false);
        // One shared listener for all rows; which row was tapped comes from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // Refreshed on each bind so a recycled view reports the position it now shows.
        holder.itemView.setTag(position);
        final DynamicContentSecondeRec.DataBean.MoreCommentBean bean = beans.get(position);
        // Uses the options from ImageLoadUtil.getOptionsNoraml for the avatar load.
        Glide.with(DemoApplication.getInstance()).load(bean.getMore_img_url()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.ivHead);
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up again by the position captured at bind time and routes with
                // that commenter's id.
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", beans.get(position).getMore_user_id()).navigation();
            }
        });
        holder.tvName.setText(bean.getMore_nickname());
        // Age is shown with a "岁" suffix, e.g. 25 becomes "25岁".
        holder.tvAge.setText(bean.getMore_age() + "岁");
        holder.tvTime.setText(bean.getMore_comment_time());
        // A reply target id that is empty or "0" means a plain comment. Otherwise the text is
        // prefixed, e.g. reply nickname A and content B give "回复A：B".
        if (TextUtil.isEmpty(bean.getReply_user_id()) || "0".equals(bean.getReply_user_id())) {
            holder.tvContent.setText(bean.getMore_comment_content());
        } else {
            holder.tvContent.setText("回复" + bean.getReply_nickname() + "：" + bean.getMore_comment_content());
        }
        // Only "0" picks girl2 with #ffbfd8. Any other value, including null, picks boy2 with
        // #a4d8fc, since "0".equals tolerates null.
        if ("0".equals(bean.getMore_gender())) {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llAge.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llAge.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }

        // The badge is hidden only for "0"; any other value, including null, shows it.
        if ("0".equals(bean.getMore_is_vip())) {
            holder.ivIsVip.setVisibility(View.GONE);
        } else {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        if (mItemListener != null) {
            // The tag is the Integer position set during binding; a null listener ignores taps.
            mItemListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvTime;
        private TextView tvContent;
        private ImageView ivIsVip;
        private ImageView ivGender;
        private LinearLayout llAge;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.ivHead);
            tvName = itemView.findViewById(R.id.tvName);
            tvAge = itemView.findViewById(R.id.tvAge);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivIsVip = itemView.findViewById(R.id.ivIsVip);
            ivGender = itemView.findViewById(R.id.ivGender);
            llAge = itemView.findViewById(R.id.llAge);

        }
    }
}
