/*
 * Feeds a clicked Mi push notice straight to the receiver and checks which activity it starts and
 * what it passes along.
 */
package com.cy.yaoyue.yuan.business.common.reveiver;

import android.content.Intent;

import com.cy.yaoyue.ARouterReset;
import com.cy.yaoyue.ui.LoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomMiMsgReceiverTest {
    @Rule
    public ARouterReset aRouterReset = new ARouterReset();

    @Test
    public void tappedChatNoticeOpensTheAppWithTheSender() {
        MiPushMessage message = new MiPushMessage();
        // The content's f field carries the sender's id, which must reach the launched screen as
        // the userId extra.
        message.setContent("{\"f\":\"yy10001\"}");
        new CustomMiMsgReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent()
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message).putExtra(PushMessageReceiver.KEY_TYPE, "clicked"));
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A tapped notice opens the login screen rather than the chat, carrying the sender's id
        // along with it.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("yy10001", launch.getStringExtra("userId"));
    }
}
