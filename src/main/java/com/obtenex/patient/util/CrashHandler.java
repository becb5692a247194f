/*
 * Singleton uncaught-exception handler. init installs it as the process default and remembers the
 * previous default. Each crash then writes the thread name and stack trace to a timestamped file
 * under files/crash before passing the exception on. init must run before any crash, since
 * uncaughtException reads mContext.
 */
package com.obtenex.patient.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 全局捕获未处理异常: 把堆栈写入应用目录下的 crash 日志, 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// 已注册过则不再把自己当作默认处理器
		if (handler != this) {
			// On a second init the handler is already this, so mDefaultHandler keeps the earlier
			// handler instead of pointing back at this one.
			mDefaultHandler = handler;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File dir = new File(mContext.getFilesDir(), "crash");
		dir.mkdirs();
		// Name carries the crash time to the second, formatted by DateUtil.showDate.
		File file = new File(dir, "crash-" + DateUtil.showDate("yyyyMMdd-HHmmss", System.currentTimeMillis()) + ".log");
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			pw.println("线程: " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (IOException e) {
			Log.e(TAG, "写入崩溃日志失败", e);
		}
		// Handing on lets the previous default finish the crash as it would have without this
		// class.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
