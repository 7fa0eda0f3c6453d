/*
 * Shows one row per invited friend, with avatar, name, VIP badge, gender icon, time and the coins
 * earned from that invite. Each bind sets every view from the bean at that position, and a null
 * list gives no rows.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.EarningsRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;

import java.util.List;

/**
 * 邀请记录：邀请到的好友和得到的收益
 */
public class InvitedRecordAdapter extends RecyclerView.Adapter<InvitedRecordAdapter.ItemViewHolder> {
    /**
     * Used to inflate the rows.
     */
    private Context context;
    private List<EarningsRec.DataBean.ListBean> beans;

    public InvitedRecordAdapter(Context context, List<EarningsRec.DataBean.ListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.visit_recycler_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        EarningsRec.DataBean.ListBean bean = beans.get(position);
        Glide.with(DemoApplication.getInstance()).load(bean.getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.img_head);
        holder.tv_name.setText(bean.getNickname());
        // The VIP badge shows only for is_vip "1"; null or any other value hides it.
        holder.img_user_vip.setVisibility("1".equals(bean.getIs_vip()) ? View.VISIBLE : View.GONE);
        //0 女
        holder.img_women.setVisibility(bean.getGender() == 0 ? View.VISIBLE : View.GONE);
        // Gender 0 shows the female icon and hides the male one, and every other value does the
        // reverse, so exactly one icon is visible.
        holder.img_men.setVisibility(bean.getGender() == 0 ? View.GONE : View.VISIBLE);
        // The tv_type view holds the invite time in this list.
        holder.tv_type.setText(bean.getTime());
        // Forced visible on every bind, so the amount appears whatever the layout's default is. A
        // money value of 5 reads "+5约币".
        holder.tv_money.setVisibility(View.VISIBLE);
        holder.tv_money.setText("+" + bean.getMoney() + "约币");
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head, img_user_vip, img_women, img_men;
        TextView tv_name, tv_type, tv_money;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            img_user_vip = itemView.findViewById(R.id.img_user_vip);
            img_women = itemView.findViewById(R.id.img_women);
            img_men = itemView.findViewById(R.id.img_men);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
