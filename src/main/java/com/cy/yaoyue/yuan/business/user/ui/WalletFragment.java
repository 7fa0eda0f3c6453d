/*
 * Shows one wallet balance taken from the user detail endpoint, with the title and the field
 * chosen by the "type" argument: 1 shows about_money and any other value shows user_gold. A single
 * request without parameters is made each time the view is created, and its result is written into
 * tv_gold_num.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.UserDetailsRec;
import com.cy.yaoyue.yuan.tools.utils.StringFormat;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class WalletFragment extends Fragment {

    private TextView tv_gold_num;
    private TextView tv_title;


    /**
     * From the "type" argument; 1 selects the about_money title and field, and every other value,
     * including a missing key read as 0, selects user_gold.
     */
    private int walletType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        walletType = getArguments().getInt("type");
        initView(view);
        reqData();
        return view;
    }

    private void initView(View v) {

        tv_title = v.findViewById(R.id.tv_title);
        tv_gold_num = v.findViewById(R.id.tv_gold_num);

        if(walletType == 1){
            tv_title.setText("总约币");
        } else {
            tv_title.setText("剩余金币");
        }

    }


    private void reqData() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.toast(R.string.network_anomalies);
            // Offline, a toast is shown and the count keeps whatever the layout shows.
            return;
        }
        ProgressDialogUtils.showDialog(getContext());
        PostRequest postRequest = OkGo.<String>post("https://api.app.example/api/User/NewUserDetail");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ProgressDialogUtils.dismssDialog();
                UserDetailsRec rec = new Gson().fromJson(response.body(),UserDetailsRec.class);
                // Only code 200 updates the number; 400 toasts a non-empty message and other codes
                // are ignored.
                if (rec.getCode() == 200) {

                    if(walletType == 1){
                        // about_money is parsed as a double, so "0", "0.0" and "0.00" all display
                        // "0"; any other value goes through StringFormat.subZeroAndDot.
                        if(Double.valueOf(rec.getData().getUser().getAbout_money()) == 0){
                            tv_gold_num.setText("0");
                        } else {
                            tv_gold_num.setText(StringFormat.subZeroAndDot(rec.getData().getUser().getAbout_money()));
                        }
                    } else {
                        // user_gold is compared to the exact string "0", so a value such as "0.00"
                        // goes through StringFormat.subZeroAndDot instead.
                        if(rec.getData().getUser().getUser_gold().equals("0")){
                            tv_gold_num.setText("0");
                        } else {
                            tv_gold_num.setText(StringFormat.subZeroAndDot(rec.getData().getUser().getUser_gold()));
                        }
                    }




                } else if (rec.getCode() == 400) {
                    if (!TextUtil.isEmpty(rec.getMsg())){
                        ToastUtil.toast(rec.getMsg());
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

}
