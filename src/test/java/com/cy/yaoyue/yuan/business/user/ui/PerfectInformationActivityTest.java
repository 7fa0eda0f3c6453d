/*
 * Robolectric tests of the profile form that follows the gender choice for a newly logged-in
 * phone. The form helper opens the gender screen, taps a gender label by its text and opens the
 * activity that tap started. pickAvatar taps the avatar, picks the second item of the chooser
 * dialog, writes a 40x30 PNG into the cache and returns its file URI as the result. The tests
 * check the validation toasts, the stored profile flag, nickname and gender, where the finished
 * form leads for each gender, and that a failed avatar upload saves nothing. The last test backs
 * out of the gender screen and checks the sign-out.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.main.MainKit;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.ui.MainActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfectInformationActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** Logged in as a new user, on the form the gender choice opens. */
    private PerfectInformationActivity form(String gender) throws Exception {
        Activity genderScreen = MainKit.open(MainKit.loggedIn(MainKit.newPhone()));
        // The tap is matched on the visible label, so passing "男生" or "女生" chooses the gender.
        MainKit.tap(genderScreen.getWindow().getDecorView(), gender);
        // The gender tap starts the form through an intent, so opening that intent is what yields
        // the activity under test.
        return MainKit.open(MainKit.nextStarted());
    }

    /** Picks a photo from the gallery for the avatar (it is cropped on the way back). */
    private void pickAvatar(PerfectInformationActivity form) throws Exception {
        form.findViewById(R.id.ivAvatar).performClick();
        // The chooser is the latest dialog at this point, and its second item starts the activity
        // whose result is faked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvItem1).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument of 100 has no effect; the file only has to
            // hold a decodable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the pending request by its intent, so it must be the one the form
        // started, not a new Intent.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    private static void confirmPicker() {
        // Pickers are confirmed by tapping the "确定" label in the latest dialog's window rather
        // than by view id.
        MainKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void manCompletesProfileAndReachesTheMainScreen() throws Exception {
        PerfectInformationActivity form = form("男生");
        pickAvatar(form);
        ((EditText) form.findViewById(R.id.etNickName)).setText("小明");
        form.findViewById(R.id.tvDate).performClick();
        confirmPicker();
        // the city list loads in the background; until then the date picker is the latest (closed) dialog
        MainKit.waitUntil(() -> {
            form.findViewById(R.id.tvAddress).performClick();
            // Only the address picker can be showing here, since the date picker was dismissed by
            // its confirm.
            return ShadowDialog.getLatestDialog().isShowing();
        });
        confirmPicker();
        // The province, city and district names are joined with no separator in the address field.
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.tvAddress)).getText().toString());
        MainKit.tap(form.getWindow().getDecorView(), "完成");

        // Finishing completes asynchronously, so the test waits for a dialog carrying tvBtn before
        // reading any saved state.
        MainKit.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn) != null);
        // Is_info is a string: "1" once the profile is saved, while the failed-upload test expects
        // it to stay "0".
        assertEquals("1", UserLogic.getOauthTokenRec().getData().getUserinfo().getIs_info());
        String stored = MainKit.api("User/index");
        // The message argument prints the whole response when either the nickname or the avatar
        // address is missing from it.
        assertTrue(stored, stored.contains("\"nickname\":\"小明\"") && stored.contains("http://static.example/yaoyue"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn).performClick();
        // In the man's flow the dialog's button leads to the main screen; the woman's flow below
        // goes straight to certification with no dialog.
        assertEquals(MainActivity.class.getName(), MainKit.nextStarted().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void womanCompletesPlainProfileThenGoesToCertification() throws Exception {
        PerfectInformationActivity form = form("女生");
        // The gender field is read directly; choosing "女生" leaves it at 0.
        assertEquals(0, form.gender);
        MainKit.tap(form.getWindow().getDecorView(), "完成");
        // With every field still empty, the avatar is the first thing rejected.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(form);
        ((EditText) form.findViewById(R.id.etNickName)).setText("!!!");
        ((TextView) form.findViewById(R.id.tvDate)).setText("2000-01-01");
        ((TextView) form.findViewById(R.id.tvAddress)).setText("北京市北京市东城区");
        MainKit.tap(form.getWindow().getDecorView(), "完成");
        // Date and address are set as plain text so no pickers are needed; the nickname "!!!" is
        // then the only field left to reject.
        assertEquals("昵称不可输入特殊字符", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etNickName)).setText("小红");
        MainKit.tap(form.getWindow().getDecorView(), "完成");
        Intent next = MainKit.nextStarted();
        assertEquals(ConfirmedActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing id extra fail the check rather than pass as 0.
        assertEquals(1, next.getIntExtra("id", -1));
        // Unlike Is_info, getGender() gives an int, and the saved value matches the form's 0.
        assertEquals(0, UserLogic.getOauthTokenRec().getData().getUserinfo().getGender());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFailedAvatarUploadSavesNoProfile() throws Exception {
        PerfectInformationActivity form = form("女生");
        pickAvatar(form);
        ((EditText) form.findViewById(R.id.etNickName)).setText("小红");
        ((TextView) form.findViewById(R.id.tvDate)).setText("2000-01-01");
        ((TextView) form.findViewById(R.id.tvAddress)).setText("北京市北京市东城区");
        // the cropped picture is gone by the time it is sent, so its upload fails
        Field avatar = PerfectInformationActivity.class.getDeclaredField("realPath");
        // realPath is private, so reflection is how the test reaches the cropped file.
        avatar.setAccessible(true);
        // delete() returning true proves the crop had written a file at that path before
        // submitting.
        assertTrue(new File((String) avatar.get(form)).delete());
        MainKit.tap(form.getWindow().getDecorView(), "完成");
        // showedToast looks through all toasts shown, so a later toast cannot hide this one.
        MainKit.waitUntil(() -> ShadowToast.showedToast("上传头像失败，请稍后再试"));
        assertFalse(form.isFinishing());
        // Is_info still "0" shows the profile was not saved after the failed upload, and the form
        // stays open.
        assertEquals("0", UserLogic.getOauthTokenRec().getData().getUserinfo().getIs_info());
    }

    @Test
    public void leavingTheGenderChoiceSignsOut() throws Exception {
        String phone = MainKit.newPhone();
        Activity genderScreen = MainKit.open(MainKit.loggedIn(phone));
        // Backing out of the gender screen asks for confirmation instead of leaving at once.
        genderScreen.findViewById(R.id.ivBack).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("好不容易填写了这么多资料，您确定要现在离开我吗？", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        // tvItem1 in this dialog confirms leaving.
        ask.findViewById(R.id.tvItem1).performClick();
        Intent login = MainKit.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signing out also ends the chat client's session, so it has no current user afterwards.
        assertNull(EMClient.getInstance().getCurrentUser());
        assertFalse(UserLogic.isLand());
        assertTrue(genderScreen.isFinishing());
        // the login screen offers the last phone again
        assertEquals(phone, ((TextView) MainKit.open(login).findViewById(R.id.username)).getText().toString());
    }
}
