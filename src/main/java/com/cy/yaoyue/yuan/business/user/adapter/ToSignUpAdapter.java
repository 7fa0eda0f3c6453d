/*
 * Shows the applicants who signed up for one invitation and lets the publisher answer each one
 * with agree or consider. onBindViewHolder fills a row from an ApplyUerBean and wires the two
 * check boxes. It then sets their visibility from the bean's status string, where "0" is pending,
 * "1" agreed and "2" considering. Each answer posts a type code and the apply id to the Consent
 * endpoint. On a 200 reply it writes the new status back into the bean, updates the row's views in
 * place and sends a chat notice to the applicant carrying theme_id and invite_id. Writing the
 * status back matters because a recycled row is restored only from its bean, by the closing
 * switch.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ConsentRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.ToSignUpNewRec;
import com.cy.yaoyue.yuan.business.utils.ImageLoadUtil;
import com.cy.yaoyue.yuan.network.entity.HttpResult;
import com.cy.yaoyue.yuan.network.utils.NetworkUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * The list passed to the constructor is kept by reference, so the setStatus calls made here change
 * the caller's beans as well.
 */
public class ToSignUpAdapter extends RecyclerView.Adapter<ToSignUpAdapter.ItemViewHolder> {
    private Context context;
    private List<ToSignUpNewRec.DataBean.ApplyUerBean> beans;
    /**
     * theme_id and invite_id are read only when building chat notices, as the noticeTheme and
     * noticeInviteId attributes.
     */
    private String theme_id;
    private String invite_id;
    
    public ToSignUpAdapter(Context context, List<ToSignUpNewRec.DataBean.ApplyUerBean> beans, String theme_id, String invite_id) {
        this.context = context;
        this.beans = beans;
        this.theme_id = theme_id;
        this.invite_id = invite_id;
    }
    
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the item layout's own layout params apply.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_to_sign_up, parent, false);
        return new ItemViewHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // bean is final so the click listeners and network callbacks below capture the bean of
        // this row as it was bound.
        final ToSignUpNewRec.DataBean.ApplyUerBean bean = beans.get(position);
        
        // Glide is given the application context, so the avatar request follows the application's
        // lifecycle rather than the screen's.
        Glide.with(DemoApplication.getInstance()).load(bean.getUrl()).apply(ImageLoadUtil.getOptionsNoraml()).into(holder.ivHead);
        holder.tvName.setText(bean.getNickname());
        
        // Only the exact string "1" shows the badge; null or any other value hides it. Both
        // branches are needed because a recycled holder keeps the previous row's visibility.
        if ("1".equals(bean.getIs_vip())) {
            holder.ivIsVip.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip.setVisibility(View.GONE);
        }
        
        // Gender "1" gets the boy2 icon and its background color; any other value, including null,
        // gets girl2.
        if ("1".equals(bean.getGender())) {
            holder.ivGender.setImageResource(R.mipmap.boy2);
            holder.llGender.setBackgroundColor(Color.parseColor("#a4d8fc"));
        } else {
            holder.ivGender.setImageResource(R.mipmap.girl2);
            holder.llGender.setBackgroundColor(Color.parseColor("#ffbfd8"));
        }
        
        // 岁 is appended as the years-of-age suffix, and the address reads city-area; for example,
        // city A and area B show as "A-B".
        holder.tvAge.setText(bean.getAge() + "岁");
        holder.tvAddress.setText(bean.getCity() + "-" + bean.getArea());
        
