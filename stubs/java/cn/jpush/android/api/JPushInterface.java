// 代替极光推送 SDK 的 JPushInterface（无 jar）：不连推送服务，只在本地保存状态
// （注册 id、停止/恢复、别名与标签、通知样式），别名结果在主线程回调
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static final String TAG = "JPush";
	private static boolean debug;
	private static final SparseArray<BasicPushNotificationBuilder> builders = new SparseArray<BasicPushNotificationBuilder>();

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	/** 首次初始化时生成本次安装的注册 id */
	public static synchronized void init(Context context) {
		SharedPreferences sp = sp(context);
		if (!sp.contains("registrationId")) {
			// The id is made locally and at once; in JPush it is assigned by the push server, and
			// getRegistrationID gives an empty string until registration finishes.
			sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		log("init, registrationId=" + getRegistrationID(context));
	}

	public static String getRegistrationID(Context context) {
		return sp(context).getString("registrationId", "");
	}

	public static void stopPush(Context context) {
		sp(context).edit().putBoolean("stopped", true).commit();
		log("stopPush");
	}

	public static void resumePush(Context context) {
		sp(context).edit().putBoolean("stopped", false).commit();
		log("resumePush");
	}

	public static boolean isPushStopped(Context context) {
		return sp(context).getBoolean("stopped", false);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		synchronized (builders) {
			builders.put(id, builder);
		}
	}

	public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> t = tags == null ? null : new HashSet<String>(tags);
		SharedPreferences.Editor e = sp(context).edit().putString("alias", alias);
		if (t != null) {
			e.putStringSet("tags", t);
		}
		e.commit();
		log("setAliasAndTags alias=" + alias + " tags=" + t);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The result code is always 0, JPush's success code; the real SDK can also report
				// error codes, for example for a timeout or an invalid alias.
				callback.gotResult(0, alias, t);
			}
		});
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getName());
	}
}
