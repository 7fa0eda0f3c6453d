/*
 * Handles taps on Xiaomi push notifications by parsing the message content as JSON. A non-empty
 * "f" opens the app's launch activity with that value as the "userId" extra. A null message,
 * invalid JSON or a missing "f" falls through to the Hyphenate parent handler.
 */
package com.cy.yaoyue.yuan.business.common.reveiver;

import android.content.Context;
import android.content.Intent;

import com.cy.yaoyue.yuan.tools.utils.TextUtil;
import com.hyphenate.push.platform.mi.EMMiMsgReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

// 小米推送通知点击：消息内容带有用户id（"f"）时打开应用并传入该id，否则交给父类处理
public class CustomMiMsgReceiver extends EMMiMsgReceiver {
	
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {

		try {
			if(message != null) {
				JSONObject jsonObject = new JSONObject(message.getContent());

				if (!TextUtil.isEmpty(jsonObject.optString("f"))) {
					String packageName = context.getPackageName();
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					// Starting an activity from a context that is not an activity requires a new
					// task.
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launchIntent.putExtra("userId", jsonObject.optString("f"));
					//开发者在这里处理跳转
					context.startActivity(launchIntent);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onNotificationMessageClicked(context,message);
	}
}
