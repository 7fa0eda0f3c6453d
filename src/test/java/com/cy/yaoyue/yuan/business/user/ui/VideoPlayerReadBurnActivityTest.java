/*
 * Tests a burn-after-reading video in the dynamics feed. One user posts a video dynamic and a
 * second user opens the feed; open finds the row by its text, taps the video thumbnail and builds
 * the player from the started intent. Before playing, the player shows the unseen background. The
 * video then plays once and its seek bar ignores touches. After going back, the feed row shows it
 * as seen, and opening it again is refused by the server with a toast while the player stays
 * hidden.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerReadBurnActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    private static VideoPlayerReadBurnActivity open(FragmentActivity feed, String text) {
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        Dyn.row(feed, list, text).findViewById(R.id.ivVideo).performClick();
        return Robolectric.buildActivity(VideoPlayerReadBurnActivity.class, Me.started()).setup().get();
    }

    @Test
    public void aBurnVideoPlaysOnceWithoutSeeking() {
        Dyn.login("13900000701");
        // The media string lists the cover and the clip, each with the *burn* marker, separated by
        // a comma.
        Dyn.post("2", "阅后即焚视频", "cover.png*burn*,clip.mp4*burn*");
        // Signing in as the second user makes the viewer someone other than the poster.
        Dyn.login("13900000702");
        FragmentActivity feed = Dyn.showFeed();
        VideoPlayerReadBurnActivity player = open(feed, "阅后即焚视频");
        assertEquals(R.mipmap.read_burn_background_video_before, Dyn.image(player.findViewById(R.id.ivReadBurn)));

        player.findViewById(R.id.ivReadBurn).performClick();
        View video = player.findViewById(R.id.videoPlayer);
        Me.waitFor(() -> video.getVisibility() == View.VISIBLE);
        // The player's source is the posted clip name resolved against the static host.
        assertEquals("http://static.example/clip.mp4", ((Jzvd) video).jzDataSource.getCurrentUrl());
        // An ACTION_DOWN on the seek bar is not handled, so the viewer cannot seek.
        assertFalse(video.findViewById(R.id.bottom_seek_progress).onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0)));
        player.findViewById(R.id.ivBack).performClick();

        // the row shows it seen; asking again is refused by the server
        assertEquals(R.mipmap.read_burn_after, Dyn.image(Dyn.row(feed, feed.findViewById(R.id.recycler_view), "阅后即焚视频").findViewById(R.id.ivVideo)));
        // Reopened from the same row; the tap on ivReadBurn now brings back the refusal toast
        // instead of the video.
        VideoPlayerReadBurnActivity again = open(feed, "阅后即焚视频");
        again.findViewById(R.id.ivReadBurn).performClick();
        Me.waitFor(() -> "您已经看过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.read_burn_background_after, Dyn.image(again.findViewById(R.id.ivReadBurn)));
        assertEquals(View.GONE, again.findViewById(R.id.videoPlayer).getVisibility());
    }
}
