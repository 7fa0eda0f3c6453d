/*
 * Screening form where the user picks activity mode, gender, region, verification state, age range
 * and gift option, then hands them back to the caller as a result Bundle. onCreate builds the
 * region picker from a JSON string stored under "adderss", or, when that is empty, from the
 * city.json asset read on a worker thread and passed to the UI thread through the handler. The
 * routed id switches between two variants: zero hides the meet option and gift group and uses
 * different value encodings in submit. submit first applies the VIP check, then packs the widget
 * states and finishes with RESULT_OK, except on the nearby path while location is off.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DoublePicker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.util.GpsUtil;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;
import com.cy.yaoyue.yuan.views.FullDialog;
import com.cy.yaoyue.yuan.views.custom.AlertDialogGoBuyVipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/hnlf/user/homeScreening",extras = 1)
public class HomeScreeningActivity extends BaseActivity {
    /**
     * Set from the "id" extra by the generated Autowired injector; 0 when the extra is missing,
     * and read by initView and submit to pick a variant.
     */
    @Autowired(name = "id")
    int id;
    /**
     * Message code the handler uses to recognise the asset JSON sent by CustomThread.
     */
    private static final int CHANGE_CONTENT = 5;
    /**
     * Stays null until initAddress parses region data, so address() ignores taps before that.
     */
    private AddressPicker picker;
    private TextView tv_address,tv_age,tv_province,tv_city,tv_area;
    private LinearLayout ll_address;
    private FullDialog dialog;
    private CheckBox cb80,cb90,cb95;
    private String age1,age2;
    private RadioButton rdb_boy,rdb_girl,rdb_active,rdb_nearly,rdb_all_gender,rdb_gift,rdb_no_gift,rdb_meet,rdb_certified,rdb_no_certified;
    private RadioGroup rdg_gift;
    private View v_meet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screening);
        // Read with the key spelled exactly as stored; an empty string means no cached region
        // list.
        String address = (String) SharedInfo.getInstance().getValue("adderss", "");
        // With no cached list, parsing happens later on the UI thread once the worker delivers the
        // asset text.
        if (address.equals("")) {
            new CustomThread().start();
        } else {
            initAddress(address);
        }
        initView();
    }

    private void initView() {
        tv_address=findViewById(R.id.tv_address);
        tv_province=findViewById(R.id.tv_province);
        tv_city=findViewById(R.id.tv_city);
        tv_area=findViewById(R.id.tv_area);
        tv_age=findViewById(R.id.tv_age);
        cb80=findViewById(R.id.cb80);
        cb90=findViewById(R.id.cb90);
        cb95=findViewById(R.id.cb95);
        ll_address=findViewById(R.id.ll_address);
        addListener(cb80,80);
        addListener(cb90,90);
        addListener(cb95,95);

        rdb_active=findViewById(R.id.rdb_active);
        rdb_nearly=findViewById(R.id.rdb_nearly);
        rdb_meet=findViewById(R.id.rdb_meet);
        v_meet=findViewById(R.id.v_meet);
        // Defaults so submit always finds a mode and gender checked unless the user changes them.
        rdb_active.setChecked(true);
        rdb_all_gender=findViewById(R.id.rdb_all_gender);
        rdb_boy=findViewById(R.id.rdb_boy);
        rdb_girl=findViewById(R.id.rdb_girl);
        rdb_all_gender.setChecked(true);
        rdb_certified=findViewById(R.id.rdb_certified);
        rdb_no_certified=findViewById(R.id.rdb_no_certified);
        rdg_gift=findViewById(R.id.rdg_gift);
        rdb_gift=findViewById(R.id.rdb_gift);
        rdb_no_gift=findViewById(R.id.rdb_no_gift);
        // Zero shows only active and nearby; any other id also offers meet and the gift radio
        // group.
        if (id==0){
            rdb_meet.setVisibility(View.GONE);
            v_meet.setVisibility(View.GONE);
            rdg_gift.setVisibility(View.GONE);
        }else{
            rdb_meet.setVisibility(View.VISIBLE);
            v_meet.setVisibility(View.VISIBLE);
            rdg_gift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the three decade boxes act as one-of-three. Clearing the other two fires their
     * listeners with isChecked false, which do nothing, so there is no loop. Unchecking a box
     * leaves the age text unchanged.
     */
    private void addListener(CheckBox checkBox,int decade){
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // Each decade writes a fixed range into tv_age, which submit sends unchanged
                    // as "age"; e.g. cb95 gives "19-24".
                    if (decade==80){
                        tv_age.setText("29-39");
                        cb90.setChecked(false);
                        cb95.setChecked(false);
                    }else if (decade==90){
                        tv_age.setText("19-29");
                        cb80.setChecked(false);
                        cb95.setChecked(false);
                    }else{
                        tv_age.setText("19-24");
                        cb80.setChecked(false);
                        cb90.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Does nothing while picker is null, i.e. before the region JSON has been parsed.
     */
    public void address(View view) {
        if (null != picker) {
            picker.show();
        }
    }

   public void age(View v){
       final List<String> data=new ArrayList<>();
       data.add("不限");
       // Index 0 is the no-limit entry; index i+1 holds age i+18, so indexes 1 to 43 cover ages 18
       // to 60.
       for (int i = 0; i < 43; i++) {
           data.add(i + 18 + "");
       }

       // Both wheels share one list, so the user may pick the bounds in either order.
       DoublePicker picker = new DoublePicker(HomeScreeningActivity.this, data, data);
       picker.setOffset(2);// 偏移量
       picker.setTextSize(15);
       picker.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
       picker.setTopLineColor(ContextCompat.getColor(this,R.color.text_dark));
       picker.setCancelTextColor(ContextCompat.getColor(this,R.color.text_dark));
       picker.setSubmitTextColor(ContextCompat.getColor(this,R.color.text_dark));
       picker.setDividerColor(ContextCompat.getColor(this,R.color.text_dark));
       picker.setOnPickListener(new DoublePicker.OnPickListener() {
           @Override
           public void onPicked(int selectedFirstIndex, int selectedSecondIndex) {
               // Either wheel on the no-limit entry clears the range; otherwise the smaller index
               // goes first, e.g. first 5 ("22") and second 2 ("19") give "19-22".
               if (selectedFirstIndex==0||selectedSecondIndex==0){
                   tv_age.setText("不限");
               }else{
                   if (selectedFirstIndex>=selectedSecondIndex){
                       tv_age.setText(data.get(selectedSecondIndex)+"-"+data.get(selectedFirstIndex));
                   }else{
                       tv_age.setText(data.get(selectedFirstIndex)+"-"+data.get(selectedSecondIndex));
                   }
               }
               // A wheel pick overrides any decade box; their listeners see false and leave tv_age
               // alone.
               cb80.setChecked(false);
               cb90.setChecked(false);
               cb95.setChecked(false);
           }
       });
       picker.setOnWheelListener(new DoublePicker.OnWheelListener() {
           @Override
           public void onFirstWheeled(int index, String item) {
                age1=item;
           }

           @Override
           public void onSecondWheeled(int index, String item) {
                age2=item;
           }
       });
       picker.show();

   }

    private void initAddress(String data){
        ArrayList<Province> provinces = new ArrayList<>();
        List<Province> list = new Gson().fromJson(data, new TypeToken<List<Province>>(){}.getType());
        provinces.addAll(list);
        picker = new AddressPicker(this, provinces);
        // Hiding the county column means picks fill only province and city; tv_area is never set
        // here.
        picker.setHideCounty(true);
        picker.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
        picker.setTopLineColor(ContextCompat.getColor(this,R.color.text_dark));
        picker.setCancelTextColor(ContextCompat.getColor(this,R.color.text_dark));
        picker.setSubmitTextColor(ContextCompat.getColor(this,R.color.text_dark));
        picker.setDividerColor(ContextCompat.getColor(this,R.color.text_dark));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Names are joined with no separator for the summary line, while province and city
                // also go to their own views that submit reads.
                tv_address.setText(province.getAreaName()+city.getAreaName());
                tv_province.setText(province.getAreaName());
                tv_city.setText(city.getAreaName());
            }
        });
    }


    public void submit(View v){
        // Under this check nothing is returned and the screen stays open; the dialog is the only
        // outcome.
        if (UserLogic.isGender()&&!UserLogic.isVip()){
            AlertDialogGoBuyVipUtil.AlertDialogImageClickListener alertDialogImageClickListener = new AlertDialogGoBuyVipUtil.AlertDialogImageClickListener() {
                @Override
                public void clickListener(boolean isOk) {
                    // Only the dialog's non-OK result opens the VIP purchase route.
                    if (!isOk) {
                        ARouter.getInstance().build("/hnlf/user/buyVip").navigation();
                    }
                }
            };
            AlertDialogGoBuyVipUtil.showDialog(this, "您还不是会员，不能使用筛选功能，快去开通VIP吧~", "了解VIP特权", alertDialogImageClickListener);
        }else{
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            // Zero encodes the mode as "yes" or "no"; otherwise active, meet and the remaining
            // choice map to "1", "2" and "3", and gift gets its own "is_gift" flag.
            if (id==0){
                if (rdb_active.isChecked()){
                    bundle.putString("active","yes");
                }else{
                    bundle.putString("active","no");
                }
            }else{
                if (rdb_active.isChecked()){
                    bundle.putString("active","1");
                }else if (rdb_meet.isChecked()){
                    bundle.putString("active","2");
                }else{
                    bundle.putString("active","3");
                }
                if (rdb_gift.isChecked()){
                    bundle.putString("is_gift","1");
                }else{
                    bundle.putString("is_gift","0");
                }
            }
            // Girl is "0" and boy "1"; the all-gender choice becomes "2" when id is 0 and an empty
            // string otherwise.
            if (rdb_girl.isChecked()) {
                bundle.putString("gender","0");
            }else{
                if (rdb_boy.isChecked()) {
                    bundle.putString("gender","1");
                }else{
                    if (id==0) {
                        bundle.putString("gender", "2");
                    }else{
                        bundle.putString("gender","");
                    }
                }
            }
            // Taken from the views the address picker fills; "area" is always sent empty.
            bundle.putString("province",tv_province.getText().toString().trim());
            bundle.putString("city",tv_city.getText().toString().trim());
            bundle.putString("area","");
            // Certified "1", not certified "0", neither checked gives an empty string.
            if (rdb_certified.isChecked()){
                bundle.putString("approve","1");
            }else{
                if (rdb_no_certified.isChecked()){
                    bundle.putString("approve","0");
                }else{
                    bundle.putString("approve","");
                }
            }
            // Whatever tv_age shows: a wheel range, a decade range or the no-limit label.
            bundle.putString("age",tv_age.getText().toString().trim());
            // Nearby needs location; with it off, the dialog is shown, no result is set and the
            // activity stays open.
            if (rdb_nearly.isChecked()) {
                if(!GpsUtil.isOPen(this)){
                    dialog=new FullDialog(HomeScreeningActivity.this,R.style.MyDialog);
                    dialog.setContentView(R.layout.gps_dialog);
                    dialog.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings with request code 0.
                            startActivityForResult(intent, 0);
                        }
                    });
                    dialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    // Location is on, so the nearby flag is returned and the screen closes.
                    bundle.putBoolean("nearly",true);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }else{
                // Every non-nearby mode returns false for the flag and closes at once.
                bundle.putBoolean("nearly",false);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }


    /**
     * Created during activity construction on the main thread, so it is bound to the main looper
     * and initAddress runs on the UI thread where the picker may be built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only CHANGE_CONTENT is handled; other codes are ignored.
            switch (message.what) {
                case CHANGE_CONTENT:
                    String content = (String) message.obj;
                    initAddress(content);
                    break;
            }
        }
    };

    // 自定义一个线程
    public class CustomThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Reads the asset off the UI thread, then posts the text rather than touching views
            // here.
            String content = getFromAssets("city.json");
            Message msg = new Message();
            msg.what = CHANGE_CONTENT;
            msg.obj = content;
            handler.sendMessage(msg);
        }
    }

    /**
     * 从asset路径下读取对应文件转String输出
     */
    private String getFromAssets(String fileName) {
        // Stays empty if opening or reading fails, since the exception is only printed.
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // Lines are appended with their line breaks dropped, which JSON parsing tolerates.
            while ((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same canonical class name, so the analytics
        // page span matches the time the screen is in the foreground.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
