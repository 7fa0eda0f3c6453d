/*
 * Registers a Meizu receiver subclass of the Hyphenate one whose constructor and click override
 * only delegate, so notification clicks behave exactly as in the parent.
 */
package com.cy.yaoyue.yuan.business.common.reveiver;

import android.content.Context;

import com.hyphenate.push.platform.meizu.EMMzMsgReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

// 魅族推送通知点击，直接交给父类处理
public class CustomMzMsgReceiver extends EMMzMsgReceiver {


	public CustomMzMsgReceiver() {
		super();
	}

	@Override
	public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
		super.onNotificationClicked(context, mzPushMessage);
	}
}
