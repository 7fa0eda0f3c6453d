/*
 * Lets the user turn labels on or off within groups and returns the changes to the caller.
 * initData posts to the label endpoint, and conver copies each returned group into data. It keeps
 * each label's loaded state in checked and its live state in is_checked, and seeds a per-group
 * count in groups. MyAdapter draws one row per group with a flexbox of toggle labels; their
 * listeners update is_checked and groups and allow at most three per group. The toolbar's save
 * action runs submit, which compares checked with is_checked and returns the added and removed ids
 * through setResult before finishing.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.NetworkUtil;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.LabelRec;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.MyCheckBox;
import com.cy.yaoyue.yuan.views.MyDividerItemDecoration;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/hnlf/user/label", extras = 1)
public class LabelActivity extends BaseActivity {
    private MyAdapter adapter;
    /**
     * Rows for the adapter, one per group; conver appends to it and never clears it, and both the
     * adapter and submit read it by index.
     */
    private List<LabelRec.DataBean> data = new ArrayList<>();
    /**
     * Maps a row (group) index to how many labels the listeners have turned on in that group.
     * conver starts every group that has labels at the number of its saved ("1") labels.
     */
    private Map<Integer, Integer> groups = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        // initView must run first because it creates adapter, which conver notifies once the label
        // request returns.
        initView();
        initData();
    }

    /**
     * Reports only labels whose current state (is_checked) differs from the state they were loaded
     * with (checked). Labels left as they were appear in no list and no count.
     */
    private void submit() {
        //当前请求的标签
        ArrayList<String> labels = new ArrayList<>();
        //要删除的标签集合
        ArrayList<Integer> delList = new ArrayList<>();
        //要添加的标签集合
        ArrayList<Integer> addList = new ArrayList<>();
        //添加标签的数量
        int addCount = 0;
        //label标签数量
        int labelCount = 0;
        //删除标签数量
        int delCount = 0;
        // Example: three labels turned on and one turned off across groups gives addCount=3,
        // labelCount=3, delCount=1, with three names in label. With five turned on, addCount=5 but
        // labelCount stays 3.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getLevel().size(); j++) {
                // A label turned on and then back off ends where it started, so it reports
                // nothing.
                if (!data.get(i).getLevel().get(j).getChecked().equals(data.get(i).getLevel().get(j).getIs_checked())) {
                    if (data.get(i).getLevel().get(j).getIs_checked().equals("1")) {
                        addList.add(Integer.valueOf(data.get(i).getLevel().get(j).getId()));
                        addCount++;
                        // Names are taken in group order, then label order, so the first three
                        // additions found are the ones kept; addList still holds every addition.
                        if (labelCount < 3) {
                            labels.add(data.get(i).getLevel().get(j).getLabel_name());
                            labelCount++;
                        }
                    } else {
                        delList.add(Integer.valueOf(data.get(i).getLevel().get(j).getId()));
                        delCount++;
                    }
                }
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Keys a, c and d carry the added count, the count of names in label and the removed
        // count, next to the three lists below.
        bundle.putInt("a", addCount);
        bundle.putInt("c", labelCount);
        bundle.putInt("d", delCount);
        bundle.putStringArrayList("label", labels);
        bundle.putIntegerArrayList("delList", delList);
        bundle.putIntegerArrayList("addList", addList);
        intent.putExtras(bundle);
        // RESULT_OK is sent on every save, even when nothing changed; then the counts are zero and
        // the lists empty.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Loads the label groups. With no network it shows a toast and returns without a request, so
     * the list stays empty.
     */
    private void initData() {
        //  判断网络
        boolean network = NetworkUtil.isNetworkAvailable(this);
        if (!network) {
            ToastUtil.toast(R.string.network_anomalies);
            return;
        }
        // The dialog is dismissed in both onSuccess and onError, so each finished request closes
        // it.
        ProgressDialogUtils.showDialog(this);
        OkGo.<String>post("https://api.example/api/User/GetLabel")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        Gson gson = new Gson();
                        LabelRec rec = gson.fromJson(response.body(), LabelRec.class);
                        // Any code other than 200 leaves data unchanged and shows nothing.
                        if (rec.getCode() == 200) {
                            conver(rec.getData());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ProgressDialogUtils.dismssDialog();
                        super.onError(response);
                    }
                });
    }

    /**
     * Copies each group and label into fresh beans and sets both checked and is_checked from the
     * server's is_checked, so submit starts with no differences. It also sets group on each label
     * to its index within the group.
     */
    private void conver(List<LabelRec.DataBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            List<LabelRec.DataBean.LevelBean> levelList = dataList.get(i).getLevel();
            LabelRec.DataBean dataBean = new LabelRec.DataBean();
            dataBean.setId(dataList.get(i).getId());
            dataBean.setLabel_name(dataList.get(i).getLabel_name());
            for (int j = 0; j < dataList.get(i).getLevel().size(); j++) {
                LabelRec.DataBean.LevelBean levelBean = new LabelRec.DataBean.LevelBean();
                levelBean.setId(levelList.get(j).getId());
                levelBean.setLabel_name(levelList.get(j).getLabel_name());
                levelBean.setIs_checked(levelList.get(j).getIs_checked());
                levelBean.setChecked(levelList.get(j).getIs_checked());
                levelBean.setGroup(j);
                // The j == 0 case resets the group's entry first, so groups.get(i) is read only
                // after it was stored. For example, states 1, 0, 1 give 1, 1, 2. A group with no
                // labels gets no entry.
                groups.put(i, (j == 0 ? 0 : groups.get(i)) + (levelBean.getIs_checked().equals("1") ? 1 : 0));
                dataBean.getLevel().add(levelBean);
            }
            data.add(dataBean);
        }
        // Redraws every row once all groups are appended.
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires the save action to submit and sets up the group list; passing manager.getOrientation()
     * makes the divider follow the list's direction.
     */
    private void initView() {
        ToolBar toolBar = (ToolBar) findViewById(R.id.toolBar);
        toolBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //分隔线
        MyDividerItemDecoration decor = new MyDividerItemDecoration(this,
                manager.getOrientation(), false);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_horizontal);
        decor.setDrawable(drawable);
        recyclerView.addItemDecoration(decor);
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows one row per entry in data: the group name, then its labels as checkboxes in a flexbox.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_recycler_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            LabelRec.DataBean dataBean = data.get(position);
            List<LabelRec.DataBean.LevelBean> levelList = dataBean.getLevel();
            holder.tv_label_name.setText(dataBean.getLabel_name());
            holder.flex_box.removeAllViews();
            for (int j = 0; j < dataBean.getLevel().size(); j++) {
                MyCheckBox myCheckBox = buildLabel(levelList.get(j));
                myCheckBox.setP(position);
                myCheckBox.setI(j);
                // A saved label shows checked before its listener is attached, so its count is not moved again.
                myCheckBox.setChecked(levelList.get(j).getIs_checked().equals("1"));
                myCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The count is unboxed below; this row has labels, so conver stored an
                        // entry for it.
                        Integer count = groups.get(position);
                        if (isChecked) {
                            // Caps a group at three labels turned on: with count 2 a tap raises it
                            // to 3, and with count 3 the tap goes to the branch below.
                            if (count < 3) {
                                groups.put(position, ++count);
                                myCheckBox.setChecked(true);
                                data.get(myCheckBox.getP()).getLevel().get(myCheckBox.getI()).setIs_checked("1");
                                myCheckBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_black);
                                myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_white));
                            } else {
                                myCheckBox.setChecked(false);
                                data.get(myCheckBox.getP()).getLevel().get(myCheckBox.getI()).setIs_checked("0");
                                myCheckBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);
                                myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_grey));
                            }
                        } else {
                            // The guard keeps a group's count from going below zero.
                            if (count > 0) {
                                groups.put(position, --count);
                            }
                            myCheckBox.setChecked(false);
                            data.get(myCheckBox.getP()).getLevel().get(myCheckBox.getI()).setIs_checked("0");
                            myCheckBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);
                            myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_grey));
                        }
                    }
                });
                holder.flex_box.addView(myCheckBox);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Creates one label view styled by its loaded state: black background with white text when
         * is_checked is "1", white with grey text otherwise. It is fixed at 80 by 30 dp, shows one
         * line and centres its text.
         */
        private MyCheckBox buildLabel(LabelRec.DataBean.LevelBean bean) {
            MyCheckBox myCheckBox = new MyCheckBox(LabelActivity.this);
            myCheckBox.setText(bean.getLabel_name());
            if (bean.getIs_checked().equals("0")) {
                myCheckBox.setSelected(false);
            } else {
                myCheckBox.setSelected(true);
            }
            myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_grey));
            myCheckBox.setPadding((int) dpToPx(10), (int) dpToPx(6),
                    (int) dpToPx(10), (int) dpToPx(6));
            myCheckBox.setTextSize((int) dpToPx(4));
            if (bean.getIs_checked().equals("1")) {
                myCheckBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_black);
                myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_white));
            } else {
                myCheckBox.setBackgroundResource(R.drawable.rounded_rectangle_bg_white);
                myCheckBox.setTextColor(ContextCompat.getColor(LabelActivity.this, R.color.text_grey));
            }
            //去掉复选框
            myCheckBox.setButtonDrawable(null);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) dpToPx(80), (int) dpToPx(30));
            myCheckBox.setLayoutParams(layoutParams);
            myCheckBox.setLines(1);
            myCheckBox.setGravity(Gravity.CENTER);
            // getLayoutParams returns the flexbox params set just above, so the cast holds.
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) myCheckBox.getLayoutParams();
            params.setMargins(10, 5, 10, 5);
            myCheckBox.setLayoutParams(params);
            return myCheckBox;
        }

        /**
         * Scales dp by the screen density; at density 3, 10 dp gives 30 px.
         */
        private float dpToPx(float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    getResources().getDisplayMetrics());
        }

        /**
         * Holds the row's group-name text and the flexbox that receives the label checkboxes.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv_label_name;
            FlexboxLayout flex_box;

            public MyHolder(View itemView) {
                super(itemView);
                tv_label_name = (TextView) itemView.findViewById(R.id.tv_label_name);
                flex_box = (FlexboxLayout) itemView.findViewById(R.id.flex_box);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng page tracking under the canonical class name; onPause ends it under the
        // same name, so each start is paired with an end.
        MobclickAgent.onPageStart(getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getCanonicalName());
    }
}
