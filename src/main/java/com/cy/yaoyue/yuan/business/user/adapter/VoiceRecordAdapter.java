/*
 * Lists AudioBean records as rows showing a user's avatar, nickname, VIP badge, gender, age, issue
 * time and about_money amount. Tapping the avatar opens the "/hnlf/user/UserDetails" route through
 * ARouter with that user's id. All row content comes from the bean bound at that position; the
 * adapter holds only the context and the list.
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
import com.cy.yaoyue.yuan.business.user.dataModel.receive.VoiceRecordRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;

import java.util.List;

public class VoiceRecordAdapter extends RecyclerView.Adapter<VoiceRecordAdapter.ItemViewHolder> {
    
    private Context context;
    private List<VoiceRecordRec.DataBean.AudioBean> beans;
    
    public VoiceRecordAdapter(Context context, List<VoiceRecordRec.DataBean.AudioBean> beans) {
        this.context = context;
        this.beans = beans;
    }
    
    
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_voice_record_adapter, parent, false);
        return new ItemViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final VoiceRecordRec.DataBean.AudioBean bean = beans.get(position);

        // The listener is reset on every bind and captures this row's bean, so a recycled avatar
        // opens the user of the row it currently shows.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user_id of the bound record is passed as the int extra "id" to the detail
                // route.
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", bean.getUser_id()).navigation();
            }
        });

        Glide.with(DemoApplication.getInstance()).load(bean.getImg_url()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.ivHead);
        holder.tvName.setText(bean.getNickname());


        if ("1".equals(bean.getIs_vip())) {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip.setVisibility(View.GONE);
        }

        // Only "0" gets the girl2 icon; any other value, including null, gets boy2. This is the
        // reverse of ToSignUpAdapter, which tests "1" for boy.
        if ("0".equals(bean.getGender())) {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }

        // 岁 is the years-of-age suffix after the number.
        holder.tvAge.setText(bean.getAge() + "岁");
        holder.tvTime.setText(bean.getIssuetime());
        // The amount is shown with a plus sign and the 约币 unit; for example, about_money 20 reads
        // "+20约币".
        holder.tvGold.setText("+" + bean.getAbout_money() + "约币");
        
    }
    
    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an error.
        return beans == null ? 0 : beans.size();
    }
    
    /**
     * Caches the eight views of a row, which are found once when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivHead;
        private ImageView ivIsVip;
        private ImageView ivGender;
        private LinearLayout llGender;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvTime;
        private TextView tvGold;
        
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.ivHead);
            ivIsVip=itemView.findViewById(R.id.ivIsVip);
            ivGender=itemView.findViewById(R.id.ivGender);
            llGender=itemView.findViewById(R.id.llGender);
            tvName=itemView.findViewById(R.id.tvName);
            tvAge=itemView.findViewById(R.id.tvAge);
            tvTime=itemView.findViewById(R.id.tvTime);
            tvGold=itemView.findViewById(R.id.tvGold);
        }
    }
    
}
