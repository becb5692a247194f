package com.obtenex.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.patient.activity.WelcomeActivity;
import com.rensabex.ndk.JNICallbackService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 在Robolectric中从启动页运行应用，连接服务器替身（先启动standin.Server）。
 * 每步打印当前界面；命令：click 控件id、type 控件id 文字、page 控件id 页码、back、quit
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
	}

	private Activity top;
	private String lastToast;

	@Test
	public void run() throws Exception {
		Robolectric.buildService(JNICallbackService.class).create();
		top = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		while (true) {
			settle();
			System.out.println("== " + top.getClass().getSimpleName());
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && !toast.equals(lastToast)) {
				System.out.println("提示: " + (lastToast = toast));
			}
			print(top.getWindow().getDecorView(), "");
			System.out.print("> ");
			String line = in.readLine();
			if (line == null || line.equals("quit")) {
				return;
			}
			String[] w = line.trim().split(" ", 3);
			try {
				if (w[0].equals("back")) {
					top.onBackPressed();
				} else {
					View v = top.findViewById(top.getResources().getIdentifier(w[1], "id", top.getPackageName()));
					if (w[0].equals("click")) {
						v.performClick();
					} else if (w[0].equals("type")) {
						((TextView) v).setText(w.length > 2 ? w[2] : "");
					} else if (w[0].equals("page")) {
						((ViewPager) v).setCurrentItem(Integer.parseInt(w[2]));
					}
				}
			} catch (RuntimeException e) {
				System.out.println("?? " + e);
			}
		}
	}

	/** 处理主线程消息并跟随新打开的界面 */
	private void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			Thread.sleep(20);
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		if (v instanceof TextView && (id != null || ((TextView) v).getText().length() > 0)) {
			System.out.println(indent + (id == null ? "" : "[" + id + "] ") + ((TextView) v).getText());
		} else if (id != null && v.hasOnClickListeners()) {
			System.out.println(indent + "[" + id + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + (id == null ? "" : " "));
			}
		}
	}
}
