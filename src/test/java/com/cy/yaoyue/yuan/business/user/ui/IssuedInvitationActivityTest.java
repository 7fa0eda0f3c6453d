/*
 * Robolectric tests for publishing an invitation and for the pickers the form opens: place, time,
 * destination, project, movie, calendar, photos and voice note. Before each test a new user is
 * signed in, location and storage are granted with GPS on, and a plain activity is built to start
 * the form from. open routes to the form with a theme number and returns the activity started
 * next. Tests fill fields, answer started activities and press publish, then read the stored
 * invitation through the detail endpoint, using the gift page that publishing opens to learn its
 * id. Other tests check the VIP rules, failed photo uploads and an offline movie list.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.invitation.Backend;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.MainActivity;
import com.cy.yaoyue.wallet.Wallet;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;
import com.cy.yaoyue.yuan.refresh.UltimateRefreshView;
import com.cy.yaoyue.yuan.views.custom.recycleview.SwipeRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssuedInvitationActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    /**
     * The token record of the user who publishes. published queries with it, so a test that signs
     * in someone else must reassign it.
     */
    private OauthTokenRec me;
    /**
     * Host activity passed to navigation with request code 1, so the form is started for a result.
     */
    private Activity main;

    @Before
    public void signIn() {
        me = Backend.newUser("小美", 0);
        Backend.signIn(me);
        // Location, with the GPS provider on, and storage are granted up front, so permission
        // prompts are kept out of the flows these tests drive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private IssuedInvitationActivity open(int theme) {
        // The id extra picks the theme. The tests below expect theme 6 to open the destination
        // picker, theme 4 the project picker, and theme 1 a movie choice.
        ARouter.getInstance().build("/hnlf/user/issuedInvitation").withInt("id", theme).navigation(main, 1);
        return Backend.next();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publishesFoodWithPhotoAndVoiceThenOffersAGift() throws Exception {
        IssuedInvitationActivity form = open(0);
        form.findViewById(R.id.llAddress).performClick();
        Backend.tap(Backend.dialog(), "地点由你定");
        form.findViewById(R.id.llTime).performClick();
        Backend.tap(Backend.dialog(), "不限时间");
        // The treat option is tapped by its visible text. The same text comes back as the stored
        // treat value.
        Backend.tap(form.getWindow().getDecorView(), "我买单");
        ((EditText) form.findViewById(R.id.edt_content)).setText("周末一起吃火锅");
        // a photo from the picker
        form.findViewById(R.id.iv1).performClick();
        // The picker result only names a file, so a small file is written to the cache first for
        // the form to read.
        File photo = new File(form.getCacheDir(), "hotpot.jpg");
        new FileOutputStream(photo).write(new byte[]{1, 2, 3});
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The photo slot is expected to open the system content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // a voice note: press, talk for 3 s, let go (the test stands in for the microphone's bytes)
        long t = SystemClock.uptimeMillis();
        // The down and up events are 3000 ms apart, which the duration label shows as 3' and the
        // server later stores as audio_time 3. Idling the main looper for three seconds lets timed
        // callbacks run before the release.
        form.findViewById(R.id.ivVoice).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        form.findViewById(R.id.ivVoice).dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("3'", text(form, R.id.tvVoiceDuration));
        // voiceLoacalPath is private, so reflection reads it. Bytes are written to that path so
        // the publish step has a non-empty voice file.
        Field path = IssuedInvitationActivity.class.getDeclaredField("voiceLoacalPath");
        path.setAccessible(true);
        new FileOutputStream((String) path.get(form)).write(new byte[]{4, 5, 6});

        Backend.tap(form.getWindow().getDecorView(), "发布");
        // A successful publish finishes the form with RESULT_OK and starts the gift page, whose
        // position extra holds the new invitation id.
        Backend.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        AdditionalGiftActivity gift = Backend.next();
        int id = gift.getIntent().getIntExtra("position", 0);
        // The detail endpoint is queried with the user's token, so the check covers what the
        // server stored rather than what the form shows.
        JsonObject info = Backend.post("Invite/NewInviteInfo", Backend.token(me), "inviteId", id)
                .getAsJsonObject("data").getAsJsonObject("invite");
        assertEquals("美食", info.get("theme_name").getAsString());
        JsonObject list = info.getAsJsonObject("list");
        assertEquals("周末一起吃火锅", list.get("content").getAsString());
        assertEquals("我买单", list.get("treat").getAsString());
        assertEquals(3, list.get("audio_time").getAsInt());
        // One image entry matches the single picked photo.
        assertEquals(1, info.getAsJsonArray("image").size());

        Backend.tap(gift.getWindow().getDecorView(), "为邀约追加礼物");
        // The gift page's button is expected to start the gift screen with the invitation id under
        // position and 1 under id.
        Intent myGift = Backend.started();
        assertEquals(MyGiftActivity.class.getName(), myGift.getComponent().getClassName());
        assertEquals(id, myGift.getIntExtra("position", 0));
        assertEquals(1, myGift.getIntExtra("id", 0));
    }

    @Test
    public void travelAsksForTheDestinationFirst() {
        IssuedInvitationActivity form = open(6);
        // For theme 6 the form starts the destination picker by itself, before any tap.
        SelectDestinationActivity destination = Backend.next();
        Backend.tap(destination.findViewById(R.id.lv), "三亚");
        Backend.back(form, destination);
        assertEquals("三亚", text(form, R.id.tv_address));
    }

    @Test
    public void aDateComesFromTheCalendar() throws Exception {
        IssuedInvitationActivity form = open(0);
        form.findViewById(R.id.llTime).performClick();
        Backend.tap(Backend.dialog(), "指定日期");
        SelectCalendarActivity calendar = Backend.next();
        CalendarView view = calendar.findViewById(R.id.calendarView);
        // a tap on 5 March 2030 in the month grid
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Field listener = delegate.get(view).getClass().getDeclaredField("mOnDateChangeListener");
        listener.setAccessible(true);
        ((CalendarView.OnDateChangeListener) listener.get(delegate.get(view))).onSelectedDayChange(view, 2030, 2, 5);
        // The listener's month is zero-based, so month 2 with day 5 becomes 2030-03-05 in the time
        // field.
        Backend.back(form, calendar);
        assertEquals("2030-03-05", text(form, R.id.tv_time));
    }

    @Test
    public void sportsAskForTheProjectFirst() {
        IssuedInvitationActivity form = open(4);
        SelectProjectActivity project = Backend.next();
        // The project picker needs both a choice and the confirm button before the form shows it.
        Backend.tap(project.getWindow().getDecorView(), "羽毛球");
        Backend.tap(project.getWindow().getDecorView(), "确认");
        Backend.back(form, project);
        assertEquals("羽毛球", text(form, R.id.tv_project));
    }

    @Test
    public void aMovieComesFromTodaysList() {
        IssuedInvitationActivity form = open(1);
        form.findViewById(R.id.llProject).performClick();
        Backend.tap(Backend.dialog(), "选择");
        MovieListActivity movies = Backend.next();
        // The list loads asynchronously, so the wait ends when the named movie appears. The poster
        // image of that row is then tapped.
        Backend.await(() -> Backend.find(movies.getWindow().getDecorView(), "城市之光") != null);
        Backend.row(movies.getWindow().getDecorView(), "城市之光").findViewById(R.id.img_movie).performClick();
        Backend.back(form, movies);
        assertEquals("城市之光", text(form, R.id.tv_project));
    }

    @Test
    public void aPlaceComesFromTheNearbySearch() throws Exception {
        IssuedInvitationActivity form = open(0);
        form.findViewById(R.id.llAddress).performClick();
        Backend.tap(Backend.dialog(), "指定地点");
        SearchListActivity search = Backend.next();
        // The search opens with a keyword in the content extra, here the restaurant category for
        // theme 0.
        assertEquals("餐厅", search.getIntent().getStringExtra("content"));
        Backend.await(() -> Backend.find(search.getWindow().getDecorView(), "前门烤鸭店") != null);
        // a pull to refresh brings the first page back, not the second
        ((SwipeRecyclerView) search.findViewById(R.id.sRecycleView)).setRefreshing(true);
        // Idling runs the refresh work. The wait that follows needs the first-page entry to appear
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Backend.await(() -> Backend.find(search.getWindow().getDecorView(), "前门烤鸭店") != null);
        Backend.tap(search.getWindow().getDecorView(), "前门烤鸭店");
        Activity place = Backend.next();
        // The place page is a web view. Its last loaded url is fetched again with OkHttp to check
        // that the page itself names the place.
        String page = shadowOf((WebView) place.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (okhttp3.Response shown = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(page).build()).execute()) {
            assertTrue(shown.body().string().contains("前门烤鸭店"));
        }
        // Confirming on the place page, then returning through the search, carries the name into
        // the form's address field.
        place.findViewById(R.id.btn_submit).performClick();
        Backend.back(search, place);
        Backend.back(form, search);
        assertEquals("前门烤鸭店", text(form, R.id.tv_address));

        // the place then left open no longer carries the searched place's address
        form.findViewById(R.id.llAddress).performClick();
        Backend.tap(Backend.dialog(), "地点由你定");
        form.findViewById(R.id.llTime).performClick();
        Backend.tap(Backend.dialog(), "不限时间");
        ((EditText) form.findViewById(R.id.edt_content)).setText("吃烤鸭");
        Backend.tap(form.getWindow().getDecorView(), "发布");
        Backend.await(form::isFinishing);
        JsonObject site = published().getAsJsonObject("site");
        assertEquals("地点由你定", site.get("site").getAsString());
        // The site keeps the chosen option text, and the address must be empty rather than the
        // restaurant's.
        assertEquals("", site.get("address").getAsString());
    }

    @Test
    public void anApproximatePlaceIsTypedUnderAPickedCity() {
        IssuedInvitationActivity form = open(0);
        form.findViewById(R.id.llAddress).performClick();
        Backend.tap(Backend.dialog(), "大概地点");
        DetailedAddressActivity address = Backend.next();
        // The detailed address screen opens with a city dialog. Confirming it as shown keeps the
        // city that the province field is expected to read afterwards.
        Backend.tap(Backend.dialog(), "确定");
        ((EditText) address.findViewById(R.id.cet_detailed_address)).setText("朝阳路1号");
        Backend.tap(address.getWindow().getDecorView(), "完成");
        Backend.back(form, address);
        assertEquals("朝阳路1号", text(form, R.id.tv_address));
        assertEquals("北京市", text(form, R.id.tv_province));
    }

    @Test
    public void onlyVipsMayNotifyPeople() {
        IssuedInvitationActivity form = open(6);
        form.findViewById(R.id.llNotice).performClick();
        // The notify row answers with the VIP-only dialog, and the radio button stays unchecked.
        assertTrue(Backend.find(Backend.dialog(), "此功能只针对VIP用户开放哦") != null);
        assertFalse(((android.widget.RadioButton) form.findViewById(R.id.rbNotice)).isChecked());
    }

    @Test
    public void aManWithoutVipIsOfferedVip() {
        Backend.signIn(Backend.newUser("小明", 1));
        IssuedInvitationActivity form = open(7);
        ((TextView) form.findViewById(R.id.tv_address)).setText("公园");
        ((TextView) form.findViewById(R.id.tv_time)).setText("不限时间");
        ((EditText) form.findViewById(R.id.edt_content)).setText("散步");
        // Address, time and content are set directly on the fields to skip their pickers. The
        // publish then stops at the membership dialog and the form stays open.
        Backend.tap(form.getWindow().getDecorView(), "发布");
        Backend.await(() -> Backend.find(Backend.dialog(), "您还不是会员，开通VIP后才能发布邀约") != null);
        assertTrue(Backend.find(Backend.dialog(), "了解VIP特权") != null);
        assertFalse(form.isFinishing());
    }

    @Test
    public void publishesABlindDateFromTheSheetWithTwoLabelFields() {
        // This flow starts from the home screen: the invitation tab's initiate button opens a
        // theme sheet, and its blind-date entry opens that theme's own form.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_invitation).performClick();
        // The initiate button may not exist until the tab content is in place, so the test waits
        // for it.
        Backend.await(() -> home.findViewById(R.id.img_initiate) != null);
        home.findViewById(R.id.img_initiate).performClick();
        Backend.tap(Backend.dialog(), "相亲");
        BlindActivity form = Backend.next();
        // Pairs of field id and text, which the loop below fills in steps of two.
        Object[] typed = {R.id.edt_married, "未婚", R.id.edt_parents, "父母健在", R.id.edt_only, "独生女", R.id.edt_registration, "浙江",
                R.id.edt_now_in, "杭州西溪", R.id.edt_height, "165", R.id.edt_weight, "50kg", R.id.edt_income, "月入一万",
                R.id.edt_school, "硕士", R.id.edt_love, "谈过一次", R.id.edt_marriage, "两年内", R.id.edt_children, "想要",
                R.id.edt_health, "健康", R.id.edt_blind_school, "本科以上", R.id.edt_content, "找个踏实的人"};
        for (int i = 0; i < typed.length; i += 2) ((EditText) form.findViewById((int) typed[i])).setText((String) typed[i + 1]);
        // Each pair names the label field to tap and the option to pick on the multi-select screen
        // it opens.
        String[][] labels = {{"饮酒", "偶尔小酌"}, {"性格", "开朗"}};
        for (String[] pick : labels) {
            Backend.tap(form.getWindow().getDecorView(), pick[0]);
            MultiSelectActivity picker = Backend.next();
            Backend.tap(picker.getWindow().getDecorView(), pick[1]);
            Backend.tap(picker.getWindow().getDecorView(), "确定");
            Backend.back(form, picker);
        }
        Backend.tap(form.getWindow().getDecorView(), "发布");
        Backend.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // As with the other themes, a successful publish starts the additional gift page.
        assertEquals(AdditionalGiftActivity.class.getName(), Backend.started().getComponent().getClassName());

        // The blind-date tab of the home list is shown next, and the new entry is found by its
        // current-location text.
        View tab = home.getWindow().getDecorView();
        Backend.tap(home.findViewById(R.id.ll_horizontal), "相亲");
        Backend.await(() -> Backend.find(tab, "杭州西溪") != null);
        Backend.tap(tab, "杭州西溪");
        SignUpBlindActivity page = Backend.next();
        View root = page.getWindow().getDecorView();
        Backend.await(() -> Backend.find(root, "找个踏实的人") != null);
        // The typed height 165 is shown with a cm suffix. The other values, including both picked
        // labels, appear as typed.
        for (String shown : new String[]{"未婚", "165cm", "硕士", "偶尔小酌", "开朗", "本科以上"}) assertNotNull(shown, Backend.find(root, shown));
    }

    /** The invitation the gift page that the publishing opened is for, as its detail page reads it. */
    private JsonObject published() {
        // Consumes the next started activity, so it must be called once per publish and only after
        // the form has finished.
        AdditionalGiftActivity gift = Backend.next();
        return Backend.post("Invite/NewInviteInfo", Backend.token(me), "inviteId", gift.getIntent().getIntExtra("position", 0))
                .getAsJsonObject("data").getAsJsonObject("invite");
    }

    /** An "other" invitation filled in, with two photos from the picker (the second one's file exists only if both). */
    private IssuedInvitationActivity twoPhotos(boolean both) throws Exception {
        IssuedInvitationActivity form = open(7);
        ((TextView) form.findViewById(R.id.tv_address)).setText("公园");
        ((TextView) form.findViewById(R.id.tv_time)).setText("不限时间");
        ((EditText) form.findViewById(R.id.edt_content)).setText("散步");
        // The second file is written only when both is true. Otherwise its uri points at a missing
        // file, so its upload fails.
        File first = new File(form.getCacheDir(), "park1.jpg"), second = new File(form.getCacheDir(), "park2.jpg");
        new FileOutputStream(first).write(new byte[]{1, 2, 3});
        if (both) new FileOutputStream(second).write(new byte[]{4, 5, 6});
        form.findViewById(R.id.iv1).performClick();
        // Both photos come back as clip data items in one result.
        ClipData photos = ClipData.newRawUri("", Uri.fromFile(first));
        photos.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent picked = new Intent();
        picked.setClipData(photos);
        // The result is matched to the picker intent the photo slot just started.
        shadowOf(form).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, picked);
        return form;
    }

    @Test
    public void aRefusedInvitationGoesAgainWithBothPhotosAndWithoutTheVoiceDeletedMeanwhile() throws Exception {
        // This user is created with a known phone, so the later Wallet call can give VIP to the
        // same account. me is reassigned so that published queries as this user.
        String phone = Me.phone();
        me = Me.user(phone, 1, "小明");
        Backend.signIn(me);
        IssuedInvitationActivity form = twoPhotos(true);
        long t = SystemClock.uptimeMillis();
        form.findViewById(R.id.ivVoice).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        form.findViewById(R.id.ivVoice).dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        Field path = IssuedInvitationActivity.class.getDeclaredField("voiceLoacalPath");
        path.setAccessible(true);
        new FileOutputStream((String) path.get(form)).write(new byte[]{7, 8, 9});
        Backend.tap(form.getWindow().getDecorView(), "发布");
        // The first publish is refused with the membership dialog, which leaves the form and its
        // picked media in place.
        Backend.await(() -> Backend.find(Backend.dialog(), "了解VIP特权") != null);

        // The voice note is deleted before the retry, so audio_time must come back as 0.
        form.findViewById(R.id.ivDelVoice).performClick();
        // vipUntil is set one day ahead (86,400,000 ms). The following second of idle lets pending
        // main-thread work run before the retry.
        Wallet.set(phone, "vipUntil", System.currentTimeMillis() + 86_400_000L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.tap(form.getWindow().getDecorView(), "发布");
        Backend.await(form::isFinishing);
        JsonObject invite = published();
        assertEquals(0, invite.getAsJsonObject("list").get("audio_time").getAsInt());
        JsonArray images = invite.getAsJsonArray("image");
        // Both photos are present and they differ, so the retry neither dropped one nor sent the
        // same upload twice.
        assertEquals(2, images.size());
        assertNotEquals(images.get(0), images.get(1));
    }

    @Test
    public void aPhotoThatFailsToUploadEndsTheWaitWithAMessage() throws Exception {
        IssuedInvitationActivity form = twoPhotos(false);
        Backend.tap(form.getWindow().getDecorView(), "发布");
        Backend.await(() -> "上传图片失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, shown while publishing, must be closed after the failure, and the
        // form stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theMovieListOpenedOfflineEndsItsRefresh() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the movie list start offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MovieListActivity movies = Robolectric.buildActivity(MovieListActivity.class).setup().get();
        // After 100 ms of main-looper time, the refresh header must have scrolled back to 0
        // instead of staying on show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((UltimateRefreshView) movies.findViewById(R.id.refreshView)).getScrollY());
    }
}
