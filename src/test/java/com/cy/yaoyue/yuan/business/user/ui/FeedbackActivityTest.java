/*
 * Robolectric tests for the feedback screen. The screen serves plain feedback and, with the
 * "isreport" extra and a user id, a report on another user. Each test signs in, drives the screen
 * through its views and checks the latest toast or the request text recorded in the backend log.
 * Pictures are chosen by answering the activity the screen starts for a result. One test checks
 * that a picture that fails to upload shows an error, and that the same form can then be sent with
 * a new pick. Another checks that storage denied for good is not requested again.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.cy.yaoyue.person.Me.text;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void feedbackFromTheSettingsIsSent() {
        Me.signIn(1, "小明");
        Robolectric.buildActivity(SettingActivity.class).setup().get().feedBack(null);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, Me.started()).setup().get();
        // Submitting while the content field is empty only produces the prompt toast checked next.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());

        ((TextView) feedback.findViewById(R.id.edt_content)).setText("希望增加夜间模式");
        // The counter shows the typed length over the limit. The eight-character text gives 8/200.
        assertEquals("8/200", text(feedback, R.id.tv_count));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous. The screen finishing marks the end of the request, after
        // which the success toast is checked.
        Me.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportWithItsTypeAndAPictureIsSent() {
        // Storage is granted up front, so tapping a picture slot goes to the picker instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OauthTokenRec other = Me.user(Me.phone(), 0, "小红");
        Me.signIn(1, "小明");
        // The report intent carries the report flag and the target's id, read from the other
        // account's token record.
        Intent report = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("isreport", true).putExtra("id", other.getData().getUserinfo().getId());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, report).setup().get();
        ((TextView) feedback.findViewById(R.id.edt_content)).setText("发广告");
        // A report with content but no type chosen is refused with a toast.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());

        // The click is repeated inside the wait because the type dialog may only appear after its
        // list loads. The wait ends once a dialog is showing.
        Me.waitFor(() -> {
            feedback.findViewById(R.id.tv_feed_back_type).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The test expects position 1 of the type list to be the advertising-harassment type,
        // which then fills the type field.
        types.performItemClick(null, 1, 1);
        assertEquals("广告骚扰", text(feedback, R.id.tv_feed_back_type));
        feedback.findViewById(R.id.img_add1).performClick();
        Me.pickPicture(feedback);
        feedback.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(feedback::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aFailedPictureIsToldAndTheFeedbackCanBeSentAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The log marker joins the upload prefix with the signed-in user's id, so each upload by
        // this user adds one occurrence of it.
        String uploads = "upload yaoyue" + Me.signIn(1, "小刚").getData().getUserinfo().getId();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        String words = "截图在这里" + Me.phone();
        ((TextView) feedback.findViewById(R.id.edt_content)).setText(words);
        feedback.findViewById(R.id.img_add1).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Me.pictures(feedback, "a.png", "b.png"));
        new File(feedback.getCacheDir(), "b.png").delete(); // gone from the device after it was picked
        // split with limit -1 keeps trailing empty pieces, so the piece count is always the number
        // of occurrences plus one, even when the marker ends the log. Comparing counts before and
        // after therefore counts new uploads.
        int before = Me.backendLog().split(uploads, -1).length;
        feedback.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(() -> "上传图片失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        Me.waitFor(() -> Me.backendLog().split(uploads, -1).length == before + 1); // the other one is uploaded
        // The wait is on wall-clock time because no view change marks this moment.
        long settled = System.currentTimeMillis() + 500;
        Me.waitFor(() -> System.currentTimeMillis() > settled); // and its answer reaches the screen

        // The second pick uses a different add slot and asks for the same two names again.
        feedback.findViewById(R.id.img_add3).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Me.pictures(feedback, "a.png", "b.png"));
        feedback.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(feedback::isFinishing);
        // The recorded feedback request is cut between its url key and the closing brace, with the
        // brace escaped for the regex. Two comma-separated entries mean the resend carried exactly
        // two pictures.
        String sent = Me.backendLog().split("User/Feedback \\{content=" + words + ", url=")[1].split("}")[0];
        assertEquals(2, sent.split(",").length);
    }

    @Test
    public void storageRefusedForGoodIsNotAskedForAgain() {
        Me.signIn(1, "小强");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.img_add1).performClick();
        // The permission request made by the click is kept so it can be compared by identity after
        // the denial.
        Object asked = shadowOf(feedback).getLastRequestedPermission();
        feedback.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // If the last requested permission is still the same object, no new request was made after
        // both storage permissions were denied.
        assertSame(asked, shadowOf(feedback).getLastRequestedPermission());
        assertEquals("需要您的存储权限!", ShadowToast.getTextOfLatestToast());
    }
}
