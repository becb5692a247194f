/*
 * Starts activities with an explicit Intent, optionally carrying a Bundle and optionally waiting
 * for a result under a request code.
 */
package com.obtenex.patient.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ActivityJump {

	public static void jumpActivity(Activity from, Class<?> to) {
		jumpActivity(from, to, null);
	}

	// 带参数跳转
	public static void jumpActivity(Activity from, Class<?> to, Bundle bundle) {
		from.startActivity(intent(from, to, bundle));
	}

	// 跳转并等待返回结果
	public static void jumpforResultActivity(Activity from, Class<?> to, Bundle bundle, int requestCode) {
		from.startActivityForResult(intent(from, to, bundle), requestCode);
	}

	/**
	 * A null bundle adds no extras, so both the plain and the for-result jumps share this one
	 * builder.
	 */
	private static Intent intent(Activity from, Class<?> to, Bundle bundle) {
		Intent intent = new Intent(from, to);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}
}
