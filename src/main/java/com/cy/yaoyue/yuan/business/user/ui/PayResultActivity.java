/*
 * Shows the result of a payment from id: 0 fills in the success icon and text, and any other value
 * fills in the failure ones. The confirm button only closes the screen. onResume and onPause
 * report the page to the analytics agent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Route(path = "/hnlf/user/PayResult",extras = 1)
public class PayResultActivity extends BaseActivity {
    @Autowired(name = "id")
    int id = 0;//0成功，1失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
    }

    private void initView(){
        ImageView img_expression=findViewById(R.id.img_expression);
        TextView tv_result=findViewById(R.id.tv_result);
        TextView tv_content1=findViewById(R.id.tv_content1);
        TextView tv_content2=findViewById(R.id.tv_content2);
        Button btn_confirm=findViewById(R.id.btn_confirm);
        // Only exactly 0 counts as success; every other value, negative ones included, shows the
        // failure screen.
        if(id==0){
            img_expression.setImageResource(R.mipmap.pay_result_success);
            tv_result.setText("支付成功");
            tv_content1.setText("您已支付完成");
            tv_content2.setText("谢谢您对附近约的支持");
            btn_confirm.setText("知道了");
        }else {
            btn_confirm.setText("重新支付");
            tv_content1.setText("最后一步出了点问题");
            tv_content2.setText("重新支付");
            tv_result.setText("支付失败");
            img_expression.setImageResource(R.mipmap.pay_result_failure);
        }

    }

    /**
     * Closes the screen for both outcomes, including when the button reads as a retry.
     */
    public void submit(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
