/*
 * Receives the Huawei HMS push token and hands it to the Hyphenate client's server registration;
 * other receiver events reach the parent unchanged.
 */
package com.cy.yaoyue.yuan.business.common.reveiver;

import android.content.Context;
import android.os.Bundle;

import com.cy.yaoyue.yuan.tools.log.LogUtils;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;

public class HMSPushReceiver extends PushReceiver {

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// A null or empty token is only logged as a registration failure, and nothing is sent.
		if (token != null && !token.equals("")) {
			LogUtils.e("HWHMSPush", "register huawei hms push token success token:" + token);
			EMClient.getInstance().sendHMSPushTokenToServer(token);
		} else {
			LogUtils.e("HWHMSPush", "register huawei hms push token fail!");
		}
	}

	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
		super.onEvent(context, event, extras);
	}
}
