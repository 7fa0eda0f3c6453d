/*
 * Robolectric tests of the album preview screen, opened through its ARouter path and built from
 * the intent that navigation started. deleteAction searches the view tree depth-first for the
 * first ImageView showing the delete icon, since the title bar's action has no id. One test pages
 * to the second of two photos, deletes it after the confirm dialog and checks that only the first
 * remains on the server. The other shows that an empty album, labelled 1/0, opens no confirm
 * dialog and does not close.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewPictureActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** The title bar's delete action (an icon without id). */
    private static View deleteAction(View root) {
        // The null check skips ImageViews without an image before their resource is compared with
        // the delete icon.
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null && Dyn.image(root) == R.mipmap.icon_delete) return root;
        // The loop condition checks instanceof on each pass, so a leaf view ends the search and
        // returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = deleteAction(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pagesThroughTheAlbumAndDeletesTheShownPhoto() {
        Dyn.login("13900000801");
        Dyn.call("User/PhotoAdd", "url", "one.png,two.png");
        // The first photo's url is kept so the end of the test can prove the other one was
        // deleted.
        String first = Dyn.call("User/PhotoList").getAsJsonObject("data").getAsJsonArray("info").get(0).getAsJsonObject().get("url").getAsString();
        // no screen of the app opens this route
        ARouter.getInstance().build("/hnlf/user/PreviewPicture").navigation();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, Me.started()).setup().get();
        View window = preview.getWindow().getDecorView();
        // The pager label reads position/total, e.g. 1/2 on the first of two photos.
        Me.waitFor(() -> Dyn.text(window, "1/2") != null);
        ((ViewPager) preview.findViewById(R.id.viewPager)).setCurrentItem(1);
        Me.waitFor(() -> Dyn.text(window, "2/2") != null);

        // The delete acts on the page shown, here the second photo.
        deleteAction(window).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Me.waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        JsonArray left = Dyn.call("User/PhotoList").getAsJsonObject("data").getAsJsonArray("info");
        assertEquals(1, left.size());
        assertEquals(first, left.get(0).getAsJsonObject().get("url").getAsString());
    }
    @Test
    public void anEmptyAlbumHasNothingToDelete() {
        Dyn.login("13900000811");
        ARouter.getInstance().build("/hnlf/user/PreviewPicture").navigation();
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, Me.started()).setup().get();
        View window = preview.getWindow().getDecorView();
        // With no photos the label reads 1/0: first page of zero.
        Me.waitFor(() -> Dyn.text(window, "1/0") != null);
        deleteAction(window).performClick();
        // Nothing to delete means the tap must not open the AlertDialog confirmation.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(preview.isFinishing());
    }
}
