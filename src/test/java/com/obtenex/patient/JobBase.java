/*
 * Shared base for the feature tests, run under Robolectric against one test server per test class.
 * Each test registers and logs in a fresh user through the app's own utility classes, whose
 * results arrive through listeners. For that reason every helper that waits uses waitFor, which
 * keeps draining the main looper until its condition holds. Screens are built with Robolectric,
 * launched intents are taken from the application's started-activity queue, and server state is
 * read back as JSON through dump. Losing the network is done by clearing the active network, and
 * online restores whatever network offline saw last.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.chcode.ChcodeUtil;
import com.obtenex.patient.login.LoginUtil;
import com.obtenex.patient.reg.RegisterUtil;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.rensabex.ndk.JNICallbackService;
import com.uns.util.MD5;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.Server;

/**
 * 各项功能测试的公共部分：服务器替身、等待主线程、注册登录
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {

	/**
	 * One server per test class, started before the first test and stopped after the last.
	 */
	protected static Server server;

	@BeforeClass
	public static void startServer() {
		server = Server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetSession() {
		// Before each test, external storage is marked mounted and the static session in Web is
		// cleared, so a login from an earlier test does not carry over.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Web.setUserID(0);
		Web.setCheckCode(null);
		Web.setInfo(null);
	}

	/** 让主线程处理消息，直到条件成立（最多15秒） */
	protected static void waitFor(String what, BooleanSupplier done) {
		// The deadline is checked only after the condition, so a condition that already holds
		// always passes. Each round idles the main looper, then sleeps 20 ms so background work
		// can post its results.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("等待超时: " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** 用应用自己的接口注册一个患者，返回userId */
	protected static int register(String phone, String password) {
		// r is a one-slot box that the listener fills. It is cleared between the code request and
		// registration, so the second wait sees only the registration result.
		final Object[] r = new Object[1];
		new ChcodeUtil().getChcode(Long.parseLong(phone), 2, 1, result(r));
		waitFor("验证码", () -> r[0] != null);
		r[0] = null;
		// The password is sent as its MD5 digest, with the code the server last issued for this
		// phone.
		new RegisterUtil().register(Long.parseLong(phone), MD5.MD52String(password), server.lastCode(phone), 2, result(r));
		waitFor("注册", () -> r[0] != null);
		// On failure r[0] holds a string, so this cast throws and the test fails.
		return ((Number) r[0]).intValue();
	}

	/** 用LoginUtil登录（同登录页），会话和用户库都就绪 */
	protected static void login(String phone, String password) {
		final Object[] r = new Object[1];
		new LoginUtil().login(phone, MD5.MD52String(password), result(r));
		// Returns as soon as any result arrives, whether success or failure.
		waitFor("登录", () -> r[0] != null);
	}

	protected static int registerAndLogin(String phone, String password) {
		int id = register(phone, password);
		login(phone, password);
		return id;
	}

	private static OnResultListener result(final Object[] r) {
		return new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// A success with no object becomes an empty string, so the slot is still non-null;
				// a failure becomes a prefixed string that includes obj.
				r[0] = isSuccess ? (obj == null ? "" : obj) : "失败:" + obj;
			}
		};
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context(), cls));
	}

	/** 等待并取得下一个被启动的Activity的Intent */
	protected static Intent nextStarted(Class<?> cls) {
		// Each round drains the whole started-activity queue and keeps the last intent aimed at
		// cls. Other launches are discarded, and an earlier match is overwritten by a later one.
		final Intent[] found = new Intent[1];
		waitFor("启动" + cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** 主页点开底栏bottom后显示的标签页（MainActivity里名为field的fragment） */
	protected static <F extends Fragment> F tab(int bottom, String field) {
		return tab(start(MainActivity.class), bottom, field);
	}

	/** 已打开的主页m点开底栏bottom */
	protected static <F extends Fragment> F tab(MainActivity m, int bottom, String field) {
		click(m, bottom);
		// The fragment is read from MainActivity's private field named field, and the wait ends
		// once its view exists.
		F f = ReflectionHelpers.getField(m, field);
		waitFor(field, () -> f.getView() != null);
		return f;
	}

	/** 主页“医疗”标签上第position格（病历、问卷、测量、医嘱、五步疗法）打开的界面 */
	protected static <T extends Activity> T medicalCell(int position, Class<T> cls) {
		GridView grid = (GridView) tab(R.id.bottom_3, "medical").getView().findViewById(R.id.grid);
		grid.performItemClick(row(grid, position), position, position);
		return start(cls, nextStarted(cls));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		// The lookup runs from the window's decor view, so views outside the content layout are
		// found too.
		return text(a.getWindow().getDecorView(), id);
	}

	/** 列表第position行（含列表头）的视图 */
	protected static View row(AdapterView<?> l, int position) {
		// Builds a new row from the adapter on every call, so it works before the list is laid
		// out; changes to the returned view do not reach the list.
		return l.getAdapter().getView(position, null, l);
	}

	/** 手指在控件的(x, y)处按下、移动或抬起 */
	protected static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** 服务器状态中的一项 */
	protected static JSONArray state(String key) {
		// The server's whole state is parsed on every call, so the result reflects the latest
		// request.
		return JSON.parseObject(server.dump()).getJSONArray(key);
	}

	/** 服务器状态中属于该用户的记录 */
	protected static List<JSONObject> state(String key, String owner, int uid) {
		// Keeps only entries whose owner field equals uid; with fastjson, an entry that lacks the
		// field reads as 0.
		return state(key).toJavaList(JSONObject.class).stream().filter(x -> x.getIntValue(owner) == uid).collect(Collectors.toList());
	}

	protected static String toast() {
		// Returns null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** 系统建好聊天服务并发出网络广播；主界面自己连上聊天服务器后返回 */
	protected static MainActivity startOnline() {
		// The service exists and a sticky connectivity broadcast is already sent before
		// MainActivity starts. The method returns once the private chatLoggedIn flag is true.
		Robolectric.buildService(JNICallbackService.class).create();
		context().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		MainActivity a = start(MainActivity.class);
		waitFor("登录聊天服务器", () -> ReflectionHelpers.<Boolean>getField(a, "chatLoggedIn"));
		return a;
	}

	/**
	 * Kept across calls: a second offline finds no active network and leaves the saved value
	 * unchanged.
	 */
	private static NetworkInfo network;

	/** 断网，online()恢复原来的网络 */
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** 手指从列表顶部往下拉再松开（下拉刷新），等刷新头收起 */
	protected static void pull(ListView l) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Down at y 10, then move and up at y 400: one long drag straight down from the top of
			// the list.
			l.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		}
		View bar = l.findViewById(R.id.xlistview_header_progressbar);
		waitFor("刷新头收起", () -> bar.getVisibility() == View.INVISIBLE);
	}

	/** 恢复offline之前的网络 */
	protected static void online() {
		// If offline was never called, network is null and the device stays offline.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}
}
