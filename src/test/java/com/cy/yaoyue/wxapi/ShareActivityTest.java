/*
 * Checks the share screen reached from the personal tab. After a login, its invite button's share
 * sheet opens, and the QQ choice ends in a failure toast with the sheet closed. Without a login,
 * share reports that no link was fetched.
 */
package com.cy.yaoyue.wxapi;

import android.app.Dialog;

import com.cy.yaoyue.R;
import com.cy.yaoyue.person.Me;
import com.cy.yaoyue.ui.PersonFragmentTest;
import com.cy.yaoyue.wallet.Wallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public Wallet.Session session = new Wallet.Session();

    /** The invite page's button opens the share sheet; with no QQ app here the QQ stand-in reports a failure. */
    @Test
    public void shareSheetSharesTheInviteLink() throws Exception {
        Wallet.login("13900100161");
        PersonFragmentTest.showTab().findViewById(R.id.ll_share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, Me.started()).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog covers the page's loading; share is called only after it closes.
        Me.waitFor(() -> !progress.isShowing());
        // the page's button calls share through the JavaScript bridge, on a thread of its own
        Thread bridge = new Thread(share::share);
        bridge.start();
        // Joining first means that whatever the call posted is already queued when the main looper
        // is next polled.
        bridge.join();
        Me.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.view_share_qq).performClick();
        Me.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void withoutLinkThereIsNoSheet() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // With no one signed in, the screen first asks for a login, so no share link is ever
        // loaded.
        Me.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        share.share();
        assertEquals("未获取到分享链接", ShadowToast.getTextOfLatestToast());
    }
}
