/*
 * Base for plain activities with the same lifecycle hooks as BaseActivity. onResume starts a
 * thread that stops JPush and registers the device, and onStop sends message 1 to
 * YLApplication.mHandler once the app has left the foreground. In addition, a touch-down that no
 * view handles hides the soft keyboard of whichever view has focus.
 */
package com.obtenex.patient.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.obtenex.addUserDevice.AddUserDeviceUtil;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class BaseTitleActivity extends Activity {
	private boolean isActive = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Both checks are needed because there may be no focused view, or the focused view may
			// not be attached to a window yet.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				hideSoftInput(getCurrentFocus().getWindowToken());
			}
		}
		return super.onTouchEvent(event);
	}

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("jinru");
		// The check runs after super.onStop(), so it reflects the state once this screen has
		// stopped, and the message is sent only if no screen of the app remains in front.
		if (!isAppOnForeground()) {
			System.out.println("jinruhh");
			isActive = false;
			
			YLApplication.mHandler	.sendMessage(YLApplication.mHandler.obtainMessage(1,""));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so every return to a screen stops JPush and registers the device
		// again.
		new Thread(deviceRunnable).start();
	}

	private Runnable deviceRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isActive) {
				isActive = true;
			}
			System.out.println("jinruhhkkk");
			JPushInterface.stopPush(getApplication());
			// The callback is empty, so registration failures are not reported and are retried
			// only on the next resume.
			new AddUserDeviceUtil().addUserDevice(Web.getgUserID(), Common.HUANGZHE, 2, "",
					new OnResultListener() {

						@Override
						public void onResult(boolean result, int errorCode,
								Object obj) {
							
						}
					});
		}
	};

	/**
	 * Scans the running processes for this package's name with IMPORTANCE_FOREGROUND; a null list
	 * counts as not in the foreground.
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
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}

}
