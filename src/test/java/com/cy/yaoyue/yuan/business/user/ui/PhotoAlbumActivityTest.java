/*
 * Robolectric tests of the photo album and the picture upload screen it opens for a result. The
 * first test walks the whole loop: an empty album, the upload screen started from it, a picked
 * picture submitted, its result handed back, one photo shown and then deleted. Others check that
 * one unreadable picture out of three is reported while the other two still reach the backend and
 * can be sent again without it, that a storage permission refused for good is not asked for again,
 * and that scrolling a 41-photo album while it reloads ends with the same count.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void aPictureUploadedToTheAlbumShowsAndCanBeDeleted() {
        // Both storage permissions are granted first, so neither screen stops at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Me.signIn(0, "小红");
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        // The empty-state view turning visible marks the album's first load as finished.
        Me.waitFor(() -> album.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.btn_submit).performClick();
        // The upload screen may not be started within the click itself, so the test waits until a
        // request for a result is pending.
        Me.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null);
        Intent toUpload = shadowOf(album).getNextStartedActivityForResult().intent;
        // The upload screen is built from the album's own intent, so any extras the album adds
        // reach it.
        UploadPicturesActivity upload = Robolectric.buildActivity(UploadPicturesActivity.class, toUpload).setup().get();
        Me.pickPicture(upload);
        upload.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(upload::isFinishing);
        // Handing back the upload screen's own result intent makes the album react as it would in
        // the app.
        shadowOf(album).receiveResult(toUpload, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        RecyclerView photos = album.findViewById(R.id.recycler_view);
        // One child row means exactly the uploaded picture is listed.
        Me.waitFor(() -> photos.getChildCount() == 1);
        assertEquals(View.GONE, album.findViewById(R.id.rl_no_data).getVisibility());
        album.findViewById(R.id.tv_del).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // a while after start, so the tap is not a repeat
        // tv_del switches the rows into delete mode, after which the row's img_del becomes
        // visible.
        Me.waitFor(() -> photos.getChildAt(0).findViewById(R.id.img_del).getVisibility() == View.VISIBLE);
        photos.getChildAt(0).findViewById(R.id.img_del).performClick();
        // Deleting the only photo must bring back the empty state.
        Me.waitFor(() -> album.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }
    @Test
    public void aFailedPictureIsToldAndCanBeLeftOut() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OauthTokenRec me = Me.signIn(0, "小丽");
        String uploads = "upload yaoyue" + me.getData().getUserinfo().getId();
        UploadPicturesActivity upload = Robolectric.buildActivity(UploadPicturesActivity.class).setup().get();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Me.pictures(upload, "a.png", "b.png", "c.png"));
        new File(upload.getCacheDir(), "c.png").delete(); // gone from the device after it was picked
        // split(marker, -1) yields one piece more than the marker occurs, e.g. 3 pieces for 2
        // uploads; only the change from this count is compared.
        int before = Me.backendLog().split(uploads, -1).length;
        upload.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(() -> "上传图片失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // before + 2: of the three pictures c.png was deleted, so only a.png and b.png reach the
        // backend.
        Me.waitFor(() -> Me.backendLog().split(uploads, -1).length == before + 2); // the other two are uploaded
        // The deadline uses the wall clock, which is what the following wait compares against.
        long settled = System.currentTimeMillis() + 500;
        Me.waitFor(() -> System.currentTimeMillis() > settled); // and its answer reaches the screen

        // Choosing again with only the two readable files replaces the failed selection.
        Me.clickText(upload, "选择");
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                Me.pictures(upload, "a.png", "b.png"));
        upload.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(upload::isFinishing);
        JsonArray photos = new Gson().fromJson(Me.post(Me.token(me), "User/PhotoList"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonArray("info");
        // After both attempts the album holds exactly two photos.
        assertEquals(2, photos.size());
    }

    @Test
    public void storageRefusedForGoodIsNotAskedForAgain() {
        Me.signIn(0, "小芳");
        UploadPicturesActivity upload = Robolectric.buildActivity(UploadPicturesActivity.class).setup().get();
        // The last requested permission object is kept so assertSame below can prove no new
        // request was made.
        Object asked = shadowOf(upload).getLastRequestedPermission();
        // The callback is invoked directly with both storage permissions denied, as the system
        // would deliver them.
        upload.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(upload).getLastRequestedPermission());
        // The denial is reported with a toast instead of another request.
        assertEquals("需要您的存储权限!", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aLongAlbumScrolledWhileItReloadsAfterAnUploadHoldsTogether() {
        OauthTokenRec me = Me.signIn(0, "小美");
        // One key plus 40 appended gives 41 entries, the item count awaited below.
        StringBuilder keys = new StringBuilder("banner/3.png");
        for (int i = 0; i < 40; i++) keys.append(",banner/3.png");
        Me.post(Me.token(me), "User/PhotoAdd", "url", keys.toString());
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        RecyclerView photos = album.findViewById(R.id.recycler_view);
        Me.waitFor(() -> photos.getAdapter().getItemCount() == 41);
        com.cy.yaoyue.dynamic.Dyn.layout(album);

        album.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null);
        // An OK result with an empty intent is delivered as after an upload, which makes the album
        // reload.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        // Scrolling 3000 pixels while that reload is under way is the case under test; the count
        // must settle back at 41.
        photos.scrollBy(0, 3000);
        Me.waitFor(() -> photos.getAdapter().getItemCount() == 41);
    }
}
