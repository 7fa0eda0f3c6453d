/*
 * Robolectric tests for the profile editing screen and the label picker it launches. openProfile
 * stores an address list and waits until the phone field is filled. labelRow waits until a label
 * group's row is laid out, then returns its chip container. The tests pick a height, labels or a
 * camera avatar, submit, and then reopen the profile or query the backend to confirm the values
 * were kept. The label tests check the limit of three chips per group and the add and delete lists
 * the picker returns, counting labels saved earlier.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.cy.yaoyue.person.Me.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static InformationActivity openProfile() {
        // the address list the app keeps after its first read of city.json
        SharedInfo.getInstance().saveValue("adderss", "[{\"areaName\":\"广东省\",\"cities\":[{\"areaName\":\"深圳市\",\"counties\":[{\"areaName\":\"南山区\"}]}]}]");
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // A non-empty phone field is the sign that the profile has loaded. Reading other fields
        // before then could see empty values.
        Me.waitFor(() -> text(info, R.id.tv_phone).length() > 0);
        return info;
    }

    private static ViewGroup labelRow(LabelActivity label, int group) {
        RecyclerView rows = label.findViewById(R.id.recycler_view);
        // Rows exist only after a layout pass, so findViewByPosition returns null until the
        // group's row is laid out.
        Me.waitFor(() -> rows.getLayoutManager().findViewByPosition(group) != null);
        return rows.getLayoutManager().findViewByPosition(group).findViewById(R.id.flex_box);
    }

    @Test
    public void heightAndLabelsPickedOnTheProfileAreSaved() {
        Me.signIn(0, "小红");
        InformationActivity info = openProfile();
        assertEquals("小红", text(info, R.id.cet_nice_name));
        assertEquals("女", text(info, R.id.tv_sex));

        // The height dialog is confirmed without scrolling, so its first shown value is taken. The
        // test expects that value to be 175.
        info.heightClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("175", text(info, R.id.tv_height));

        info.labelClick(null);
        // peek leaves the started intent queued, so the get on the next line still receives it.
        Me.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent toLabels = shadowOf(info).getNextStartedActivityForResult().intent;
        // The label activity is built from the exact intent the profile started. Its result is
        // returned through receiveResult with that same intent, so the profile matches it to its
        // request.
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class, toLabels).setup().get();
        ViewGroup chips = labelRow(label, 1);
        // Chips 0 and 3 of group 1 are expected to be the two labels asserted below, which are
        // joined with a comma.
        chips.getChildAt(0).performClick();
        chips.getChildAt(3).performClick();
        Me.clickText(label, "保存");
        shadowOf(info).receiveResult(toLabels, Activity.RESULT_OK, shadowOf(label).getResultIntent());
        assertEquals("电影,美食", text(info, R.id.tv_label));

        // After submitting, the screen must finish with RESULT_OK. A new profile screen then shows
        // the same height and labels only if they were saved.
        info.submit(null);
        Me.waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        InformationActivity again = openProfile();
        assertEquals("175", text(again, R.id.tv_height));
        assertEquals("电影,美食", text(again, R.id.tv_label));
    }

    @Test
    public void aCroppedCameraPhotoIsUploadedAsTheAvatar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        OauthTokenRec me = Me.signIn(0, "小红");
        InformationActivity info = openProfile();
        // The avatar handler is called with a null view. Item 0 of its chooser is the camera path,
        // which needs the CAMERA permission granted above.
        info.userHead(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
        // The capture result hands back a 40 by 40 bitmap under the "data" extra.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));

        info.submit(null);
        Me.waitFor(info::isFinishing);
        // The profile index is read back with this user's token. It must now hold an avatar url on
        // the static file host, which shows the photo was uploaded on submit.
        assertTrue(Me.post(Me.token(me), "User/index").contains("\"url\":\"http://static.example/yaoyue"));
    }

    @Test
    public void aLabelGroupKeepsAtMostThree() {
        Me.signIn(1, "小明");
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        ViewGroup chips = labelRow(label, 0);
        // Five clicks on chips 0 to 4 with a limit of three: the first three check chips 0 to 2,
        // and the fourth and fifth are refused, so chips 3 and 4 stay unchecked.
        for (int i = 0; i < 5; i++) chips.getChildAt(i).performClick();
        assertTrue(((CheckBox) chips.getChildAt(2)).isChecked());
        assertFalse(((CheckBox) chips.getChildAt(3)).isChecked());
        assertFalse(((CheckBox) chips.getChildAt(4)).isChecked());

        // Unchecking chip 0 frees a place, so chip 3 can then be checked, leaving chips 2, 3 and 4
        // selected.
        chips.getChildAt(0).performClick();
        chips.getChildAt(3).performClick();
        Me.clickText(label, "保存");
        Bundle result = shadowOf(label).getResultIntent().getExtras();
        // "a" holds the selected count of 3, and addList holds one entry for each of the three
        // checked chips.
        assertEquals(3, result.getInt("a"));
        assertEquals(Arrays.asList(2, 3, 4), result.getIntegerArrayList("addList"));
    }

    @Test
    public void labelsSavedEarlierCountTowardTheirGroupsThree() {
        Me.signIn(1, "小明");
        InformationActivity info = openProfile();
        info.labelClick(null);
        Me.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent toLabels = shadowOf(info).getNextStartedActivityForResult().intent;
        LabelActivity first = Robolectric.buildActivity(LabelActivity.class, toLabels).setup().get();
        // Two labels of group 0 are saved through the profile so that a later picker sees them.
        labelRow(first, 0).getChildAt(0).performClick();
        labelRow(first, 0).getChildAt(1).performClick();
        Me.clickText(first, "保存");
        shadowOf(info).receiveResult(toLabels, Activity.RESULT_OK, shadowOf(first).getResultIntent());
        info.submit(null);
        Me.waitFor(info::isFinishing);

        // This picker is opened without the profile's intent, yet it shows the saved chip 1 as
        // checked.
        LabelActivity next = Robolectric.buildActivity(LabelActivity.class).setup().get();
        ViewGroup chips = labelRow(next, 0);
        assertTrue(((CheckBox) chips.getChildAt(1)).isChecked());
        // With the two saved labels counted, chip 2 makes three and chip 3 is refused.
        chips.getChildAt(2).performClick();
        chips.getChildAt(3).performClick();
        assertTrue(((CheckBox) chips.getChildAt(2)).isChecked());
        assertFalse(((CheckBox) chips.getChildAt(3)).isChecked());
        // Unchecking the saved chip 0 leaves one addition and one removal. The result lists one
        // entry each in addList and delList, while the kept chip 1 appears in neither.
        chips.getChildAt(0).performClick();
        Me.clickText(next, "保存");
        Bundle result = shadowOf(next).getResultIntent().getExtras();
        assertEquals(Arrays.asList(3), result.getIntegerArrayList("addList"));
        assertEquals(Arrays.asList(1), result.getIntegerArrayList("delList"));
    }
}
