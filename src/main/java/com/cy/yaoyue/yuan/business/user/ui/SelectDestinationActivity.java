/*
 * Lets the user pick a trip destination and hands it back to the calling screen as a result. Seven
 * radio buttons each swap the list to a different region's destinations, and the inland one is
 * checked on start. A single callback ends the screen with the chosen text, and three sources feed
 * it: a tap in the list adapter, the confirm button with typed text, and the toolbar's "don't
 * know" action.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.adapter.DestinationDatas;
import com.cy.yaoyue.yuan.business.user.adapter.SelectDestinationAdapter;
import com.cy.yaoyue.yuan.tools.utils.EmojiUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.AlertDialogCustomUtil;

@Route(path = "/hnlf/user/issuedInvitation_selectdestination", extras = 1)
public class SelectDestinationActivity extends BaseActivity {

    ToolBar toolBar;
    RadioButton rbInland;
    RadioButton rbGAT;
    RadioButton rbYazhou;
    RadioButton rbOuzhou;
    RadioButton rbMeizhou;
    RadioButton rbZhoubian;
    RadioButton rbQita;

    /**
     * The free-text box read by the confirm button; only its trimmed text is returned.
     */
    ClearEditText etContent;    //其他的输入
    TextView tvCommit;  //确定按钮
    ListView lv;    //列表

    /**
     * One shared callback, passed into every adapter built below, so list taps and the two other
     * paths all finish the screen the same way.
     */
    SelectDestinationAdapter.SelectDestinationCallBack callBack;    //回调

    /**
     * The order matters: setViews must run first because the listeners use the views and callBack.
     * The inland button is checked only after its listener is attached, so that listener builds
     * the first adapter.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_destination);
        //初始化控件
        setViews();
        //初始化监听器
        setListeners();
        //默认选中国内
        rbInland.setChecked(true);
    }

    /**
     * Binds every view, then builds callBack; setListeners relies on both already existing.
     */
    private void setViews() {
        toolBar = (ToolBar) findViewById(R.id.toolBar);
        rbInland = (RadioButton) findViewById(R.id.rbInland);
        rbGAT = (RadioButton) findViewById(R.id.rbGAT);
        rbYazhou = (RadioButton) findViewById(R.id.rbYazhou);
        rbOuzhou = (RadioButton) findViewById(R.id.rbOuzhou);
        rbMeizhou = (RadioButton) findViewById(R.id.rbMeizhou);
        rbZhoubian = (RadioButton) findViewById(R.id.rbZhoubian);
        rbQita = (RadioButton) findViewById(R.id.rbQita);
        etContent = (ClearEditText) findViewById(R.id.etContent);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
        lv = (ListView) findViewById(R.id.lv);
        //回调
        callBack = new SelectDestinationAdapter.SelectDestinationCallBack() {
            // Each select call ends the screen at once, so only the first choice is ever
            // delivered.
            @Override
            public void select(String destination) {
                //返回目的地
                Intent intent = new Intent();
                // The caller reads the result under the "destination" key.
                intent.putExtra("destination", destination);
                // RESULT_OK marks a real choice; leaving by back returns no intent from this code.
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

    /**
     * Attaches the toolbar action, the confirm button and one change listener per region button.
     */
    private void setListeners() {
        //不知道去哪
        toolBar.addAction(new TitleBar.TextAction("不知道去哪") {
            @Override
            public void performAction(View view) {
                // Asks for confirmation before returning the fixed 不知道去哪 text as the destination.
                AlertDialogCustomUtil.showDialog(SelectDestinationActivity.this, "商议后决定", "真的不知道去哪吗？邀约有明确目的，成功几率会更高哦~",
                        "是的，商议后决定", "再想想", new AlertDialogCustomUtil.ItemClickListener() {
                            @Override
                            public void clickListener(int position) {
                                // Only position 0 returns a result; any other position does
                                // nothing here and the screen stays open.
                                if (position == 0) {
                                    callBack.select("不知道去哪");
                                }
                            }
                        });
            }
        });

        //确定
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the trimmed text, so input of only spaces counts as empty and shows a
                // toast instead of returning.
                if (TextUtil.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtil.toast("请输入目的地");
                    return;
                }
                // Text containing emoji is rejected and the user stays on the screen to retype.
                if (EmojiUtil.isExistEmoji(etContent.getText().toString().trim())) {
                    ToastUtil.toast("目的地不能包含表情，请重新输入");
                    return;
                }
                // The trimmed value is returned, so "  Paris " comes back as "Paris".
                callBack.select(etContent.getText().toString().trim());
            }
        });

        //国内改变监听
        rbInland.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event rebuilds the list; the false event from a button losing
                // its check is ignored, so the list is not set twice.
                if (isChecked) {
                    // A new adapter is made on every switch, from that region's data set and the
                    // shared callback.
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getInlandDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //港澳台改变监听
        rbGAT.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getGatDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //亚洲改变监听
        rbYazhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getYazhouDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //欧洲改变监听
        rbOuzhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getOuzhouDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //美洲改变监听
        rbMeizhou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getMeizhouDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //周边改变监听
        rbZhoubian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getZhoubianDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
        //其他改变监听
        rbQita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SelectDestinationAdapter adapter = new SelectDestinationAdapter(SelectDestinationActivity.this, DestinationDatas.getQitaDestination(), callBack);
                    lv.setAdapter(adapter);
                }
            }
        });
    }
}
