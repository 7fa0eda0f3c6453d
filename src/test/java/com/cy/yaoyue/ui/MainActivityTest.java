/*
 * Robolectric tests of the main screen's tab bar, and of how the main screen relays the results of
 * screens its tabs open. Each test signs in a new phone, completes the profile through the
 * User/PerfectInfo API, and builds MainActivity. Helpers find a hosted fragment by class, lay out
 * the window to search it for text, and poll for the next activity started for a result. Results
 * are injected with receiveResult, after which the tests wait for the reloaded content.
 */
package com.cy.yaoyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.main.MainKit;
import com.cy.yaoyue.yuan.business.user.ui.HomeScreeningActivity;
import com.cy.yaoyue.yuan.business.user.ui.InformationActivity;
import com.cy.yaoyue.yuan.business.user.ui.IssuedInvitationActivity;
import com.cy.yaoyue.yuan.logic.info.SharedInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    /** The main screen of a newly logged-in user with a finished profile. */
    private MainActivity main(String nickname, int gender) throws Exception {
        // The profile is filled in through the API before the activity is built, so the screen
        // sees a finished profile from its first load.
        MainKit.loggedIn(MainKit.newPhone());
        MainKit.api("User/PerfectInfo", "nickname", nickname, "gender", String.valueOf(gender), "birthday", "1998-08-08");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }


    /**
     * Returns the first fragment of the given class that the manager holds, or null, since a tab
     * that was never opened may have no fragment.
     */
    private static Fragment page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static boolean shows(MainActivity main, String text) {
        View root = main.getWindow().getDecorView();
        // Measures and lays out the whole window at 1080x1920 before searching. This makes the
        // lists create their rows, so text that exists only inside list items can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return MainKit.find(root, text) != null;
    }

    /** The screen a tab asked the main screen to open for a result (ARouter opens it from another thread). */
    private static ShadowActivity.IntentForResult opened(MainActivity main) throws Exception {
        // A one-element array lets the lambda store the intent it polls, because captured locals
        // must be effectively final.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll pops the next intent started for a result. An intent with a negative request
        // code is consumed and skipped, so the wait ends only on one with code 0 or more.
        MainKit.waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null && next[0].requestCode >= 0);
        return next[0];
    }

    @Test
    public void tabsShowOnePageEachAndHomeGetsTheLocation() throws Exception {
        MainActivity main = main("看标签", 1);
        // Home is the visible page and its tab is selected as soon as the screen opens.
        assertTrue(page(main, HomeFragment.class).isVisible() && main.findViewById(R.id.btn_home).isSelected());
        // the fix is kept for the other pages (it also starts the recommendations: see the filter test)
        MainKit.waitUntil(() -> "39.9087".equals(SharedInfo.getInstance().getValue("latitude", "")));
        Class<?>[] pages = {InvitationFragment.class, DynamicFragment.class, PersonFragment.class, HomeFragment.class};
        int[] tabs = {R.id.btn_invitation, R.id.btn_dynamic, R.id.btn_person, R.id.btn_home};
        // For each tab, the test clicks it and idles the main looper so the fragment transaction
        // runs. Exactly one page must then be visible. For i = 0, only InvitationFragment is
        // visible and btn_invitation is selected.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Class<?> p : pages) {
                assertEquals(p == pages[i], page(main, p) != null && page(main, p).isVisible());
            }
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void homeFilterComesBackToTheRecommendations() throws Exception {
        MainKit.register("女邻居", 0);
        MainKit.register("男邻居", 1);
        MainActivity main = main("筛一筛", 1);
        // Both neighbours are registered; before any filter is applied, the male neighbour appears
        // on the home grid.
        MainKit.waitUntil(() -> shows(main, "男邻居"));
        page(main, HomeFragment.class).getView().findViewById(R.id.img_screening).performClick();
        ShadowActivity.IntentForResult screening = opened(main);
        assertEquals(HomeScreeningActivity.class.getName(), screening.intent.getComponent().getClassName());
        // Home opens the screening screen with id 0, while the invitation tab opens it with id 1
        // (see below).
        assertEquals(0, screening.intent.getIntExtra("id", -1));
        // The result carries gender "0" and active "yes". After it, the grid shows the female
        // neighbour and no longer shows the male one.
        shadowOf(main).receiveResult(screening.intent, Activity.RESULT_OK, new Intent().putExtra("gender", "0").putExtra("active", "yes"));
        MainKit.waitUntil(() -> shows(main, "女邻居") && !shows(main, "男邻居"));
    }

    @Test
    public void invitationTabOpensFilterAndPublishingAndTakesTheirResults() throws Exception {
        MainActivity main = main("发邀约", 0);
        main.findViewById(R.id.btn_invitation).performClick();
        MainKit.waitUntil(() -> page(main, InvitationFragment.class) != null && page(main, InvitationFragment.class).getView() != null);
        View tab = page(main, InvitationFragment.class).getView();
        tab.findViewById(R.id.img_initiate).performClick();
        // The initiate button opens a dialog, and its food option leads to the publishing screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_food).performClick();
        ShadowActivity.IntentForResult issue = opened(main);
        assertEquals(IssuedInvitationActivity.class.getName(), issue.intent.getComponent().getClassName());
        assertEquals(0, issue.intent.getIntExtra("id", -1));
        // the publishing screen posts the invitation, then answers RESULT_OK: the list reloads with it
        MainKit.api("Invite/ReleaseInvite", "themeId", "1", "gender", "2", "content", "一起吃火锅");
        shadowOf(main).receiveResult(issue.intent, Activity.RESULT_OK, new Intent());
        // The reloaded list is searched for the author's nickname to find the new invitation.
        MainKit.waitUntil(() -> shows(main, "发邀约"));

        tab.findViewById(R.id.img_screening).performClick();
        ShadowActivity.IntentForResult screening = opened(main);
        assertEquals(1, screening.intent.getIntExtra("id", -1));
        // A filter of gender "1" excludes the author, who was created with gender 0, so her
        // invitation disappears from the list.
        shadowOf(main).receiveResult(screening.intent, Activity.RESULT_OK, new Intent().putExtra("gender", "1").putExtra("active", "1"));
        MainKit.waitUntil(() -> !shows(main, "发邀约"));
    }

    @Test
    public void profileEditorResultReloadsMe() throws Exception {
        MainActivity main = main("旧昵称", 1);
        main.findViewById(R.id.btn_person).performClick();
        MainKit.waitUntil(() -> shows(main, "旧昵称"));
        page(main, PersonFragment.class).getView().findViewById(R.id.img_information).performClick();
        ShadowActivity.IntentForResult editor = opened(main);
        assertEquals(InformationActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The profile editor must be opened with exactly request code 17185.
        assertEquals(17185, editor.requestCode);
        // The nickname is changed on the server before RESULT_OK arrives, so the tab's reload
        // shows the new name and not the old one.
        MainKit.api("User/profile", "nickname", "新昵称");
        shadowOf(main).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
        MainKit.waitUntil(() -> shows(main, "新昵称"));
        assertFalse(shows(main, "旧昵称"));
    }
}
