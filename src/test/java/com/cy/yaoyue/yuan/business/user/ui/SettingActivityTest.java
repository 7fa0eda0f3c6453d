/*
 * Robolectric tests of the settings screen's actions, called directly or by tapping their views:
 * clearing the cache, downloading an update, logging off, signing out, and opening the privacy and
 * about pages. Confirmations are made through the latest dialog's tvItem0. Each test signs in
 * first; the log-off tests query the server again with the same token to see whether the account
 * still exists. The failing variant makes the log-off call error and undoes that in a finally
 * block, so no later test finds the endpoint broken.
 */
package com.cy.yaoyue.yuan.business.user.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.LoginActivity;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.yuan.business.common.BaseParams;
import com.cy.yaoyue.yuan.business.common.ui.MyWebViewActivity;
import com.cy.yaoyue.yuan.business.user.UserLogic;
import com.cy.yaoyue.yuan.business.user.dataModel.receive.OauthTokenRec;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.cy.yaoyue.person.Me.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();
    /**
     * The application of this test's environment; its cache directory is what the clear test fills
     * and empties.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsZero() throws IOException {
        Me.signIn(1, "小明");
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "pic"))) {
            // 4096 zero bytes read as 4.00K: 4096 / 1024 = 4, printed with two decimals.
            out.write(new byte[4096]);
        }
        SettingActivity setting = open();
        assertEquals("4.00K", text(setting, R.id.tv_clear));
        // The handler is called with a null view instead of through its button.
        setting.clear(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvItem0).performClick();
        // An empty cache reads "0K", with no decimals, unlike 4.00K.
        assertEquals("0K", text(setting, R.id.tv_clear));
        // An empty listing proves the files were deleted, not just the label reset.
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void aNewVersionIsDownloadedAndHandedToTheInstaller() {
        // a device starts the manifest's providers with the app (Robolectric only on demand), has free space, and
        // keeps one external storage (Robolectric gives each test its own; ROOT_PATH holds the first one's)
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Registers 1000 blocks, all free and available, for the download root.
        ShadowStatFs.registerStats(BaseParams.ROOT_PATH, 1000, 1000, 1000);
        // External storage is pointed at the parent of ROOT_PATH, so the path the app derives
        // lands where the stats were registered.
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseParams.ROOT_PATH).getParentFile().toPath());
        Me.signIn(1, "小明");
        SettingActivity setting = open();
        // The version row changes to this text once the update check has answered.
        Me.waitFor(() -> "有新版本点击更新".equals(text(setting, R.id.tv_version)));
        setting.findViewById(R.id.tv_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        Me.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The finished download is handed to the installer as a VIEW intent with the package
        // archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void logOffDeletesTheAccountAndReturnsToLogin() {
        OauthTokenRec me = Me.signIn(1, "小明");
        SettingActivity setting = open();
        setting.unregister(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvItem0).performClick();
        assertEquals(LoginActivity.class.getName(), Me.started().getComponent().getClassName());
        assertFalse(UserLogic.isLand());
        // Code 400 for the old token shows the server removed the account, not just the local
        // session.
        assertTrue(Me.post(Me.token(me), "User/index").contains("\"code\":400"));
    }

    @Test
    public void logOffThatFailsOnTheServerKeepsTheAccountSignedIn() {
        OauthTokenRec me = Me.signIn(1, "小明");
        SettingActivity setting = open();
        // The returned undo runs in finally, so a failed wait cannot leave the endpoint erroring
        // for later tests.
        Runnable undo = Me.serverError("User/logoff");
        try {
            setting.unregister(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvItem0).performClick();
            Me.waitFor(() -> "服务器异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            undo.run();
        }
        // The local login survives, and the same token still gets code 200 from the server.
        assertTrue(UserLogic.isLand());
        assertTrue(Me.post(Me.token(me), "User/index").contains("\"code\":200"));
    }

    @Test
    public void signingOutClosesTheMainScreenToo() {
        Me.signIn(1, "小明");
        // The person tab is hosted by the main screen, whose finishing is checked at the end.
        View tab = PersonFragmentTest.showTab();
        Me.waitFor(() -> "小明".contentEquals(((TextView) tab.findViewById(R.id.tv_nickname)).getText()));
        tab.findViewById(R.id.ll_setting).performClick();
        // The settings screen is built from the intent the tab's setting row started.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, Me.started()).setup().get();
        setting.logout(null);
        assertEquals(LoginActivity.class.getName(), Me.started().getComponent().getClassName());
        // The tab's context is the activity hosting it, which signing out must also finish.
        assertTrue(((Activity) tab.getContext()).isFinishing());
    }

    @Test
    public void privacyAndAboutPagesOpen() {
        Me.signIn(1, "小明");
        SettingActivity setting = open();
        setting.showPrivacy(null);
        Intent privacy = Me.started();
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, privacy).setup().get();
        // The privacy page loads a bundled asset file into the web view.
        assertEquals("file:////android_asset/privacy.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        Me.clickText(page, "邀约用户隐私协议");
        setting.aboutUs(null);
        // aboutUs starts AboutUsActivity directly.
        assertEquals(AboutUsActivity.class.getName(), Me.started().getComponent().getClassName());
    }
}
