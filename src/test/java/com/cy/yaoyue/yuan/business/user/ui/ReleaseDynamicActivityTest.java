/*
 * Robolectric tests of posting to the feed: each test logs in, shows the feed, taps its post
 * button and builds the release screen from Me.started(), then sets the description.
 * Burn-after-reading pictures and a video are picked and posted, then read back as the newest post
 * to check its type, its media list and each item's isBurn flag. Two more tests cover an empty
 * description and a storage permission refused for good. Storage is granted before every test, so
 * the refusing test denies it again itself.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Before
    public void storageGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From the feed's post button to the release screen, as the user goes. */
    private ReleaseDynamicActivity open(FragmentActivity feed, String content) {
        feed.findViewById(R.id.img_issue_dynamic).performClick();
        // Building from Me.started() after the tap keeps whatever extras the feed put in the
        // intent.
        ReleaseDynamicActivity release = Robolectric.buildActivity(ReleaseDynamicActivity.class, Me.started()).setup().get();
        ((EditText) release.findViewById(R.id.edt_content)).setText(content);
        return release;
    }

    @Test
    public void burnPicturesAreUploadedAndPosted() {
        Dyn.login("13900000201");
        FragmentActivity feed = Dyn.showFeed();
        ReleaseDynamicActivity release = open(feed, "阅后即焚的照片");
        release.findViewById(R.id.ivImg).performClick();
        // tvReadBurn in the chooser marks the pictures to be posted as burn after reading.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvReadBurn).performClick();
        Dyn.pick(release, "photo.png");
        // The confirm action is found by its label text.
        Dyn.text(release.getWindow().getDecorView(), "确定").performClick();
        Me.waitFor(release::isFinishing);

        JsonObject post = Dyn.newest();
        assertEquals("阅后即焚的照片", post.get("content").getAsString());
        // A picture post has type "1"; the video post below has "2".
        assertEquals("1", post.get("type").getAsString());
        JsonArray media = post.getAsJsonArray("list_url");
        assertEquals(1, media.size());
        // isBurn is 1 for the burn choice; the common video choice below gives 0.
        assertEquals(1, media.get(0).getAsJsonObject().get("isBurn").getAsInt());
        // the feed reloads on the release screen's result
        Dyn.row(feed, feed.findViewById(R.id.recycler_view), "阅后即焚的照片");
    }

    @Test
    public void videoIsUploadedWithItsFirstFrameAsCover() {
        Dyn.login("13900000211");
        ReleaseDynamicActivity release = open(Dyn.showFeed(), "一段视频");
        release.findViewById(R.id.ivAddVideo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvCommonImg).performClick();
        File video = new File(release.getCacheDir(), "clip.mp4");
        // A frame registered at time 1 for the clip's path gives the screen a bitmap to read back
        // as the cover.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getAbsolutePath()), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Dyn.pick(release, "clip.mp4");
        Dyn.text(release.getWindow().getDecorView(), "确定").performClick();
        Me.waitFor(release::isFinishing);

        JsonObject post = Dyn.newest();
        assertEquals("2", post.get("type").getAsString());
        JsonArray media = post.getAsJsonArray("list_url");
        // Two media entries: the cover image first and the video second, whose url ends with the
        // picked file name.
        assertEquals(2, media.size());
        assertTrue(media.get(1).getAsJsonObject().get("url").getAsString().endsWith("clip.mp4"));
        assertEquals(0, media.get(1).getAsJsonObject().get("isBurn").getAsInt());
    }

    @Test
    public void aPostNeedsWords() {
        Dyn.login("13900000221");
        // A single space counts as no description, so the content is trimmed before being checked.
        ReleaseDynamicActivity release = open(Dyn.showFeed(), " ");
        Dyn.text(release.getWindow().getDecorView(), "确定").performClick();
        assertEquals("请输入动态描述", ShadowToast.getTextOfLatestToast());
        // The toast is the only outcome; the screen stays open for editing.
        assertFalse(release.isFinishing());
    }
    @Test
    public void storageRefusedForGoodIsNotAskedForAgain() {
        // denyPermissions undoes the grant from storageGranted, which runs before this test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dyn.login("13900000241");
        ReleaseDynamicActivity release = open(Dyn.showFeed(), "要照片");
        release.findViewById(R.id.ivImg).performClick();
        Object asked = shadowOf(release).getLastRequestedPermission();
        release.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same object means the denial did not trigger another request.
        assertSame(asked, shadowOf(release).getLastRequestedPermission());
        assertEquals("需要您的存储权限!", ShadowToast.getTextOfLatestToast());
    }
}
