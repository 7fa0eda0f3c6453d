/*
 * Shows recommended users in a RecyclerView grid where each adapter row holds two list entries
 * side by side. Row N binds the left half from index 2N and the right half from index 2N+1.
 * getItemCount halves the list size, rounding up, so that every row has a left entry and only the
 * last row may lack a right one. Each half shows an avatar, nickname, VIP badge, age/location line
 * and, when present, a video icon. Tapping the avatar opens the user detail route. Tapping the
 * video icon reads the signed-in user's stored token data at that moment to decide between the
 * player, a certification dialog and a VIP dialog.
 */
package com.cy.yaoyue.yuan.business.user.adapter;

import android.app.Activity;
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
import com.bumptech.glide.request.RequestOptions;
import com.cy.yaoyue.DemoApplication;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.RecommendRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCertificationUtil;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyHolder> {

    private Activity activity;

    private List<RecommendRec.DataBean.UserBean.InfoBean> infoBeanList;
    /**
     * Four province prefixes checked by isZhiXiaShi; when the province matches one of them, the
     * description line shows the area field instead of the city field.
     */
    private static String[] zhiXiaShi = new String[]{
            "北京", "天津", "上海", "重庆"
    };

    public RecommendAdapter(Activity activity, List<RecommendRec.DataBean.UserBean.InfoBean> infoBeanList) {
        this.activity = activity;
        this.infoBeanList = infoBeanList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Left entry sits at twice the row index, e.g. row 3 binds index 6. getItemCount keeps
        // 2*position within the list, so this get never runs past the end.
        RecommendRec.DataBean.UserBean.InfoBean leftBean = infoBeanList.get(position * 2);
        // Loads through the application instance with a 500x500 override, and falls back to
        // icon_error_bg when loading fails.
        Glide.with(DemoApplication.getInstance()).load(leftBean.getUrl()).apply(new RequestOptions().override(500,500).error(R.mipmap.icon_error_bg)).into(holder.ivHead1);
        holder.tvNickName1.setText(leftBean.getNickname());
        // The badge is shown only when the string is exactly "1"; any other value hides it, which
        // also resets recycled holders.
        if (leftBean.getIs_vip().equals("1")) {
            holder.ivIsVip1.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsVip1.setVisibility(View.GONE);
        }
        // Example: age 25 with a province matching a prefix gives "25岁 <province> - <area>",
        // otherwise "25岁 <province> - <city>".
        if (isZhiXiaShi(leftBean.getProvince())){
            holder.tvDes1.setText(leftBean.getAge() + "岁 " + leftBean.getProvince() + " - " + leftBean.getArea() + "");
        }else{
            holder.tvDes1.setText(leftBean.getAge() + "岁 " + leftBean.getProvince() + " - " + leftBean.getCity() + "");
        }
        // The click listener is attached only for entries with a video; otherwise the icon is
        // hidden so it can't be tapped.
        if (leftBean.getIs_deo().equals("1")) {
            holder.ivVideo1.setVisibility(View.VISIBLE);
            holder.ivVideo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The stored token entity is read at click time rather than at bind time, so a
                    // login or VIP change after binding still takes effect. Gender 1 must be VIP
                    // and have its own video flag set before playing; any other gender goes
                    // straight to the player.
                    OauthTokenRec entity = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
                    if (entity.getData().getUserinfo().getGender() == 1) {
                        if (entity.getData().getUserinfo().getIs_vip() == 1) {
                            if (entity.getData().getUserinfo().getIs_deo() == 1) {
                                // "url" carries the video address and "path" carries the avatar
                                // image, which the player route receives as extras.
                                ARouter.getInstance().build("/hnlf/user/superPlayer")
                                        .withString("url", leftBean.getDeo_url())
                                        .withString("path", leftBean.getUrl())
                                        .navigation();
                            } else {
                                // Shown when the viewer is VIP but has no video of their own;
                                // confirming (isBack false) opens the confirmation route with id
                                // 0, while backing out does nothing.
                                AlertDialogCertificationUtil.showDialog(activity, "基于公平原则，您也要自拍一段清晰视频，才能看他人视频",
                                        "视频认证", new AlertDialogCertificationUtil.AlertDialogImageClickListener() {
                                            @Override
                                            public void clickListener(boolean isBack) {
                                                if (!isBack) {
                                                    ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 0).navigation();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Shown when the viewer is not VIP; confirming opens the VIP purchase
                            // route.
                            AlertDialogGoBuyVipUtil.showDialog(activity, "您还不是会员，无法查看视频权限，开通VIP后无限查看",
                                    "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                                        @Override
                                        public void clickListener(boolean isBack) {
                                            if (!isBack) {
                                                ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                            }
                                        }
                                    });
                        }
                    } else {
                        ARouter.getInstance().build("/hnlf/user/superPlayer")
                                .withString("url", leftBean.getDeo_url())
                                .withString("path", leftBean.getUrl())
                                .navigation();
                    }
                }
            });

        } else {
            holder.ivVideo1.setVisibility(View.GONE);
        }
        // Set on every bind, so a recycled holder always opens the entry currently shown.
        holder.ivHead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", leftBean.getId()).navigation();
            }
        });
        // Right half exists only if index 2N+1 is in range. Example: 5 entries give 3 rows, and
        // row 2 has left index 4 but no index 5, so the else branch runs.
        if (infoBeanList.size() > position * 2 + 1) {
            final RecommendRec.DataBean.UserBean.InfoBean rightBean = infoBeanList.get(position * 2 + 1);
            holder.ll2.setVisibility(View.VISIBLE);
            Glide.with(DemoApplication.getInstance()).load(rightBean.getUrl()).apply(new RequestOptions().override(500,500).error(R.mipmap.icon_error_bg)).into(holder.ivHead2);
            holder.tvNickName2.setText(rightBean.getNickname());

            if (rightBean.getIs_vip().equals("1")) {
                holder.ivIsVip2.setVisibility(View.VISIBLE);
            } else {
                holder.ivIsVip2.setVisibility(View.GONE);
            }
            if (isZhiXiaShi(rightBean.getProvince())){
                holder.tvDes2.setText(rightBean.getAge() + "岁 " + rightBean.getProvince() + " - " + rightBean.getArea() + "");
            }else{
                holder.tvDes2.setText(rightBean.getAge() + "岁 " + rightBean.getProvince() + " - " + rightBean.getCity() + "");
            }

            // Same visibility and permission rules as the left half, applied to the right entry.
            if (rightBean.getIs_deo().equals("1")) {
                holder.ivVideo2.setVisibility(View.VISIBLE);
                holder.ivVideo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OauthTokenRec entity = SharedInfo.getInstance().getEntity(OauthTokenRec.class);
                        if (entity.getData().getUserinfo().getGender() == 1) {
                            if (entity.getData().getUserinfo().getIs_vip() == 1) {
                                if (entity.getData().getUserinfo().getIs_deo() == 1) {
                                    ARouter.getInstance().build("/hnlf/user/superPlayer")
                                            .withString("url", rightBean.getDeo_url())
                                            .withString("path", rightBean.getUrl())
                                            .navigation();
                                } else {
                                    AlertDialogCertificationUtil.showDialog(activity, "基于公平原则，您也要自拍一段清晰视频，才能看他人视频",
                                            "视频认证", new AlertDialogCertificationUtil.AlertDialogImageClickListener() {
                                                @Override
                                                public void clickListener(boolean isBack) {
                                                    if (!isBack) {
                                                        ARouter.getInstance().build("/hnlf/user/confirmed").withInt("id", 0).navigation();
                                                    }
                                                }
                                            });
                                }
                            } else {
                                AlertDialogGoBuyVipUtil.showDialog(activity, "您还不是会员，无法查看视频权限，开通VIP后无限查看",
                                        "了解VIP特权", new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                                            @Override
                                            public void clickListener(boolean isBack) {
                                                if (!isBack) {
                                                    ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                                                }
                                            }
                                        });
                            }
                        } else {
                            ARouter.getInstance().build("/hnlf/user/superPlayer")
                                    .withString("url", rightBean.getDeo_url())
                                    .withString("path", rightBean.getUrl())
                                    .navigation();


                        }

                    }
                });
            } else {
                holder.ivVideo2.setVisibility(View.GONE);
            }
            holder.ivHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/hnlf/user/UserDetails").withInt("id", rightBean.getId()).navigation();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space, so the lone left entry
            // keeps its column width.
            holder.ll2.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows, which also keeps onBindViewHolder from being called
        // on it.
        if (infoBeanList == null || infoBeanList.size() == 0) {
            return 0;
        }
        // Even sizes split exactly, e.g. 6 entries give 3 rows; odd sizes add one row for the
        // leftover, e.g. 7 gives 4.
        if (infoBeanList.size() % 2 == 0) {
            return infoBeanList.size() / 2;
        }
        return infoBeanList.size() / 2 + 1;
    }

    /**
     * Prefix match, so a province value that only begins with one of the entries still counts; a
     * null province would throw here.
     */
    private boolean isZhiXiaShi(String province){
        for (int i = 0; i < zhiXiaShi.length; i++) {
            if (province.startsWith(zhiXiaShi[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds both halves of one row; views are looked up once per created holder and reused across
     * binds.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll1;
        TextView tvNickName1;
        ImageView ivHead1;
        ImageView ivVideo1;
        ImageView ivIsVip1;
        TextView tvDes1;
        LinearLayout ll2;
        TextView tvNickName2;
        ImageView ivHead2;
        ImageView ivVideo2;
        ImageView ivIsVip2;
        TextView tvDes2;

        public MyHolder(View itemView) {
            super(itemView);
            ll1 = (LinearLayout) itemView.findViewById(R.id.ll1);
            tvNickName1 = (TextView) itemView.findViewById(R.id.tvNickName1);
            ivHead1 = (ImageView) itemView.findViewById(R.id.ivHead1);
            ivVideo1 = (ImageView) itemView.findViewById(R.id.ivVideo1);
            ivIsVip1 = (ImageView) itemView.findViewById(R.id.ivIsVip1);
            tvDes1 = (TextView) itemView.findViewById(R.id.tvDes1);

            ll2 = (LinearLayout) itemView.findViewById(R.id.ll2);
            tvNickName2 = (TextView) itemView.findViewById(R.id.tvNickName2);
            ivHead2 = (ImageView) itemView.findViewById(R.id.ivHead2);
            ivVideo2 = (ImageView) itemView.findViewById(R.id.ivVideo2);
            ivIsVip2 = (ImageView) itemView.findViewById(R.id.ivIsVip2);
            tvDes2 = (TextView) itemView.findViewById(R.id.tvDes2);
        }
    }

}
