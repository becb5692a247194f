// 代替 com.uns 日志库的 UnsLoggerHelper（无 jar）：默认日志写到 android.util.Log
package com.uns.log;

import android.util.Log;

public class UnsLoggerHelper {
	private static final ILogger DEFAULT = new ILogger() {
		@Override
		public void e(String msg) {
			Log.e("uns", msg);
		}
	};

	public static ILogger getDefaultLogger() {
		return DEFAULT;
	}
}
