/*
 * Runs the app interactively under Robolectric. run prepares storage, network, the process list
 * and the chat service, launches the entry activity, then loops reading one command per line from
 * standard input. Each turn, settle drains the main looper and mirrors activity starts and
 * finishes onto a stack of Screen records, show prints the topmost window and returns its root
 * view, and the command acts on controls found by id under that root. The fields picker and
 * background model a system screen or the home screen covering the app; while either is set,
 * commands answer or leave it instead of reaching the app. main runs the class through JUnit and
 * exits 0 on success, 1 on failure.
 */
package com.obtenex.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.WelcomeActivity;
import com.rensabex.ndk.JNICallbackService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 在Robolectric中从启动页运行应用，连接服务器替身（先启动standin.Server）。
 * 像系统一样：网络广播、已挂载的存储、界面栈与返回结果、对话框和弹出菜单、相册相机、后台与重启。
 * 每步打印当前界面；命令见README
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppRun.MediaScanner.class, AppRun.Microphone.class})
public class AppRun {

	/** 系统的媒体扫描：相机要写的文件（EXTRA_OUTPUT）登记为它自己的Uri */
	@Implements(MediaStore.class)
	public static class MediaScanner extends ShadowMediaStore {
		@Implementation
		public static Uri scanFile(ContentResolver resolver, File file) {
			// With this, a camera output path and its scanned Uri are the same file Uri.
			return Uri.fromFile(file);
		}
	}

	/** 麦克风：录音停下时，输出文件里是 hold 给出的那段录音 */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * Set by the hold command before the press; null until then.
		 */
		static File recording;

