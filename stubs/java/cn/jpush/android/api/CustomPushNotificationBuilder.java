// 代替极光推送 SDK 的 CustomPushNotificationBuilder（无 jar）：推送不重建，自定义布局不使用
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public int layoutIconDrawable;

	/**
	 * layout and the three view ids are ignored here, and layoutIconDrawable is never set, unlike
	 * JPush, which builds its notifications from that layout.
	 */
	public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int contentId) {
		super(context);
	}
}
