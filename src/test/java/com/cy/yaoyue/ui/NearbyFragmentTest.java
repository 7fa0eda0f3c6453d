/*
 * Robolectric tests for the nearby map. Users registered at a spot near the current fix get a map
 * marker keyed by their id, a marker tap opens their details, and refresh takes a new fix. The
 * stub.location system property sets the next fix. clearLocation removes it after each test, so
 * later tests get the fix used when it is unset. marker() scans the map's markers for one whose
 * extra info carries the user id.
 */
package com.cy.yaoyue.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.home.HomeUsers;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.business.user.ui.UserDetailsActivity;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @After
    public void clearLocation() {
        System.clearProperty("stub.location");
    }

    @Test
    public void fixIsKeptNearbyUsersAreMarkedAndATapOpensTheirPage() {
        // This user places herself through searchNearby at 39.9100,116.4000, close to the fix the
        // map will use.
        OauthTokenRec near = HomeUsers.register("楼下的她", 0, "Index/searchNearby", "latitude", "39.9100", "longitude", "116.4000");
        String id = String.valueOf(near.getData().getUserinfo().getId());
        HomeUsers.signIn(HomeUsers.register("找附近", 1));
        AppCompatActivity home = HomeUsers.host(new HomeFragment());
        // The map view is looked up in the host activity only after ll_l_look is tapped on the
        // home fragment.
        HomeUsers.tap(home, R.id.ll_l_look);
        MapView map = home.findViewById(R.id.bmapView);
        HomeUsers.waitFor(() -> marker(map, id) != null);
        // With stub.location unset, the fix is stored as 39.9087,116.3975.
        assertEquals("39.9087", SharedInfo.getInstance().getValue("latitude", ""));
        assertEquals("116.3975", SharedInfo.getInstance().getValue("longitude", ""));

        map.getMap().performMarkerClick(marker(map, id));
        Intent details = HomeUsers.started();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(near.getData().getUserinfo().getId(), details.getIntExtra("id", 0));

        // moved a few streets: refresh takes a new fix and marks the users around it again
        System.setProperty("stub.location", "39.9150,116.4050");
        home.findViewById(R.id.rl_refresh).performClick();
        // The property gave "39.9150", but the stored latitude reads "39.915". This shows the
        // value is stored in its numeric string form, not as the property text.
        HomeUsers.waitFor(() -> "39.915".equals(SharedInfo.getInstance().getValue("latitude", "")) && marker(map, id) != null);
        assertEquals("39.915", SharedInfo.getInstance().getValue("latitude", ""));
        assertNotNull(marker(map, id));
    }

    @Test
    public void userWithoutAvatarIsMarkedAndEachRefreshTakesOneFix() {
        OauthTokenRec bare = HomeUsers.register("没头像的他", 1, "Index/searchNearby", "latitude", "39.9100", "longitude", "116.4000");
        // The avatar is set to a path the test does not expect to load, and the user must still
        // get a marker.
        HomeUsers.post(bare.getData().getUserinfo().getToken(), "User/PerfectInfo", "nickname", "没头像的他", "gender", "1",
                "birthday", "1995-05-05", "avatar", "nothing/here.png");
        HomeUsers.signIn(HomeUsers.register("点两下", 0));
        NearbyFragment nearby = new NearbyFragment();
        AppCompatActivity screen = HomeUsers.host(nearby);
        MapView map = screen.findViewById(R.id.bmapView);
        String id = String.valueOf(bare.getData().getUserinfo().getId());
        HomeUsers.waitFor(() -> marker(map, id) != null);
        assertNotNull(marker(map, id));

        // refresh tapped twice before a fix comes: one fix, then no more
        View refresh = screen.findViewById(R.id.rl_refresh);
        System.setProperty("stub.location", "39.9150,116.4050");
        // Two taps come before any fix arrives. The property then changes to 39.9200, yet three
        // seconds later the latitude is still 39.915, so only one fix was taken.
        refresh.performClick();
        refresh.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.setProperty("stub.location", "39.9200,116.4100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("39.915", SharedInfo.getInstance().getValue("latitude", ""));

        // the screen goes before the next refresh's fix
        refresh.performClick();
        // The fragment is removed while the third tap's fix is pending, and no new latitude is
        // stored afterwards.
        screen.getSupportFragmentManager().beginTransaction().remove(nearby).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("39.915", SharedInfo.getInstance().getValue("latitude", ""));
    }

    /**
     * Returns the first marker whose extra bundle holds the id as a string, or null if there is
     * none. Markers without extra info are skipped.
     */
    static Marker marker(MapView map, String id) {
        for (Marker m : map.getMap().getMarkers()) {
            if (m.getExtraInfo() != null && id.equals(m.getExtraInfo().getString("id"))) return m;
        }
        return null;
    }
}
