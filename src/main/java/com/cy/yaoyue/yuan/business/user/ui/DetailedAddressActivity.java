/*
 * Lets the user pick a province, city and county from a JSON region list and type a street
 * address, then hands all four back as the activity result. onCreate loads the JSON text into
 * address and calls initAddress, which parses it and shows an AddressPicker at once. Tapping
 * tv_address rebuilds and shows a fresh picker. The picker's callback fills tv_address plus the
 * three per-level views. submit validates the input, and save packs the trimmed view texts into
 * the result Intent and closes the screen.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cy.yaoyue.R;
import com.cy.yaoyue.views.editText.ClearEditText;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.tools.utils.EmojiUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@Route(path = "/hnlf/user/detailedAddress", extras = 1)
/**
 * 详细地址
 */
public class DetailedAddressActivity extends BaseActivity {
    private ToolBar toolBar;
    private TextView tv_address;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private ClearEditText cet_detailed_address;
    private AddressPicker picker;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_address);
        // Any non-empty stored value is taken as the JSON text, so the asset below is read only
        // when nothing is stored under "adderss".
        address = (String) SharedInfo.getInstance().getValue("adderss", "");
        if (TextUtil.isEmpty(address)) {
            // nothing stored: the bundled list, which the other address pickers also fall back to
            try (Scanner scanner = new Scanner(getAssets().open("city.json"), "UTF-8")) {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole stream as a single token, which is the entire file.
                address = scanner.useDelimiter("\\A").next();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // initAddress runs before initView assigns the TextViews, which is fine only because the
        // pick callback that writes to them fires later, on user interaction.
        initAddress(address);
        initView();
    }

    private void initView() {
        toolBar = findViewById(R.id.toolBar);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap parses the JSON again and replaces picker, so the previous picker's
                // selection is not carried over.
                initAddress(address);
            }
        });
        tv_province = findViewById(R.id.tv_province);
        tv_city = findViewById(R.id.tv_city);
        tv_area = findViewById(R.id.tv_area);
        cet_detailed_address = findViewById(R.id.cet_detailed_address);
        toolBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                submit(view);
            }
        });
    }

    public void submit(View view) {
        // tv_address only gets text from the picker callback, so an empty label means no region
        // has been picked yet.
        if (TextUtil.isEmpty(tv_address.getText().toString().trim())) {
            ToastUtil.toast("请选择城市");
            return;
        }
        if (TextUtil.isEmpty(cet_detailed_address.getText().toString().trim())) {
            ToastUtil.toast("请输入详细地址");
            return;
        }
        if (EmojiUtil.isExistEmoji(cet_detailed_address.getText().toString().trim())) {
            ToastUtil.toast("详细地址不能输入表情");
            return;
        }
        save();

    }

    private void save() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // These four keys are what the caller reads from the result; "area" carries the county
        // name.
        bundle.putString("province", tv_province.getText().toString().trim());
        bundle.putString("city", tv_city.getText().toString().trim());
        bundle.putString("area", tv_area.getText().toString().trim());
        bundle.putString("address", cet_detailed_address.getText().toString().trim());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The parameter shadows the field. The TypeToken keeps the List<Province> element type for
     * Gson, which generic erasure would otherwise lose.
     */
    private void initAddress(String address) {
        ArrayList<Province> data = new ArrayList<>();
        Type listType = new TypeToken<List<Province>>() {
        }.getType();
        Gson gson = new Gson();
        data.addAll((ArrayList<Province>) gson.fromJson(address, listType));
        picker = new AddressPicker(DetailedAddressActivity.this, data);
        picker.setTextColor(ContextCompat.getColor(DetailedAddressActivity.this, R.color.text_dark));
        picker.setTopLineColor(ContextCompat.getColor(DetailedAddressActivity.this, R.color.text_dark));
        picker.setCancelTextColor(ContextCompat.getColor(DetailedAddressActivity.this, R.color.text_dark));
        picker.setSubmitTextColor(ContextCompat.getColor(DetailedAddressActivity.this, R.color.text_dark));
        picker.setDividerColor(ContextCompat.getColor(DetailedAddressActivity.this, R.color.text_dark));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The label joins the three names with no separator, so picking "A", "B" and "C"
                // shows "ABC". The separate views keep each level for save.
                tv_address.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                tv_province.setText(province.getAreaName());
                tv_city.setText(city.getAreaName());
                tv_area.setText(county.getAreaName());
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls share the canonical class name, so the analytics library times
        // this screen between onResume and onPause.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
