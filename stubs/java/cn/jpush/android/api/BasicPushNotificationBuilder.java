// 代替极光推送 SDK 的 BasicPushNotificationBuilder（无 jar）：只保存通知样式
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
		statusBarDrawable = context.getApplicationInfo().icon;
	}
}
