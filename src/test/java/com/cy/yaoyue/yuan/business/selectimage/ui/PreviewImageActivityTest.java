/*
 * Tests read-once (burn) pictures as they go from the feed to the full-screen preview. One account
 * posts a picture marked as burn, and a second account opens it from its feed. The helper preview
 * taps the grid cell and builds the preview activity from the intent that tap started. The tests
 * check the cover image before and after holding it, the countdown bar shown while it is held, and
 * two already-read cases: one the feed knows about, and one only the server knows about.
 */
package com.cy.yaoyue.yuan.business.selectimage.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.views.custom.photoview.PhotoViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PreviewImageActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** Taps the burn picture (the only one) of the feed row showing the text; returns its preview's page. */
    private static PhotoViewGroup preview(FragmentActivity feed, String text) {
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        ((ViewGroup) Dyn.row(feed, list, text).findViewById(R.id.nineGridLayout)).getChildAt(0).performClick();
        // The tap only records a started intent, so the preview activity is built by hand from it.
        // Dyn.layout runs before the pager's first child, the only page, is read.
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, Me.started()).setup().get();
        Dyn.layout(preview);
        return (PhotoViewGroup) ((ViewGroup) preview.findViewById(R.id.viewPager)).getChildAt(0);
    }

    @Test
    public void aBurnPictureShowsOnceWhileHeld() {
        Dyn.login("13900000601");
        // The "*burn*" marker in the picture name is what makes the later cover and countdown
        // assertions apply.
        Dyn.post("1", "看一眼就没", "secret.png*burn*");
        // The viewer is a different account from the poster.
        Dyn.login("13900000602");
        FragmentActivity feed = Dyn.showFeed();
        PhotoViewGroup page = preview(feed, "看一眼就没");
        PreviewImageActivity screen = (PreviewImageActivity) page.getContext();
        assertEquals(R.mipmap.read_burn_background_before, Dyn.image(page.ivReadBurnBackground));

        // Holding the cover starts the viewing: the countdown bar appears and the cover hides.
        page.ivReadBurnBackground.performLongClick();
        View countdown = screen.findViewById(R.id.circleBar);
        Me.waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.ivReadBurnBackground.getVisibility());
        // ACTION_UP at (1,1) lifts the finger, which ends the viewing. The countdown then hides
        // and the cover comes back in its after state.
        page.ivReadBurnBackground.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Me.waitFor(() -> countdown.getVisibility() == View.GONE);
        assertEquals(R.mipmap.read_burn_background_after, Dyn.image(page.ivReadBurnBackground));
        screen.findViewById(R.id.img_back).performClick();

        // the feed row now hands the picture over as read: the cover stays and holding it asks nothing
        PhotoViewGroup again = preview(feed, "看一眼就没");
        assertEquals(R.mipmap.read_burn_background_after, Dyn.image(again.ivReadBurnBackground));
        // Holding an already-read picture must not bring up the countdown bar.
        again.ivReadBurnBackground.performLongClick();
        Me.waitFor(() -> true);
        assertEquals(View.GONE, ((PreviewImageActivity) again.getContext()).findViewById(R.id.circleBar).getVisibility());
    }

    @Test
    public void aSecondViewingIsRefused() {
        Dyn.login("13900000611");
        Dyn.post("1", "只能看一次", "once.png*burn*");
        Dyn.login("13900000612");
        // The media id is the first list_url entry of the newest post, which is the id the
        // CheckBurn call below marks as seen.
        String media = Dyn.newest().getAsJsonArray("list_url").get(0).getAsJsonObject().get("id").getAsString();
        FragmentActivity feed = Dyn.showFeed();
        // seen elsewhere after the feed loaded: the row still offers the cover, the server refuses
        Dyn.call("User/CheckBurn", "checkId", media);
        PhotoViewGroup page = preview(feed, "只能看一次");
        page.ivReadBurnBackground.performLongClick();
        Me.waitFor(() -> "您已经看过了".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal also switches the cover to its after image, matching what a local
        // viewing leaves.
        assertEquals(R.mipmap.read_burn_background_after, Dyn.image(page.ivReadBurnBackground));
    }
}
