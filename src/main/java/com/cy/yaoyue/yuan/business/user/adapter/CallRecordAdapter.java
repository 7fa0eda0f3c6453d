/*
 * Binds call-record rows showing avatar, name, VIP badge, gender, age, bio and a call button whose
 * icon depends on the adapter's type. Tapping the avatar opens that user's detail page by route.
 * Tapping the call button sends the row's current position to a listener set from outside.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.bean.VoiceRecordBean;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.dyhdyh.adapters.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class CallRecordAdapter extends BaseRecyclerAdapter<VoiceRecordBean.DataBean.ListBean, CallRecordAdapter.ItemViewHolder> {


    /**
     * Fixed when the adapter is built; "video" shows the video icon and hides the button for users
     * without video set up. Any other value shows the phone icon.
     */
    private final String type;
    /**
     * May stay null; taps on the call button are then ignored.
     */
    private OnItemClickListener onCallClickListener;

    public CallRecordAdapter(List<VoiceRecordBean.DataBean.ListBean> data,String type) {
        super(data);
        this.type = type;
    }

    public void setOnCallClickListener(OnItemClickListener listener) {
        onCallClickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(R.layout.recycle_item_callrecord, parent);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, VoiceRecordBean.DataBean.ListBean bean) {
        // The listener reads the user id from this row's bean each time it is bound, so a recycled
        // row opens the right user.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", bean.getUser_id()).navigation();
            }
        });
        Glide.with(DemoApplication.getInstance()).load(bean.getImg_url()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.ivHead);
        holder.tvName.setText(bean.getNickname());
        // Only the string "1" shows the VIP badge; every other value, null included, hides it.
        if ("1".equals(bean.getIs_vip())) {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip.setVisibility(View.GONE);
        }
        // 根据性别处理显示
        if ("0".equals(bean.getGender())) {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        }
        if (type.equals("video")){
            // For example, a video_set of "0" or "" hides the button, while "1" shows it.
            if (TextUtils.isEmpty(bean.getVideo_set()) || bean.getVideo_set().equals("0")){
                holder.iv_call_record_call.setVisibility(View.GONE);
            } else {
                holder.iv_call_record_call.setVisibility(View.VISIBLE);
            }
            holder.iv_call_record_call.setImageResource(R.mipmap.btn_video);
        }else {
            holder.iv_call_record_call.setImageResource(R.mipmap.btn_phone);
        }
        // The call button reports the position of the row it sits in when it is tapped.
        holder.iv_call_record_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not taken from the bind, because rows may have
                // moved since. NO_POSITION, seen during layout changes or after removal, is
                // skipped.
                int pos = holder.getAdapterPosition();
                if (onCallClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onCallClickListener.onItemClick(CallRecordAdapter.this, holder.itemView, pos);
                }
            }
        });
        holder.tvAge.setText(bean.getAge() + "岁");
        String description = bean.getBio();
        // Setting an empty string when there is no bio clears text left from a recycled row.
        if (!TextUtils.isEmpty(description)) {
            holder.tvTime.setText(description);
        } else {
            holder.tvTime.setText("");
        }
    }

    /**
     * Looks up each child view once when the row is created.
     */
    protected static class ItemViewHolder extends BaseViewHolder {

        private ImageView ivHead;
        private ImageView ivGender;
        private LinearLayout llGender;
        private TextView tvName;
        private ImageView ivIsVip;
        private TextView tvAge;
        private TextView tvTime;
        private TextView tvGold;
        private ImageView iv_call_record_call;


        public ItemViewHolder(View view) {
            super(view);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            ivIsVip = (ImageView) view.findViewById(R.id.ivIsVip);
            ivGender = (ImageView) view.findViewById(R.id.ivGender);
            llGender = (LinearLayout) view.findViewById(R.id.llGender);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvAge = (TextView) view.findViewById(R.id.tvAge);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvGold = (TextView) view.findViewById(R.id.tvGold);
            iv_call_record_call = (ImageView) view.findViewById(R.id.iv_call_record_call);
        }

        /**
         * Inflates with attachToRoot false, so RecyclerView adds the row to the parent itself.
         */
        public ItemViewHolder(@LayoutRes int layoutId, ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
    }
}
