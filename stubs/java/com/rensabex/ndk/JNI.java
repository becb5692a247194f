// 代替原生聊天库（libjni 的 JNI 类，无 .so）：纯 Java。经 TCP 连接聊天服务器，每行一个 UTF-8 JSON：
// 发 {"cmd":"login"|"send"|"logout",...}，收 {"type":3|22|23|24,...} 并整行交给 JNICallBack.onOrder。
// 网络操作都在一个工作线程上，另有一个接收线程；断线后用缓存的登录信息自动重连并重新登录
package com.rensabex.ndk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class JNI {
	private static final String TAG = "JNI";
	private static final int RETRY_SECONDS = 3;
	private static ScheduledThreadPoolExecutor worker;
	// 以下字段只在工作线程上读写
	private static String host;
	private static int port;
	private static Socket socket;
	private static Writer out;
	private static JSONObject loginFrame;
	private static boolean retrying;

	public static void initJNI(final String h, final int p, boolean isOpenGlEs20) {
		post(new Runnable() {
			@Override
			public void run() {
				if (socket != null && !(h.equals(host) && p == port)) {
					close();
				}
				host = h;
				port = p;
				connect();
			}
		});
	}

	public static void login(int userId, int userType, String devToken, String chcode, int time) {
		final JSONObject f = frame("cmd", "login", "userId", userId, "userType", userType, "devToken", devToken,
				"chcode", chcode, "time", time);
		post(new Runnable() {
			@Override
			public void run() {
				boolean connected = socket != null;
				loginFrame = f;
				// 新建连接时 connect() 自己发登录帧
				if (connect() && connected) {
					write(f);
				}
			}
		});
	}

	public static void sendTextMessage(int toId, int toUserType, int toChatType, int msgtype, String content,
			int contentLen, int fileSize, int timeLen, final int seq) {
		final JSONObject f = frame("cmd", "send", "toId", toId, "toUserType", toUserType, "chatType", toChatType,
				"msgtype", msgtype, "msg", content, "fileSize", fileSize, "timeLen", timeLen, "seq", seq);
		post(new Runnable() {
			@Override
			public void run() {
				if (!(connect() && write(f))) {
					// 发不出去：按服务器回执的格式回报失败
					JNICallBack.onOrder(23, frame("type", 23, "status", 1, "msgId", 0, "sequence", seq,
							"time", System.currentTimeMillis() / 1000).toString());
				}
			}
		});
	}

	public static void loginOutClassRoom() {
		post(new Runnable() {
			@Override
			public void run() {
				loginFrame = null;
				if (socket != null) {
					write(frame("cmd", "logout"));
				}
				close();
			}
		});
	}

	public static synchronized void releaseJNI() {
		if (worker != null) {
			post(new Runnable() {
				@Override
				public void run() {
					loginFrame = null;
					close();
				}
			});
			worker.shutdown();
			worker = null;
		}
	}

	private static synchronized void post(Runnable r) {
		if (worker == null) {
			worker = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "jni-worker");
					t.setDaemon(true);
					return t;
				}
			});
			worker.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		}
		worker.execute(r);
	}

	private static JSONObject frame(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2) {
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	/** 工作线程：没有连接时建立连接并启动接收线程，有登录信息则随即登录 */
	private static boolean connect() {
		if (socket != null) {
			return true;
		}
		if (host == null) {
			return false;
		}
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), 5000);
			socket = s;
			out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
			read(s);
		} catch (IOException e) {
			Log.w(TAG, "connect " + host + ":" + port + " failed: " + e);
			try {
				s.close();
			} catch (IOException ignored) {
			}
			retry();
			return false;
		}
		return loginFrame == null || write(loginFrame);
	}

	private static boolean write(JSONObject f) {
		try {
			out.write(f.toString());
			out.write('\n');
			out.flush();
			return true;
		} catch (IOException e) {
			Log.w(TAG, "write failed: " + e);
			close();
			retry();
			return false;
		}
	}

	private static void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			socket = null;
			out = null;
		}
	}

	/** 工作线程：已登录过就隔几秒重连并重新登录 */
	private static void retry() {
		if (loginFrame == null || retrying) {
			return;
		}
		synchronized (JNI.class) {
			if (worker == null) {
				return;
			}
			worker.schedule(new Runnable() {
				@Override
				public void run() {
					retrying = false;
					if (loginFrame != null) {
						connect();
					}
				}
			}, RETRY_SECONDS, TimeUnit.SECONDS);
		}
		retrying = true;
	}

	/** 接收线程：每行一条服务器命令；连接断开后通知工作线程 */
	private static void read(final Socket s) {
		Thread t = new Thread("jni-reader") {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					String line;
					while ((line = in.readLine()) != null) {
						line = line.trim();
						if (line.length() == 0) {
							continue;
						}
						try {
							JNICallBack.onOrder(new JSONObject(line).getInt("type"), line);
						} catch (JSONException e) {
							Log.w(TAG, "bad frame: " + line);
						}
					}
				} catch (IOException e) {
					Log.d(TAG, "reader closed: " + e);
				}
				synchronized (JNI.class) {
					if (worker != null) {
						worker.execute(new Runnable() {
							@Override
							public void run() {
								if (s == socket) {
									close();
									retry();
								}
							}
						});
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
