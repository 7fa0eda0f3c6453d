/*
 * Tests the page listing the signed-in user's own posts. The first test opens it from the personal
 * tab and checks a picture post's date, its year label, a burn marker on one picture, and that
 * tapping the third picture opens the preview at that index. aYearBack edits the backend's
 * in-memory post list by reflection to age a post. The second test uses that aged post to check
 * year labels after a pull-down refresh, together with how a video post is laid out.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.dynamic.Dyn;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.yuan.business.selectimage.ui.PreviewImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void myPostsByDateAndTheirPictures() {
        Dyn.login("13900000401");
        Dyn.post("0", "只有文字", "");
        // This post has type "1" and three comma-separated images. The middle one carries the
        // "*burn*" suffix, which is why img_lit2 is expected to show the burn marker.
        Dyn.post("1", "三张照片", "x.png,y.png*burn*,z.png");
        PersonFragmentTest.showTab().findViewById(R.id.ll_my_dynamic).performClick();
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, Me.started()).setup().get();
        // The test waits for the header name, which means the page has loaded, before searching
        // its rows.
        Me.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_name)).length() > 0);
        // The fast-click guard is reset so that the picture tap below is not ignored as a repeated
        // click.
        Dyn.resetFastClick();

        View pictures = Dyn.row(mine, mine.findViewById(R.id.recycler_view), "三张照片");
        // The expected date is today in "MM月dd日" with Locale.CHINA; for example, the fifth of
        // March formats as "03月05日".
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), ((TextView) pictures.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.tv_year).getVisibility());
        assertEquals(R.mipmap.read_burn_before1, Dyn.image(pictures.findViewById(R.id.img_lit2)));
        // This lookup only asserts that the text-only post is listed as well.
        Dyn.row(mine, mine.findViewById(R.id.recycler_view), "只有文字");

        pictures.findViewById(R.id.img_lit3).performClick();
        Intent preview = Me.started();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // "selectPosition" is zero-based, so the third picture gives 2.
        assertEquals(2, preview.getIntExtra("selectPosition", 0));
        assertTrue(preview.getBooleanExtra("isSelf", false));
    }

    /** Moves a post a year back in the backend's state (the server runs on the system class loader's copy). */
    private static void aYearBack(int post) throws Exception {
        // Class.forName with true initialises the class, and the list is then read as a static
        // field through get(null).
        Class<?> db = Class.forName("com.cy.yaoyue.backend.Db", true, ClassLoader.getSystemClassLoader());
        Field dynamics = db.getDeclaredField("dynamics");
        dynamics.setAccessible(true);
        for (Object d : (List<?>) dynamics.get(null)) {
            Field id = d.getClass().getDeclaredField("id"), time = d.getClass().getDeclaredField("time");
            id.setAccessible(true);
            time.setAccessible(true);
            // Subtracting 366 days, or 31,622,400,000 ms, moves the post back at least a full
            // year, so it always lands in the previous calendar year. The 366L literal keeps the
            // product in long arithmetic.
            if (id.getInt(d) == post) time.setLong(d, time.getLong(d) - 366L * 24 * 3600 * 1000);
        }
    }

    @Test
    public void aRefreshKeepsTheYearsOnTheFirstPostOfEachYearAndTheVideoAlone() throws Exception {
        Dyn.login("13900000411");
        // The post is aged right after it is created and before the page first loads, so the page
        // only ever sees it as last year's.
        aYearBack(Dyn.post("0", "去年的文字", ""));
        Dyn.post("0", "今年的文字", "");
        MyDynamicActivity mine = Robolectric.buildActivity(MyDynamicActivity.class, new Intent()).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // The first load must already show the old post. This makes the later refresh the only way
        // the video post can reach the list.
        Dyn.row(mine, list, "去年的文字");

        // a new post, and a pull down on the list
        Dyn.post("2", "一段视频", "cover.png,movie.mp4");
        // The refresh view is dragged downward, from 300 to 1500, to trigger a header refresh that
        // fetches the new video post.
        Dyn.drag(mine.findViewById(R.id.refreshView), 300, 1500);
        View video = Dyn.row(mine, list, "一段视频");
        assertEquals(View.GONE, video.findViewById(R.id.img_big2).getVisibility());
        // After the refresh, this year's text post is not the first of its year (the video post is
        // newer), so its year label stays hidden. Last year's post is the first of its year, so
        // its label shows.
        assertEquals(View.GONE, Dyn.row(mine, list, "今年的文字").findViewById(R.id.tv_year).getVisibility());
        assertEquals(View.VISIBLE, Dyn.row(mine, list, "去年的文字").findViewById(R.id.tv_year).getVisibility());
    }
}
