/*
 * Tests system notices, voice-call records and the video-certification prompt. Each test signs in
 * through Me or ChatUsers and builds the activity directly. The notice tests cover a certification
 * notice and an offline pull that must end its refresh. The voice-record tests cover the empty
 * view and a caller's gender icon after a paid call, and the last test follows the prompt's button
 * to certification.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.chat.ChatUsers;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** System notices, voice-call earnings and the certification prompt. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndRecordTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void aPassedCertificationShowsAsASystemNotice() {
        // The certified sign-in leaves exactly one notice, so the single list child is the
        // certification notice.
        Me.signInCertified("小红");
        SystemInformsActivity notices = Robolectric.buildActivity(SystemInformsActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // Notices load asynchronously, so the test polls until the one row is laid out.
        Me.waitFor(() -> list.getChildCount() == 1);
        TextView content = list.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals("您的视频认证已审核通过", content.getText().toString());
    }

    @Test
    public void aPullForNoticesWhileOfflineEndsItsRefresh() {
        Me.signIn(0, "小红");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the app sees no connection during the pull.
        shadowOf(cm).setActiveNetworkInfo(null);
        SystemInformsActivity notices = Robolectric.buildActivity(SystemInformsActivity.class).setup().get();
        UltimateRefreshView refresh = notices.findViewById(R.id.refreshView);
        refresh.headerRefreshing();
        // After 100 ms of main-looper time, a scroll of 0 means the header was put back although
        // no request could succeed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, refresh.getScrollY());
    }

    @Test
    public void noVoiceCallsShowTheEmptyView() {
        Me.signIn(0, "小红");
        VoiceRecordActivity records = Robolectric.buildActivity(VoiceRecordActivity.class).setup().get();
        // With no records the empty view shows, and the list must be hidden rather than shown
        // empty.
        Me.waitFor(() -> records.findViewById(R.id.rlNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.sRecycleView).getVisibility());
    }

    @Test
    public void aVoiceCallEarningShowsTheCallersGender() throws Exception {
        JsonObject me = ChatUsers.create(0), caller = ChatUsers.create(1);
        // The caller is given 100 gold so that the call charge below can be paid.
        ChatUsers.setGold(caller, 100);
        // a man without VIP called me and paid a minute
        String audioId = ChatUsers.post("Av/UserAudio", me.get("token").getAsString(), "Username", caller.get("username").getAsString(), "IsAnswer", "0")
                .getAsJsonObject("data").get("audioId").getAsString();
        // The deduction is posted with the caller's token against that audioId, so the record
        // appears as my earning.
        ChatUsers.post("Av/AudioDeduction", caller.get("token").getAsString(), "AudioId", audioId);
        ChatUsers.login(me);
        VoiceRecordActivity records = Robolectric.buildActivity(VoiceRecordActivity.class).setup().get();
        RecyclerView list = ((SwipeRecyclerView) records.findViewById(R.id.sRecycleView)).getRecyclerView();
        Me.waitFor(() -> list.findViewById(R.id.ivGender) != null);
        // The icon is compared by the resource it was created from; boy2 is the male icon.
        assertEquals(R.mipmap.boy2, shadowOf(((ImageView) list.findViewById(R.id.ivGender)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theVideoPromptLeadsToCertification() {
        Me.signIn(1, "小明");
        // With id 2 the page shows layout_3 and hides layout_1.
        Intent prompt = new Intent(RuntimeEnvironment.getApplication(), VideoAuthenticationActivity.class).putExtra("id", 2);
        VideoAuthenticationActivity activity = Robolectric.buildActivity(VideoAuthenticationActivity.class, prompt).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_1).getVisibility());
        Me.clickText(activity, "去认证");
        Intent confirmed = Me.started();
        assertEquals(ConfirmedActivity.class.getName(), confirmed.getComponent().getClassName());
        // The default of -1 tells an absent extra apart from the expected 0.
        assertEquals(0, confirmed.getIntExtra("id", -1));
    }
}