        // Agree sends type 1 for this applicant. The click has no status check of its own, but
        // once the status is "1" the switch and the success paths hide this box.
        holder.cbAgreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the click returns before the progress dialog opens, so no
                // dialog is left showing.
                if (!NetworkUtil.isNetAvailable(context)) {
                    return;
                }
                // The progress dialog opened here is dismissed in both onSuccess and onError of
                // the request.
                ProgressDialogUtils.showDialog(context);
                OkGo.<String>post("https://api.example/api/Invite/Consent")
                        .params("type", 1)
                        .params("applyId", beans.get(position).getApply_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ProgressDialogUtils.dismssDialog();
                                // The reply is read as ConsentRec because its data.is_status
                                // decides what happens after a successful agree.
                                ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                // On 200 the agreed label appears and the notice is sent straight
                                // away. The two boxes are hidden only when is_status is 1, or
                                // later through the gift dialog.
                                if (rec.getCode() == 200) {
                                    holder.tvAgreed.setVisibility(View.VISIBLE);
                                    // The text "报名通知" (sign-up notice) is addressed to the
                                    // applicant's username; the attributes that follow carry the
                                    // notice's details, with noticeState "1" for agree.
                                    EMMessage message = EMMessage.createTxtSendMessage("报名通知", bean.getUsername());
                                    message.setAttribute("noticeExtType", true);
                                    //扩展消息的类型
                                    message.setAttribute("noticeSerialNumber", 1);
                                    //主题
                                    message.setAttribute("noticeTheme", theme_id);
                                    //报名的id
                                    message.setAttribute("noticeId", bean.getApply_id());
                                    //发布邀约
                                    message.setAttribute("noticeInviteId", invite_id);
                                    //通知结果   1 同意 2考虑
                                    message.setAttribute("noticeState", "1");
                                    //发布用户
                                    message.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                    //通知用户
                                    message.setAttribute("noticeRecevideName", bean.getNickname());
                                    // The notice is sent without a callback, so a failed send
                                    // leaves the row and the bean's status unchanged.
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    // is_status 2 opens a dialog asking whether to add a gift. The
                                    // publisher must then choose give, which posts type 3, or
                                    // skip, which posts type 4, for the same apply id.
                                    if (rec.getData().getIs_status() == 2) {
                                        //弹出框选择是否追加礼物
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        // Not cancelable, so back or an outside tap cannot close
                                        // the dialog without one of the two follow-up requests
                                        // being sent.
                                        builder.setCancelable(false);
                                        builder.setTitle("是否追加礼物");
                                        // Give posts type 3. On is_status 1 the row becomes agreed
                                        // with a success toast. On is_status 3 it opens the
                                        // buy-gold route and toasts that gold is short, leaving
                                        // the row and status as they were.
                                        builder.setPositiveButton("赠送", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ProgressDialogUtils.showDialog(context);
                                                OkGo.<String>post("https://api.example/api/Invite/Consent")
                                                        .params("type", 3)
                                                        .params("applyId", bean.getApply_id())
                                                        .execute(new StringCallback() {
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                ProgressDialogUtils.dismssDialog();
                                                                dialog.dismiss();
                                                                // This rec shadows the outer one and holds the reply
                                                                // to the type 3 request.
                                                                ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                                                if (rec.getCode() == 200) {
                                                                    if (rec.getData().getIs_status() == 1) {
                                                                        // Status "1" is stored in the bean so a later rebind
                                                                        // of this position shows the agreed state through
                                                                        // the switch.
                                                                        bean.setStatus("1");
                                                                        ToastUtil.toast("追加礼物成功");
                                                                        holder.cbAgreed.setChecked(false);
                                                                        holder.cbAgreed.setVisibility(View.GONE);
                                                                        holder.cbConsider.setChecked(false);
                                                                        holder.cbConsider.setVisibility(View.GONE);
                                                                        holder.tvAgreed.setVisibility(View.VISIBLE);
                                                                    } else if (rec.getData().getIs_status() == 3) {
                                                                        // The row stays in its agreed-label state with both
                                                                        // boxes visible, so give cannot be retried from this
                                                                        // row. Agree can still be clicked again.
                                                                        ARouter.getInstance().build("/hnlf/user/buyGold").navigation();
                                                                        ToastUtil.toast("金币不足");
                                                                    }
                                                                }
                                                            }
                                                            
                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                ProgressDialogUtils.dismssDialog();
                                                                super.onError(response);
                                                            }
                                                        });
                                            }
                                        });
                                        // Skip closes the dialog first, then posts type 4. Only a
                                        // 200 reply with is_status 1 marks the row agreed; any
                                        // other reply leaves it unchanged.
                                        builder.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                ProgressDialogUtils.showDialog(context);
                                                OkGo.<String>post("https://api.example/api/Invite/Consent")
                                                        .params("type", 4)
                                                        .params("applyId", bean.getApply_id())
                                                        .execute(new StringCallback() {
                                                            
                                                            @Override
                                                            public void onSuccess(Response<String> response) {
                                                                ProgressDialogUtils.dismssDialog();
                                                                ConsentRec rec = new Gson().fromJson(response.body(), ConsentRec.class);
                                                                if (rec.getCode() == 200 && rec.getData().getIs_status() == 1) {
                                                                    bean.setStatus("1");
                                                                    holder.cbAgreed.setChecked(false);
                                                                    holder.cbAgreed.setVisibility(View.GONE);
                                                                    holder.cbConsider.setChecked(false);
                                                                    holder.cbConsider.setVisibility(View.GONE);
                                                                    holder.tvAgreed.setVisibility(View.VISIBLE);
                                                                    
                                                                }
                                                                
                                                                dialog.dismiss();
                                                            }
                                                            
                                                            @Override
                                                            public void onError(Response<String> response) {
                                                                ProgressDialogUtils.dismssDialog();
                                                                super.onError(response);
                                                            }
                                                        });
                                            }
                                        });
                                        // The dialog is built and shown only inside the success
                                        // callback, so it appears only after the type 1 request
                                        // has returned 200.
                                        builder.show();
                                    } else if (rec.getData().getIs_status() == 1) {
                                        bean.setStatus("1");
                                        holder.cbAgreed.setChecked(false);
                                        holder.cbAgreed.setVisibility(View.GONE);
                                        holder.cbConsider.setChecked(false);
                                        holder.cbConsider.setVisibility(View.GONE);
                                        holder.tvAgreed.setVisibility(View.VISIBLE);
                                    }
                                } else if (rec.getCode() == 400) {
                                    if (TextUtil.isEmpty(rec.getMsg())) {
                                        return;
                                    } else {
                                        ToastUtil.toast(rec.getMsg());
                                    }
                                }
                            }
                            
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ProgressDialogUtils.dismssDialog();
                            }
                        });
            }
        });
        
        // Consider sends type 2. The status "2" check stops a repeated click from posting again
        // and sending a second notice.
        holder.cbConsider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                if ("2".equals(bean.getStatus())) {
                    return;
                }
                
                if (!NetworkUtil.isNetAvailable(context)) {
                    return;
                }
                
                ProgressDialogUtils.showDialog(context);
                OkGo.<String>post("https://api.example/api/Invite/Consent")
                        .params("type", 2)
                        .params("applyId", bean.getApply_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ProgressDialogUtils.dismssDialog();
                                // The reply is read as HttpResult since only its code and msg are
                                // needed here.
                                HttpResult httpResult = new Gson().fromJson(response.body(), HttpResult.class);
                                if (httpResult.getCode() == 200) {
                                    // After consider, agree stays visible and unchecked while
                                    // consider is checked, so the publisher can still agree later.
                                    bean.setStatus("2");
                                    holder.cbAgreed.setChecked(false);
                                    holder.cbAgreed.setVisibility(View.VISIBLE);
                                    holder.cbConsider.setChecked(true);
                                    holder.cbConsider.setVisibility(View.VISIBLE);
                                    holder.tvAgreed.setVisibility(View.GONE);
                                    // Same notice as for agree, but with noticeState "2".
                                    EMMessage message = EMMessage.createTxtSendMessage("报名通知", bean.getUsername());
                                    message.setAttribute("noticeExtType", true);
                                    //扩展消息的类型
                                    message.setAttribute("noticeSerialNumber", 1);
                                    //主题
                                    message.setAttribute("noticeTheme", theme_id);
                                    //报名的id
                                    message.setAttribute("noticeId", bean.getApply_id());
                                    //发布邀约
                                    message.setAttribute("noticeInviteId", invite_id);
                                    //通知结果   1 同意 2考虑
                                    message.setAttribute("noticeState", "2");
                                    //发布用户
                                    message.setAttribute("noticeSendNiceName", UserLogic.getOauthTokenRec().getData().getUserinfo().getNickname());
                                    //通知用户
                                    message.setAttribute("noticeRecevideName", bean.getNickname());
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                } else if (httpResult.getCode() == 400) {
                                    if (TextUtil.isEmpty(httpResult.getMsg())) {
                                        return;
                                    } else {
                                        ToastUtil.toast(httpResult.getMsg());
                                    }
                                }
                            }
                            
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                ProgressDialogUtils.dismssDialog();
                            }
                        });
            }
        });
        
        // Runs on every bind because holders are reused and the click callbacks change visibility
        // directly. "1" hides both boxes and shows the agreed label, "2" keeps both boxes with
        // consider checked, and "0" shows both unchecked. A status outside these three changes
        // none of the three views.
        switch (bean.getStatus()) {
            case "0":        //待处理
                holder.cbAgreed.setChecked(false);
                holder.cbAgreed.setVisibility(View.VISIBLE);
                holder.cbConsider.setChecked(false);
                holder.cbConsider.setVisibility(View.VISIBLE);
                holder.tvAgreed.setVisibility(View.GONE);
                break;
            case "1":        //同意
                holder.cbAgreed.setChecked(false);
                holder.cbAgreed.setVisibility(View.GONE);
                holder.cbConsider.setChecked(false);
                holder.cbConsider.setVisibility(View.GONE);
                holder.tvAgreed.setVisibility(View.VISIBLE);
                break;
            
            case "2":        //考虑
                holder.cbAgreed.setChecked(false);
                holder.cbAgreed.setVisibility(View.VISIBLE);
                holder.cbConsider.setChecked(true);
                holder.cbConsider.setVisibility(View.VISIBLE);
                holder.tvAgreed.setVisibility(View.GONE);
                break;
        }
        
    }
    
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than causing an error.
        return beans == null ? 0 : beans.size();
    }
    
    /**
     * Looks up each row view once per holder, so binding does not repeat findViewById.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView ivHead; //头像
        ImageView ivIsVip;  //是否VIP
        ImageView ivGender; //性别
        TextView tvName;    //姓名
        TextView tvAge;     //年龄
        TextView tvAddress; //地址
        /**
         * llGender's background color follows gender; cbAgreed and cbConsider are the two answer
         * boxes and tvAgreed is the label shown once agreed.
         */
        LinearLayout llGender;
        CheckBox cbAgreed;
        CheckBox cbConsider;
        TextView tvAgreed;
        
        
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivHead=itemView.findViewById(R.id.ivHead);
            ivIsVip=itemView.findViewById(R.id.ivIsVip);
            ivGender=itemView.findViewById(R.id.ivGender);
            tvName=itemView.findViewById(R.id.tvName);
            tvAge=itemView.findViewById(R.id.tvAge);
            tvAddress=itemView.findViewById(R.id.tvAddress);
            llGender=itemView.findViewById(R.id.llGender);
            cbAgreed=itemView.findViewById(R.id.cbAgreed);
            cbConsider=itemView.findViewById(R.id.cbConsider);
            tvAgreed=itemView.findViewById(R.id.tvAgreed);
        }
    }
}
