package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void aPictureUploadedToTheAlbumShowsAndCanBeDeleted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Me.signIn(0, "小红");
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        Me.waitFor(() -> album.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(() -> shadowOf(album).peekNextStartedActivityForResult() != null);
        Intent toUpload = shadowOf(album).getNextStartedActivityForResult().intent;
        UploadPicturesActivity upload = Robolectric.buildActivity(UploadPicturesActivity.class, toUpload).setup().get();
        Me.pickPicture(upload);
        upload.findViewById(R.id.btn_submit).performClick();
        Me.waitFor(upload::isFinishing);
        shadowOf(album).receiveResult(toUpload, Activity.RESULT_OK, shadowOf(upload).getResultIntent());

        RecyclerView photos = album.findViewById(R.id.recycler_view);
        Me.waitFor(() -> photos.getChildCount() == 1);
        assertEquals(View.GONE, album.findViewById(R.id.rl_no_data).getVisibility());
        album.findViewById(R.id.tv_del).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // a while after start, so the tap is not a repeat
        Me.waitFor(() -> photos.getChildAt(0).findViewById(R.id.img_del).getVisibility() == View.VISIBLE);
        photos.getChildAt(0).findViewById(R.id.img_del).performClick();
        Me.waitFor(() -> album.findViewById(R.id.rl_no_data).getVisibility() == View.VISIBLE);
    }
}
