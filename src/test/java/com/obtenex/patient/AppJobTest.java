package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.AboutActivity;
import com.obtenex.patient.activity.SettingActivity;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.util.CrashHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置页的提示音开关、关于我们的邮件、转入后台时登记推送设备、崩溃日志
 */
public class AppJobTest extends JobBase {

	private static boolean sessionHas(String text) {
		List<Sessions> l = new ArrayList<Sessions>();
		// Loads every row of the last-message table and compares each content exactly, so a
		// partial text does not count.
		DatabaseManager.queryInterface(IDatabaseManager.IDBMLastMessage.class, IDatabaseManager.IDBMLastMessage.ID).queryAll(l);
		for (Sessions s : l) {
			if (text.equals(s.getContent())) {
				return true;
			}
		}
		return false;
	}

	private static int alerts() {
		// Counts the notifications held by Robolectric's NotificationManager shadow.
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void soundSwitchGovernsNewMessageAlert() {
		int id = registerAndLogin("13910200001", "abc123");
		startOnline();
		SettingActivity s = start(SettingActivity.class);
		ToggleButton sw = (ToggleButton) s.findViewById(R.id.switchsound);
		assertTrue(sw.isChecked());
		// Sound starts on, so this first click turns it off; the second click below turns it back
		// on.
		sw.performClick();
		server.sendAsUser(1001, id, "静音时的消息");
		// Waiting until the session row exists means the message was handled before notifications
		// are counted; 0 while muted, then exactly 1 once sound is back on.
		waitFor("收到消息", () -> sessionHas("静音时的消息"));
		assertEquals(0, alerts());
		sw.performClick();
		server.sendAsUser(1001, id, "有提示音的消息");
		waitFor("收到消息", () -> sessionHas("有提示音的消息"));
		assertEquals(1, alerts());
	}

	@Test
	public void aboutOpensMailChooser() {
		AboutActivity a = start(AboutActivity.class);
		click(a, R.id.ll_email);
		// The mail intent arrives wrapped in a chooser; its EXTRA_INTENT holds the SENDTO intent
		// itself.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mailto address must be the one shown in the email text view.
		assertEquals("mailto:" + text(a, R.id.email), mail.getDataString());
	}

	private static String token(int id) {
		JSONObject d = JSON.parseObject(server.dump()).getJSONObject("devices").getJSONObject(String.valueOf(id));
		// Gives null when the server has no device entry for the user yet, so waitFor keeps
		// polling.
		return d == null ? null : d.getString("deviceToken");
	}

	@Test
	public void backgroundRegistersPushDevice() {
		int id = registerAndLogin("13910200002", "abc123");
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		// While in the foreground the app registers an empty device token and leaves push stopped.
		waitFor("前台登记", () -> "".equals(token(id)));
		assertTrue(JPushInterface.isPushStopped(context()));
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		// An empty running-process list makes the app look backgrounded; stopping the activity
		// then must register JPush's registration id and resume push.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		c.pause().stop();
		String reg = JPushInterface.getRegistrationID(context());
		waitFor("推送设备号", () -> reg.equals(token(id)));
		assertFalse(JPushInterface.isPushStopped(context()));
	}

	@Test
	public void uncaughtExceptionIsLogged() throws Exception {
		// CrashHandler must already be the default handler without the test installing it.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Thread t = new Thread(() -> {
			throw new IllegalStateException("取数据出错");
		}, "worker-1");
		t.start();
		t.join();
		File[] logs = new File(context().getFilesDir(), "crash").listFiles();
		// Exactly one log file is expected under files/crash, naming the thread and the exception
		// with its message.
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("worker-1") && log.contains("IllegalStateException: 取数据出错"));
	}
}