		@Override
		@Implementation
		protected void stop() {
			super.stop();
			try {
				// Runs after the shadow's own stop; REPLACE_EXISTING overwrites whatever the app's
				// recorder left at its output path.
				Files.copy(recording.toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static void main(String[] args) {
		// Runs the single run test; failure traces are printed before the exit code is chosen.
		Result r = JUnitCore.runClasses(AppRun.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/** 界面栈中的一个界面，及为结果打开它的界面和请求码 */
	private static class Screen {
		/**
		 * Controller used to drive this screen's lifecycle.
		 */
		final ActivityController<? extends Activity> c;
		/**
		 * The intent and request code that opened this screen; null for the launched entry screen.
		 */
		final ShadowActivity.IntentForResult started;
		/**
		 * The activity that was on top when this one started, and so the one that gets its result;
		 * null for the entry screen.
		 */
		final Activity caller;
		/**
		 * Whether pause and stop have been applied, so they are never applied twice and resume
		 * knows to restart.
		 */
		boolean stopped;

		Screen(ActivityController<? extends Activity> c, ShadowActivity.IntentForResult started, Activity caller) {
			this.c = c;
			this.started = started;
			this.caller = caller;
		}
	}

	// The last element is the visible screen; settle pushes and removes entries to follow the app.
	private final List<Screen> stack = new ArrayList<>();
	private final Application app = RuntimeEnvironment.getApplication();
	// A started intent with no component, for a system screen such as a chooser, gallery or
	// camera. While non-null the app is stopped and waits for pick or back.
	private ShadowActivity.IntentForResult picker;
	// True after home; the next command of any kind only brings the app back.
	private boolean background;
	// Remembers the printed toast text, so the same toast is not printed again every turn.
	private String lastToast;

	@Test
	public void run() throws Exception {
		// Mounted storage and the network and process list as first found mimic a running device;
		// the saved values are restored later by net on, restart and leaving home.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
		// The chat service is created before launch so server commands already have a receiver.
		Robolectric.buildService(JNICallbackService.class).create();
		// Sticky, so receivers the app registers later still get the current connectivity state.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		while (true) {
			settle();
			View root = show();
			System.out.print("> ");
			String line = in.readLine();
			if (line == null || line.equals("quit")) {
				return;
			}
			// Splits into at most three parts, command, control and rest, so typed text may
			// contain spaces.
			String[] w = line.trim().split(" ", 3);
			try {
				if (w[0].equals("restart")) {
					// Screens are finished and destroyed from the top down, and the picker is
					// dropped, before the entry screen is launched afresh.
					while (!stack.isEmpty()) {
						Screen s = stack.remove(stack.size() - 1);
						s.c.get().finish();
						end(s);
					}
					picker = null;
					shadowOf(am).setProcesses(processes);
					background = false;
					launch();
				} else if (background) {
					// 从桌面回到应用
					shadowOf(am).setProcesses(processes);
					// The process list is restored before the resume, so a foreground check run in
					// onResume sees the app running; the typed command itself is dropped.
					background = false;
					resume(stack.get(stack.size() - 1), () -> { });
				} else if (w[0].equals("net")) {
					// "on" restores the network saved at start and anything else removes it; the
					// sticky broadcast tells the app.
					shadowOf(cm).setActiveNetworkInfo(w[1].equals("on") ? network : null);
					app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
				} else if (w[0].equals("home")) {
					// An empty process list is how the app sees itself in the background; only the
					// top screen is stopped, as when leaving for the home screen.
					shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
					background = true;
					stop(stack.get(stack.size() - 1));
				} else if (w[0].equals("pick")) {
					// substring(5) skips "pick " so the file path may contain spaces.
					pick(new File(line.trim().substring(5)));
				} else if (w[0].equals("back") && picker != null) {
					// Back on a system screen cancels it; the app gets RESULT_CANCELED with no
					// data.
					answer(Activity.RESULT_CANCELED, null);
				} else if (w[0].equals("back") && root == top().getWindow().getDecorView()) {
					top().onBackPressed();
				} else if (w[0].equals("back")) {
					// Otherwise a down and up key pair goes to the dialog or popup window, which
					// handles its own dismissal.
					root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				} else if (!Arrays.asList("click", "type", "enter", "web", "page", "item", "long", "row", "hold", "pull").contains(w[0]) || w.length < 2) {
					System.out.println("?? 命令：click|type|enter|web|page|item|long|row|hold|pull 控件 ...、back、home、restart、net on|off、pick 文件、quit");
				} else {
					// find throws for an unknown or hidden control; the catch below prints it and
					// the loop goes on.
					View v = find(root, w[1]);
					if (w[0].equals("click")) {
						v.performClick();
					} else if (w[0].equals("type")) {
						if (v instanceof DatePicker) {
							// Input is year-month-day; DatePicker months start at 0, so a typed
							// month 3 becomes 2.
							String[] d = w[2].split("-");
							((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
						} else {
							((TextView) v).setText(w.length > 2 ? w[2] : "");
						}
					} else if (w[0].equals("enter")) {
						((TextView) v).onEditorAction(((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION);
					} else if (w[0].equals("web")) {
						// Without a form argument an empty body is posted.
						submit((WebView) v, w.length > 2 ? w[2] : "");
					} else if (w[0].equals("hold")) {
						// 按住控件SECONDS秒再松开，麦克风录到的是文件PATH
						String[] p = w[2].split(" ", 2);
						// Must be set before the press, because the recorder's stop copies this
						// file.
						Microphone.recording = new File(p[1]);
						// The press lasts the given seconds of real time between down and up.
						touch(v, MotionEvent.ACTION_DOWN, 0);
						Thread.sleep(Long.parseLong(p[0]) * 1000);
						touch(v, MotionEvent.ACTION_UP, 0);
					} else if (w[0].equals("pull")) {
						// 手指从列表顶部往下拖再松开
						float d = 300 * v.getResources().getDisplayMetrics().density;
						touch(v, MotionEvent.ACTION_DOWN, 0);
						for (int i = 1; i <= 10; i++) {
							touch(v, MotionEvent.ACTION_MOVE, d * i / 10);
						}
						touch(v, MotionEvent.ACTION_UP, d);
					} else if (w[0].equals("page")) {
						((ViewPager) v).setCurrentItem(Integer.parseInt(w[2]));
					} else {
						// item, long and row all work on an adapter view, and p[0] is the row
						// position.
						AdapterView<?> l = (AdapterView<?>) v;
						String[] p = w[2].split(" ");
						int n = Integer.parseInt(p[0]);
						View row = row(l, n);
						if (w[0].equals("item") && l instanceof AbsSpinner) {
							// Spinners select the position rather than receive a click.
							l.setSelection(n);
						} else if (w[0].equals("item") && row.hasOnClickListeners()) {
							// 行自己接收点击时，点到的是这一行
							row.performClick();
						} else if (w[0].equals("item")) {
							// With no click listener on the row, the click goes through the list,
							// so its item listener gets the row, position and adapter id.
							l.performItemClick(row, n, l.getItemIdAtPosition(n));
						} else if (w[0].equals("long")) {
							// AbsListView's performLongPress is not accessible from here, so
							// reflection calls it with the row, position and id.
							ReflectionHelpers.callInstanceMethod(AbsListView.class, l, "performLongPress", ClassParameter.from(View.class, row), ClassParameter.from(int.class, n),
									ClassParameter.from(long.class, l.getItemIdAtPosition(n)));
						} else if (w[0].equals("row")) {
							// row clicks a named control inside that row, with the control name in
							// p[1].
							find(row, p[1]).performClick();
						}
					}
				}
			} catch (Exception e) {
				// Any failure in a command is printed, and the loop reads the next command.
				System.out.println("?? " + e);
			}
		}
	}

	/** 桌面图标：启动应用的入口界面 */
	private void launch() {
		// Uses the package's launch intent as the home screen would; with no caller, this screen
		// never delivers a result.
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		stack.add(new Screen(Robolectric.buildActivity(WelcomeActivity.class, i).setup(), null, null));
	}

	private Activity top() {
		return stack.get(stack.size() - 1).c.get();
	}

	/** 处理主线程消息；打开新启动的界面，关掉已结束的界面并把结果交给打开它的界面 */
	private void settle() throws Exception {
		// At most 50 rounds with a 20 ms sleep each, about one second, giving background threads
		// time to post work back to the main looper.
		for (int i = 0; i < 50 && !stack.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowActivity.IntentForResult> started = new ArrayList<>();
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				// Each start is inserted at the front, reversing the order the shadow hands them
				// out; they are then pushed in that order.
				started.add(0, next);
			}
			// The application keeps its own record of started intents; clearing it drops the
			// starts just handled here.
			shadowOf(app).clearNextStartedActivities();
			for (ShadowActivity.IntentForResult s : started) {
				Screen below = stack.get(stack.size() - 1);
				// No component means a system screen: it becomes the picker and the app is stopped
				// instead of building an activity.
				if (s.intent.getComponent() == null) {
					picker = s;
					stop(below);
					continue;
				}
				if (!below.stopped) {
					// Android's order: the old screen pauses, the new one is created, started and
					// resumed, then the old one stops.
					below.c.pause();
				}
				Class<? extends Activity> cls = Class.forName(s.intent.getComponent().getClassName()).asSubclass(Activity.class);
				stack.add(new Screen(Robolectric.buildActivity(cls, s.intent).setup(), s, below.c.get()));
				if (!below.stopped) {
					below.c.stop();
					below.stopped = true;
				}
			}
			List<Screen> finished = new ArrayList<>();
			// Iterates over a copy because finished screens are removed from stack inside the
			// loop.
			for (Screen s : new ArrayList<>(stack)) {
				if (s.c.get().isFinishing()) {
					stack.remove(s);
					finished.add(s);
				}
			}
			if (!finished.isEmpty() && !stack.isEmpty()) {
				Screen t = stack.get(stack.size() - 1);
				Runnable results = () -> {
					for (Screen s : finished) {
						// Only starts made for a result carry a request code of 0 or more (plain
						// startActivity gives -1), and the caller must still be on the stack.
						if (s.caller != null && s.started.requestCode >= 0 && stack.stream().anyMatch(x -> x.c.get() == s.caller)) {
							shadowOf(s.caller).receiveResult(s.started.intent, shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent());
						}
					}
				};
				// A stopped new top is restarted with results delivered between onStart and
				// onResume. Otherwise results go straight in: either the top is still running, or
				// a picker covers it and answer will resume it later.
				if (t.stopped && picker == null) {
					resume(t, results);
				} else {
					results.run();
				}
			}
			for (Screen s : finished) {
				// Destroyed only after results are sent, since sending reads each finished
				// activity's result code and data.
				end(s);
			}
			Thread.sleep(20);
		}
	}

	private static void stop(Screen s) {
		// Skips screens already stopped, so pause and stop are never repeated.
		if (!s.stopped) {
			s.c.pause().stop();
			s.stopped = true;
		}
	}

	/** 回到停下的界面：onRestart、onStart，交给它结果，再 onResume */
	private static void resume(Screen s, Runnable results) {
		// Results are delivered after restart and before resume, the order in which Android calls
		// onActivityResult.
		s.c.restart();
		results.run();
		s.c.resume();
		s.stopped = false;
	}

	private static void end(Screen s) {
		// stop runs first, so a running screen passes through pause and stop before destroy.
		stop(s);
		s.c.destroy();
	}

	/** 回答相册、相机或视频的意图：RESULT_OK 带文件的Uri；拍摄时先把文件复制到 EXTRA_OUTPUT */
	private void pick(File f) throws Exception {
		Intent req = request();
		Uri uri = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// With EXTRA_OUTPUT (a camera) the file is copied to that path and its Uri is returned.
		String path = uri == null ? null : uri.getPath();
		if (uri == null) {
			// 相册：文件先进媒体库，返回媒体库的Uri
			ContentValues v = new ContentValues();
			v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
			// String.valueOf turns a null type into "null", so an untyped request counts as
			// images.
			boolean video = String.valueOf(req.getType()).startsWith("video");
			uri = app.getContentResolver().insert(req.getData() != null ? req.getData()
					: video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			try (Cursor c = app.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
				c.moveToFirst();
				path = c.getString(0);
			}
		}
		// The target folder may not exist yet, so it is created before the copy.
		new File(path).getParentFile().mkdirs();
		Files.copy(f.toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		answer(Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** 等待系统界面回答的意图，选择器里包着的取出来 */
	private Intent request() {
		// Assumes picker is set; a chooser's wrapped intent is what names the action, type and
		// output.
		return Intent.ACTION_CHOOSER.equals(picker.intent.getAction()) ? picker.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : picker.intent;
	}

	private void answer(int code, Intent data) {
		Screen s = stack.get(stack.size() - 1);
		Intent req = picker.intent;
		// The picker is cleared before resuming, so settle and show no longer treat the app as
		// covered.
		picker = null;
		resume(s, () -> shadowOf(s.c.get()).receiveResult(req, code, data));
	}

	/** 最上层的窗口：顶层界面的对话框或弹出菜单（总在界面之上），没有时是界面本身；打印它 */
	private View show() {
		if (stack.isEmpty()) {
			System.out.println("== 桌面（restart 重新打开应用）");
			// With no screens the loop prints home and returns null, and only restart brings the
			// app back.
			return null;
		}
		Activity a = top();
		View root = a.getWindow().getDecorView();
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Windows are scanned newest first, and each window's context is unwrapped down to its
		// activity. The first visible window of the top activity other than its own decor is its
		// dialog or popup.
		for (int i = views.size() - 1; i >= 0; i--) {
			Context c = views.get(i).getContext();
			while (!(c instanceof Activity) && c instanceof ContextWrapper) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (c == a && views.get(i) != root && views.get(i).getVisibility() == View.VISIBLE) {
				root = views.get(i);
				break;
			}
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// A toast is printed once, when its text differs from the last one printed.
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("提示: " + (lastToast = toast));
		}
		if (background) {
			System.out.println("== 桌面（应用在后台，任一命令回到应用）");
		} else if (picker != null) {
			Intent i = request();
			Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			System.out.println("== 系统界面 " + i.getAction() + (i.getType() != null ? " " + i.getType() : "") + (out != null ? " -> " + out.getPath() : "") + "（pick 文件路径 / back）");
		} else {
			// Windows whose class name contains "Popup" are called popup menus, and the rest
			// dialogs.
			System.out.println("== " + a.getClass().getSimpleName() + (root != a.getWindow().getDecorView() ? " 上的" + (root.getClass().getSimpleName().contains("Popup") ? "弹出菜单" : "对话框") : ""));
			print(root, "");
		}
		return root;
	}

	/** 按名称找显示着的控件（隐藏的界面里同名的不算） */
	private View find(View root, String name) {
		// "android:" names are looked up among the framework's ids, others in the app's. An
		// unknown name gives id 0, which normally matches no view, and so ends in the exception.
		View v = find(root, root.getResources().getIdentifier(name.replace("android:", ""), "id", name.startsWith("android:") ? "android" : app.getPackageName()));
		if (v == null) {
			throw new IllegalArgumentException("没有控件 " + name);
		}
		return v;
	}

	private static View find(View v, int id) {
		// A hidden view hides its whole subtree, so controls on hidden pages are never found.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		} else if (v.getId() == id) {
			return v;
		}
		// Depth-first search in child order; the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), id);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** 网页表单的提交，同页面脚本：告诉应用正在保存，把表单发往页面地址，成功后把记录号交给应用 */
	private static void submit(WebView v, String form) throws Exception {
		// Calls the page's "demo" interface with "savePaper" first, then posts the form to the
		// page's last loaded URL.
		Object js = shadowOf(v).getJavascriptInterface("demo");
		Method m = js.getClass().getMethod("clickOnAndroid", String.class);
		// The interface object's class may not be public, and without setAccessible invoking even
		// a public method on it can fail.
		m.setAccessible(true);
		m.invoke(js, "savePaper");
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(v).getLastLoadedUrl()).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		JSONObject r = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// A state other than 0 prints the page's message; the app is told only on success.
		if (r.getIntValue("state") != 0) {
			System.out.println("网页提示: " + r.getString("msg"));
		} else {
			// The record id is passed to the same method as a string.
			m.invoke(js, "" + r.get("recordId"));
		}
	}

	/** 手指在控件上离顶部y处按下、移动或抬起 */
	private static void touch(View v, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// The x coordinate is the view's horizontal middle, and y+1 keeps a y of 0 one pixel
		// inside the top edge.
		MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y + 1, 0);
		v.dispatchTouchEvent(e);
		// Events from obtain are pooled, so each one is handed back after dispatch.
		e.recycle();
	}

	/** 列表第n行：屏幕上的那一行，不在屏幕上时由适配器生成 */
	private static View row(AdapterView<?> l, int n) {
		// Maps the list position to a child index: with first visible 5, position 7 is child 2.
		// Rows off screen are built by the adapter without a recycled view.
		int c = n - l.getFirstVisiblePosition();
		return c >= 0 && c < l.getChildCount() ? l.getChildAt(c) : l.getAdapter().getView(n, null, l);
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// The top byte of a resource id is its package: 0x7f for the app and 0x01 for the
		// framework. Other ids are printed without a name.
		int pkg = v.getId() >>> 24;
		String id = v.getId() > 0 && (pkg == 0x7f || pkg == 0x01) ? (pkg == 0x01 ? "android:" : "") + v.getResources().getResourceEntryName(v.getId()) : null;
		if (v instanceof DatePicker) {
			DatePicker d = (DatePicker) v;
			System.out.println(indent + "[" + id + "] " + d.getYear() + "-" + (d.getMonth() + 1) + "-" + d.getDayOfMonth());
			return;
		}
		// Each row is printed under "#i" using the same view row would click.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> l = (AdapterView<?>) v;
			System.out.println(indent + "[" + id + "] " + l.getAdapter().getCount() + " 行" + (l instanceof AbsSpinner ? "，选中 #" + l.getSelectedItemPosition() : ""));
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				System.out.println(indent + " #" + i);
				print(row(l, i), indent + "  ");
			}
			return;
		}
		if (v instanceof WebView) {
			// 网页的文字：去掉脚本和标签，选项写作 (名字=值)，输入框写作 [名字]
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			System.out.println(indent + "[" + id + "] 网页 " + url);
			try (InputStream in = new URL(url).openStream()) {
				// Drops scripts, styles, titles and hidden inputs. Valued inputs become
				// (name=value) and the other inputs become [name], block tags become line breaks,
				// and the remaining tags are removed.
				String h = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)<(script|style|title).*?</\\1>|<input type=hidden[^>]*>", "")
						.replaceAll("<input type=\\w+[^>]* name=(\\w+) value=(\\w+)>", "($1=$2)").replaceAll("<(input|textarea)[^>]* name=(\\w+)>", "[$2]")
						.replaceAll("<(p|div|br|h1|label|button)[^>]*>", "\n").replaceAll("<[^>]+>", "");
				for (String l : h.split("\n")) {
					if (!l.isBlank()) {
						System.out.println(indent + "  " + l.trim());
					}
				}
			} catch (IOException e) {
				System.out.println(indent + "  ?? " + e);
			}
			return;
		}
		// Check boxes and toggles get (x) when checked and ( ) when not.
		String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") : "";
		// Text views print when they have a name or text, and other views only when named and
		// clickable.
		if (v instanceof TextView && (id != null || ((TextView) v).getText().length() > 0)) {
			System.out.println(indent + (id == null ? "" : "[" + id + "] ") + state + ((TextView) v).getText());
		} else if (id != null && v.hasOnClickListeners()) {
			System.out.println(indent + "[" + id + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are indented one more space only under named views, so unnamed layout
				// nesting adds no depth.
				print(((ViewGroup) v).getChildAt(i), indent + (id == null ? "" : " "));
			}
		}
	}
}
