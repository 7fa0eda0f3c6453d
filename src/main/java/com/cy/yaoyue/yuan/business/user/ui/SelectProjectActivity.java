/*
 * Lets the user choose or type a sport or game item and returns it to the caller under the
 * "project" key. The injected id picks the mode: 4 means sport, and 5 means game, where code 1
 * switches to custom game labels. setViews sets the title, and initData fills a flow group with
 * tags. Tapping a tag copies its text into the edit box, and confirm returns only what that box
 * holds. So a tag can still be edited before it is sent.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.tools.utils.EmojiUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.cy.yaoyue.yuan.views.custom.FlowRadioGroup;

@Route(path = "/hnlf/user/selectProject", extras = 1)
public class SelectProjectActivity extends BaseActivity {

    /**
     * Must already hold its extra before setViews runs, because the title and the tag list are
     * both chosen from it.
     */
    @Autowired(name = "id")
    int id; //id==5  游戏项目  id==4   运动项目
    @Autowired(name = "code")
    int code;   //游戏项目的类型，游戏 还是 自定义游戏标签

    ToolBar toolBar;
    ClearEditText etContent;    //输入内容
    FlowRadioGroup frgGroup;    //标签列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        //初始化控件
        setViews();
        //初始化监听器
        setListeners();
        //设置数据
        initData();
    }

    private void setViews() {
        toolBar = (ToolBar) findViewById(R.id.toolBar);
        // Any id other than 4 or 5 keeps the toolbar's default title and adds no tags.
        if (id == 5) {
            //专门设置游戏类容的标签
            if (code == 1) {
                //自定义游戏标签
                toolBar.setTitle("选择标签");
            } else {
                toolBar.setTitle("选择游戏项目");
            }
        }
        if (id == 4) {
            toolBar.setTitle("选择运动项目");
        }
        // initData and the confirm action both use these two views, so they must be bound here
        // first.
        etContent = (ClearEditText) findViewById(R.id.etContent);
        frgGroup = (FlowRadioGroup) findViewById(R.id.frgGroup);
    }

    private void setListeners() {
        //确认
        toolBar.addAction(new TitleBar.TextAction("确认") {
            @Override
            public void performAction(View view) {
                // With an empty box the matching toast appears and nothing is returned. For an id
                // other than 4 or 5 no toast appears, but the return still stops the screen from
                // closing.
                if (TextUtil.isEmpty(etContent.getText().toString().trim())) {
                    if (id == 4) {
                        ToastUtil.toast("请选择或者填写运动项目");
                    }
                    if (id == 5) {
                        ToastUtil.toast("请选择或者填写游戏项目");
                    }
                    return;
                }
                // Emoji in the text block the result, and the screen stays open.
                if (EmojiUtil.isExistEmoji(etContent.getText().toString().trim())) {
                    ToastUtil.toast("项目不能存在特殊字符");
                    return;
                }

                Intent intent = new Intent();
                // The trimmed text is returned, whether it came from a tag or was typed.
                intent.putExtra("project", etContent.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Adds one tag per entry of the chosen list, in list order. Each click handler holds its own
     * final str, so every tag writes its own label.
     */
    private void initData() {
        if (id == 4) {
            //运动邀约
            for (final String str : BaseParams.SPORT_PROJECT) {
                // Inflated without a parent; the view is attached later by frgGroup.addView.
                View view = View.inflate(this, R.layout.view_radio_select_project, null);
                RadioButton rbButton = (RadioButton) view.findViewById(R.id.rbButton);
                rbButton.setText(str);
                rbButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the edit box is filled here; nothing is returned until confirm is
                        // pressed.
                        etContent.setText(str);
                    }
                });
                frgGroup.addView(view);
            }
        }
        if (id == 5) {
            //游戏邀约
            if (code == 1) {
                //自定义游戏
                for (final String str : BaseParams.CUSTOM_GAME_LABEL) {
                    // This branch is the same as the sport loop, but it reads the custom game
                    // label list used when code is 1.
                    View view = View.inflate(this, R.layout.view_radio_select_project, null); RadioButton rbButton = (RadioButton) view.findViewById(R.id.rbButton); rbButton.setText(str);
                    rbButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            etContent.setText(str);
                        }
                    });
                    frgGroup.addView(view);
                }
            } else {
                //游戏邀约
                for (final String str : BaseParams.GAME_PROJECT) {
                    // This is the ordinary game list, used for id 5 whenever code is not 1.
                    View view = View.inflate(this, R.layout.view_radio_select_project, null);
                    RadioButton rbButton = (RadioButton) view.findViewById(R.id.rbButton);
                    rbButton.setText(str);
                    rbButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            etContent.setText(str);
                        }
                    });
                    frgGroup.addView(view);
                }
            }
        }
    }
}
