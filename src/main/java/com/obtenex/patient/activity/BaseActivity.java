/*
 * Base for fragment screens that keeps the device registration current and reports when the app
 * leaves the foreground. Each onResume starts a thread that stops JPush and registers the device
 * for the current user. onStop sends message 1 to YLApplication.mHandler only when no process of
 * this package is still in the foreground.
 */
package com.obtenex.patient.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.obtenex.addUserDevice.AddUserDeviceUtil;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class BaseActivity extends FragmentActivity {
	private boolean isActive = false;

	@Override
	protected void onStop() {
		super.onStop();
		// Switching between the app's own screens leaves the package in the foreground, so the
		// message is sent only when the whole app goes to the background.
		if (!isAppOnForeground()) {
			isActive = false;
			YLApplication.mHandler	.sendMessage(YLApplication.mHandler.obtainMessage(1,""));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started on every resume, so registration repeats each time a screen
		// returns.
		new Thread(deviceRunnable).start();
	}

	private Runnable deviceRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isActive) {
				isActive = true;
			}
			JPushInterface.stopPush(getApplication());
			// The result is ignored; a failed registration is simply tried again on the next
			// resume.
			new AddUserDeviceUtil().addUserDevice(Web.getgUserID(), Common.HUANGZHE, 2, "",
					new OnResultListener() {
						@Override
						public void onResult(boolean result, int errorCode, Object obj) {
						}
					});
		}
	};

	/**
	 * Returns true only if the running-process list has an entry named like this package with
	 * foreground importance; a null list gives false.
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return isOnForeground;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}

}
