/*
 * Keeps one shared loading dialog in static fields, tied to the Context that opened it. Start and
 * stop may be called from any thread. Both move onto the main thread, so the static fields are
 * only read and written there.
 */
package com.obtenex.patient.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtenex.patient.R;

/**
 * 全局共用的 "加载中" 对话框, 可在任意线程开启/关闭
 */
public class CustomProgressDialog extends Dialog {
	private static CustomProgressDialog progressDialog;
	/**
	 * Context that created progressDialog; a start from a different Context dismisses the old
	 * dialog and builds a new one for that Context.
	 */
	private static Context owner;

	private CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
	}

	public static void startProgressDialog(final Context context) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// 换了界面就重新创建
				if (progressDialog != null && owner != context) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (progressDialog == null) {
					progressDialog = new CustomProgressDialog(context);
					owner = context;
				}
				progressDialog.show();
			}
		});
	}

	public static void stopProgressDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
					owner = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable r) {
		// On the main thread the work runs at once; elsewhere it is posted to the main looper, and
		// posts run in order, so a start followed by a stop from a worker thread keeps that order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
