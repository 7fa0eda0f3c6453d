/*
 * Tests the video and voice chat setting screen. open builds the activity and waits until the
 * llDatas list holds one row. drawn reads, through Robolectric's shadow, the resource id an
 * ImageView's drawable was created from, so the tests can check switch and selection icons. A user
 * with no avatar is sent to the profile by the switch. A certified user turns video chat on, the
 * first level is then selected, and the second level is refused with a dialog and stays unchecked.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoVoiceChatSettingActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static LinearLayout open() {
        VideoVoiceChatSettingActivity activity = Robolectric.buildActivity(VideoVoiceChatSettingActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.llDatas);
        Me.waitFor(() -> rows.getChildCount() == 1);
        return rows;
    }

    private static int drawn(View row, int id) {
        // Works only for drawables created from a resource id, which the checked icons are.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutAvatarTheSwitchSendsToTheProfile() {
        // The user signed in here has no avatar, so the switch shows the cue to upload one first.
        Me.signIn(0, "小红");
        LinearLayout rows = open();
        rows.findViewById(R.id.ivSwitch).performClick();
        TextView cue = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertEquals("请先完善个人资料（上传头像）", cue.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn).performClick();
        assertEquals(InformationActivity.class.getName(), Me.started().getComponent().getClassName());
    }

    @Test
    public void certifiedUserTurnsVideoChatOnAtTheFirstLevelOnly() {
        Me.signInCertified("小红");
        LinearLayout rows = open();
        View row = rows.getChildAt(0);
        assertEquals(R.mipmap.switch_button_uncheck, drawn(row, R.id.ivSwitch));

        row.findViewById(R.id.ivSwitch).performClick();
        // The row is looked up again on each poll, so the check still holds if the list rebuilds
        // its row after the switch.
        Me.waitFor(() -> drawn(rows.getChildAt(0), R.id.ivSwitch) == R.mipmap.switch_button_check);
        LinearLayout levels = rows.getChildAt(0).findViewById(R.id.llLevels);
        assertEquals(R.mipmap.checked, drawn(levels.getChildAt(0), R.id.ivSelect));

        levels.getChildAt(1).performClick();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // Choosing the second level brings up a dialog about call duration, and that level's icon
        // stays unchecked.
        assertEquals("您通话时长不符合规定时长，您还不能选择", content.getText().toString());
        assertEquals(R.mipmap.uncheck, drawn(levels.getChildAt(1), R.id.ivSelect));
    }
}
