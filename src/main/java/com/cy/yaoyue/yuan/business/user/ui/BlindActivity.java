/*
 * Screen that publishes a blind-date invitation. Its 41 rows and the message field are read by
 * index through the parallel KEYS and VIEWS arrays. submit checks the first REQUIRED rows and the
 * message, then sends every row as one POST. Five rows are filled by a separate label-picker
 * screen instead of typing. multiSelect starts that screen with a request code of
 * MULTI_SELECT_CODE plus the picker id, and onActivityResult subtracts it again to find the row in
 * LABELS. The arrays must therefore keep their order and lengths in step.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.R;
import com.cy.yaoyue.yuan.basic.BaseActivity;
import com.cy.yaoyue.yuan.tools.utils.ClickUtil;
import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.cy.yaoyue.yuan.tools.utils.ToastUtil;
import com.cy.yaoyue.yuan.views.appbar.TitleBar;
import com.cy.yaoyue.yuan.views.appbar.ToolBar;
import com.hyphenate.easeui.utils.custom.ProgressDialogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * 发布相亲：本人资料、更多资料、择偶要求和寄语，以主题 "4" 发到 ReleaseInvite
 */
@Route(path = "/hnlf/user/blind", extras = 1)
public class BlindActivity extends BaseActivity {
    /**
     * The label picker's id (0–4, the android:tag of its row) is added to this request code.
     */
    private static final int MULTI_SELECT_CODE = 40;
    /**
     * The first REQUIRED views are the rows SignUpBlindActivity always shows, so they need a value.
     * Their hint is the toast when empty.
     */
    private static final int REQUIRED = 14;
    /**
     * ReleaseInvite parameters, sent with the text of the view at the same index of VIEWS.
     */
    private static final String[] KEYS = {"is_married", "is_parents_alive", "is_only_child", "family", "kokkedal",
            "stature", "weight", "income", "schooling", "love_story", "is_marriage", "is_children", "drink",
            "health_appraise", "zodiac", "constellation", "blood_type", "ethnic", "religion", "g_spe", "driving",
            "smoking", "nature", "is_heredity", "exercise", "exp_travel", "hob_int", "house_worth", "loans_ratio",
            "is_hor_marr", "car", "per_ass", "cen", "inc", "edu", "his", "hou", "wwc", "cz", "sta", "wei"};
    /**
     * Same length (41) and order as KEYS: VIEWS[i] supplies the value for KEYS[i], and the first
     * REQUIRED entries are the validated ones. Picker rows such as tv_drinking are plain
     * TextViews, which is why all rows are read as TextView.
     */
    private static final int[] VIEWS = {R.id.edt_married, R.id.edt_parents, R.id.edt_only, R.id.edt_registration,
            R.id.edt_now_in, R.id.edt_height, R.id.edt_weight, R.id.edt_income, R.id.edt_school, R.id.edt_love,
            R.id.edt_marriage, R.id.edt_children, R.id.tv_drinking, R.id.edt_health, R.id.edt_animal_sign,
            R.id.edt_constellation, R.id.edt_blood_type, R.id.edt_national, R.id.edt_religious, R.id.edt_professional,
            R.id.edt_hand, R.id.edt_smoking, R.id.tv_character, R.id.edt_defects, R.id.edt_movement, R.id.tv_tourism,
            R.id.tv_interest, R.id.edt_estate, R.id.edt_loan, R.id.edt_fate, R.id.edt_car, R.id.edt_other_assets,
            R.id.edt_blind_residence, R.id.edt_blind_income, R.id.edt_blind_school, R.id.edt_blind_marriage,
            R.id.edt_blind_housing, R.id.edt_blind_children, R.id.tv_blind_animal_sign, R.id.edt_blind_height,
            R.id.edt_blind_weight};
    /**
     * Views filled by the label picker, by its id: 饮酒, 性格, 旅游经历, 兴趣爱好, 择偶属相.
     */
    private static final int[] LABELS = {R.id.tv_drinking, R.id.tv_character, R.id.tv_tourism, R.id.tv_interest,
            R.id.tv_blind_animal_sign};
    /**
     * The message body. It is checked separately from the rows and sent as "content".
     */
    private EditText edt_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind);
        ToolBar toolBar = findViewById(R.id.toolBar);
        // The toolbar's publish action calls the same submit method, passing the toolbar's view.
        toolBar.addAction(new TitleBar.TextAction("发布") {
            @Override
            public void performAction(View view) {
                submit(view);
            }
        });
        edt_content = findViewById(R.id.edt_content);
    }

    public void multiSelect(View view) {//标签
        // The tag must be a String holding a number. A missing or non-numeric tag throws here.
        // Example: tag "3" starts the picker with request code 43, and its result later fills
        // LABELS[3].
        int id = Integer.parseInt((String) view.getTag());
        ARouter.getInstance().build("/hnlf/user/multiSelect").withInt("id", id).navigation(this, MULTI_SELECT_CODE + id);
    }

    public void submit(View view) {
        // Stops at the first empty required row in VIEWS order and toasts that row's hint. Only
        // one missing field is reported per tap.
        for (int i = 0; i < REQUIRED; i++) {
            TextView textView = findViewById(VIEWS[i]);
            if (TextUtil.isEmpty(textView.getText().toString().trim())) {
                ToastUtil.toast(textView.getHint().toString());
                return;
            }
        }
        if (TextUtil.isEmpty(edt_content.getText().toString().trim())) {
            ToastUtil.toast("请输入寄语");
            return;
        }
        // Runs only after validation passes, so an incomplete form still gets its toast on every
        // tap.
        if (ClickUtil.isFastClick())
            return;
        ProgressDialogUtils.showDialog(this);
        // themeId is fixed at "4" for this form, and the message is trimmed before sending.
        PostRequest<String> request = OkGo.<String>post("https://api.example/api/Invite/ReleaseInvite")
                .params("themeId", "4")
                .params("content", edt_content.getText().toString().trim());
        // Every key is sent, optional rows included; a blank row goes as its trimmed text. The
        // loop is bounded by KEYS.length, so VIEWS must have at least as many entries.
        for (int i = 0; i < KEYS.length; i++) {
            request.params(KEYS[i], ((TextView) findViewById(VIEWS[i])).getText().toString().trim());
        }
        // The response is handled by IssuedInvitationActivity.ReleaseCallback, which is given this
        // activity.
        request.execute(new IssuedInvitationActivity.ReleaseCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes the row, so a cancelled picker leaves the previous text in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            // Reverses the offset added in multiSelect. For example, request code 44 becomes
            // LABELS[4], the partner zodiac row, and its text is replaced by the picker's
            // "content" extra.
            TextView textView = findViewById(LABELS[requestCode - MULTI_SELECT_CODE]);
            textView.setText(data.getExtras().getString("content"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the page with the same canonical class name, so analytics can pair the
        // start and end of each visit.
        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
