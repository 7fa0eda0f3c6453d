/*
 * Label picker whose id picks one of five label sets; it builds a checkable label per entry and
 * returns the chosen text as the "content" result. Each label's check listener keeps count within
 * max and rebuilds the joined text. For ids 2 and 3 that text goes into an editable box where the
 * user may also type, and a text watcher on the box unchecks labels removed from it. Other ids
 * write to tv_content. initView branches on id, so id must be set before onCreate runs it.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选界面 饮酒 | 性格 | 旅游经历 | 明确的兴趣爱好 | 属相 （id 0 | 1 | 2 | 3 | 4）
 */
@Route(path = "/hnlf/user/multiSelect",extras = 1)
public class MultiSelectActivity extends BaseActivity {
    /**
     * 0 drinking, 1 character, 2 travel, 3 interests, 4 zodiac sign; any other value builds no
     * labels and sets no title, and confirm then reads tv_content.
     */
    @Autowired(name = "id")
    int id;
    private String[] drinking = {"不会喝酒", "偶尔小酌", "经常饮酒", "偶饮葡萄酒", "会喝一些啤酒", "会喝一点", "喜欢白酒", "喜欢洋酒", "喜欢啤酒", "喜欢自酿酒", "心情不好时喝", "聚会应酬时喝"};
    private String[] character = {"开朗", "内敛", "谨慎", "保守", "严谨", "分裂", "理性加感性", "理性", "感性", "幽默", "忧郁", "静若处子动若脱兔"};
    private String[] tourism = {"拉萨", "稻城", "泸沽湖", "香格里拉", "丽江", "桂林", "武夷山", "三亚", "青岛", "香港", "澳门", "台湾", "泰国", "韩国", "日本", "美国", "马尔代夫", "巴厘岛", "新西兰", "普吉岛"};
    private String[] interest = {"境外旅游", "旅行", "烹饪", "美食", "摄影", "锻炼", "登山", "自驾游", "钓鱼", "打羽毛球", "足球", "篮球", "乒乓球", "桌球", "羽毛球", "看书", "看电影", "看话剧", "做公益"};
    private String[] animal = {"不限", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * All labels of the page in display order; this order, not click order, decides the joined
     * result.
     */
    private List<CheckBox> data = new ArrayList<>();
    private LinearLayout ll_content, ll_edt_content;
    private TextView tv_content, tv_since, tv_describe;
    private EditText edt_content;
    private TextView tv_count;
    /**
     * Number of labels currently checked. Every accepted check and every uncheck callback moves it by one.
     */
    private int count = 0;
    /**
     * Checking limit: 3 for ids 0 and 1, raised to 200 in initView for ids 2, 3 and 4.
     */
    private int max = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select);
        initView();
    }

    private void initView() {
        ToolBar toolBar = findViewById(R.id.toolBar);
        FlexboxLayout flexboxLayout = (FlexboxLayout) findViewById(R.id.flex_box);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_edt_content = (LinearLayout) findViewById(R.id.ll_edt_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_since = (TextView) findViewById(R.id.tv_since);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of 200; the watcher only displays the number.
                tv_count.setText(edt_content.getText().length() + "/200");
                // Uses a substring test on the whole box, so a checked label stays checked while
                // its text appears anywhere in it. Example: with "打羽毛球" in the box, "羽毛球" is not
                // unchecked. Each uncheck fires the label listener, which rewrites the box and
                // re-enters this watcher.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        if (!edt_content.getText().toString().trim().contains(data.get(i).getText().toString().trim())) {
                            data.get(i).setChecked(false);
                        }
                    }
                }
            }
        });
        findViewById(R.id.img_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking fires each checked label's listener, which lowers count and rebuilds
                // the text; boxes already unchecked fire nothing. On ids 2 and 3, typed entries
                // survive because the rebuild keeps them.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
            }
        });
        toolBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                // Ids 2 and 3 return the edit box text, which can hold typed entries; the rest
                // return the text built from checked labels.
                if (id == 2 || id == 3) {
                    if (TextUtil.isEmpty(edt_content.getText().toString().trim())) {
                        ToastUtil.toast("您还没有选择内容");
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("content", edt_content.getText().toString().trim());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (TextUtil.isEmpty(tv_content.getText().toString().trim())) {
                        ToastUtil.toast("您还没有选择内容");
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("content", tv_content.getText().toString().trim());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        // Labels are added to data and to the flexbox in array order, which keeps the two in step.
        if (id == 0) {
            toolBar.setTitle("饮酒");
            for (int i = 0; i < drinking.length; i++) {
                CheckBox checkBox = buildLabel(drinking[i]);
                data.add(checkBox);
                flexboxLayout.addView(checkBox);
            }
        } else if (id == 1) {
            toolBar.setTitle("性格");
            for (int i = 0; i < character.length; i++) {
                CheckBox checkBox = buildLabel(character[i]);
                data.add(checkBox);
                flexboxLayout.addView(checkBox);
            }
        } else if (id == 2) {
            toolBar.setTitle("旅游经历");
            // Only the travel page also shows the description line; the interests page shows just
            // tv_since.
            tv_describe.setVisibility(View.VISIBLE);
            tv_since.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            ll_edt_content.setVisibility(View.VISIBLE);
            max = 200;
            for (int i = 0; i < tourism.length; i++) {
                CheckBox checkBox = buildLabel(tourism[i]);
                data.add(checkBox);
                flexboxLayout.addView(checkBox);
            }
        } else if (id == 3) {
            toolBar.setTitle("明确的兴趣爱好");
            tv_since.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.GONE);
            ll_edt_content.setVisibility(View.VISIBLE);
            max = 200;
            for (int i = 0; i < interest.length; i++) {
                CheckBox checkBox = buildLabel(interest[i]);
                data.add(checkBox);
                flexboxLayout.addView(checkBox);
            }
        } else if (id == 4) {
            toolBar.setTitle("属相");
            // The zodiac page keeps the read-only result field but lifts max to 200.
            tv_content.setHint("多选");
            max = 200;
            for (int i = 0; i < animal.length; i++) {
                CheckBox checkBox = buildLabel(animal[i]);
                data.add(checkBox);
                flexboxLayout.addView(checkBox);
            }
        }

    }

    private CheckBox buildLabel(String tag) {
        final CheckBox checkBox = new CheckBox(this);
        checkBox.setText(tag);
        checkBox.setTextColor(ContextCompat.getColor(this, R.color.text_grey));
        checkBox.setPadding((int) dpToPx(16), (int) dpToPx(8), (int) dpToPx(16), (int) dpToPx(8));
        // Removing the check mark leaves the background and text colour as the only sign of the
        // checked state.
        checkBox.setButtonDrawable(null);
        checkBox.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) checkBox.getLayoutParams();
        // These margins are raw pixels, unlike the padding, which is converted from dp.
        params.setMargins(5, 5, 5, 5);
        checkBox.setLayoutParams(params);
        checkBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);//设置背景
        checkBox.setTextColor(ContextCompat.getColor(this, R.color.text_grey));//设置字体颜色
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked colours are applied only while below max; for ids 0 and 1 a fourth
                    // check is refused.
                    if (count < max) {
                        checkBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_black);
                        checkBox.setTextColor(ContextCompat.getColor(MultiSelectActivity.this, R.color.text_white));
                        count++;
                    } else {
                        ToastUtil.toast("最多选择三项");
                        buttonView.setChecked(false);
                    }
                } else {
                    checkBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);
                    checkBox.setTextColor(ContextCompat.getColor(MultiSelectActivity.this, R.color.text_grey));
                    count--;
                }
                // Joins checked labels in display order, not click order. Example: checking "理性"
                // then "开朗" gives "开朗,理性". On the pages with the edit box, the entries typed
                // there (parts that are neither a checked label nor this one) come first and stay.
                String res = "";
                // A typed part is kept only if it is not blank and matches neither the clicked
                // label nor any checked label. Example: the box holds "成都,桂林" with 桂林 checked, and
                // the user checks 三亚. 成都 is kept and 桂林 is dropped, then the checked labels append
                // in display order. The result is "成都,桂林,三亚". Only ASCII commas split entries.
                if (id == 2 || id == 3) {
                    for (String part : edt_content.getText().toString().split(",")) {
                        boolean label = part.trim().equals(buttonView.getText().toString().trim());
                        for (int i = 0; i < data.size(); i++) {
                            label |= data.get(i).isChecked() && part.trim().equals(data.get(i).getText().toString().trim());
                        }
                        if (!label && !TextUtil.isEmpty(part.trim())) {
                            res = TextUtil.isEmpty(res) ? part.trim() : res + "," + part.trim();
                        }
                    }
                }
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isChecked()) {
                        String content = data.get(i).getText().toString().trim();
                        if (TextUtil.isEmpty(res)) {
                            res = content;
                        } else {
                            res += "," + content;
                        }
                    }
                }
                if (id == 2 || id == 3) {
                    // This fires the text watcher; every checked label is in res, so it unchecks
                    // nothing here.
                    edt_content.setText(res);
                } else {
                    tv_content.setText(res);
                }

            }
        });
        return checkBox;
    }

    /**
     * Scales by display density; for example, 16 dp at density 2.0 gives 32 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking uses the canonical class name; the start here pairs with the end in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
