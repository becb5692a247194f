/*
 * Exercises the app's error paths against the local test server: refused and unanswered requests
 * at login and welcome, missing upload and download files, a chat send while the chat connection
 * is down and its resend, the same chat message arriving twice, and a session replaced by a second
 * login. Each test registers a fresh account through the JobBase helpers, drives real activities,
 * and waits on toasts, list adapters or server state rather than fixed delays. The first test
 * stops the shared server and must restart it in its finally block, because every later test uses
 * the same field.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.LoginActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.MyConsultationActivity;
import com.obtenex.patient.activity.WelcomeActivity;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.imagemanager.ImageFileManager;
import com.obtenex.patient.simple.SimpleOnFileUploaderListener;
import com.obtenex.patient.util.PathUtil;
import com.obtenex.patient.web.util.Web;
import com.rensabex.ndk.JNICallBack;
import com.rensabex.ndk.JNICallbackService;
import com.uns.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Server;

/**
 * 各层的规则与出错分支：请求的错误码、文件传输失败、聊天断线与重发、重复送达、会话失效
 */
public class LayerRulesTest extends JobBase {

	/**
	 * Looked up on every call rather than cached, so assertions always see the adapter the
	 * activity currently holds.
	 */
	private static ListView chat(ChatActivity c) {
		return (ListView) c.findViewById(R.id.lvChatContent);
	}

	/**
	 * Opens a chat with peer 1001; the same id is the fromId of the messages pushed below, so they
	 * land in this conversation.
	 */
	private static ChatActivity openChat() {
		return start(ChatActivity.class, new Intent(context(), ChatActivity.class).putExtra("userId", 1001).putExtra("userName", "王建国").putExtra("userType", 0));
	}

	@Test
	public void requestErrorsShownByLoginAndWelcome() throws Exception {
		register("13940000001", "abc123");
		// Saves the credentials in the userInfo preferences so WelcomeActivity has an account to
		// send, and its request can fail the same way the login button's did.
		context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("account", "13940000001").putString("password", "abc123").commit();
		// With the server stopped the port refuses connections, so the first round expects the
		// refusal message in the toast and the login screen to stay open.
		server.stop();
		// Created unbound and bound only later, so the refusal case runs first and the timeout
		// case then reuses the same port.
		try (ServerSocket mute = new ServerSocket()) {
			LoginActivity l = start(LoginActivity.class);
			click(l, R.id.login);
			waitFor("连接失败", () -> toast() != null);
			String refused = toast();
			assertTrue(refused, refused.contains("Connection refused"));
			assertFalse(l.isFinishing());
			// Clears the recorded toast so the next assertion can only match a toast raised after
			// WelcomeActivity starts.
			ShadowToast.reset();
			start(WelcomeActivity.class);
			nextStarted(LoginActivity.class);
			assertEquals(refused, toast());
			// 连得上但不应答
			mute.setReuseAddress(true);
			// The socket is bound but never accepts, so connections are queued without any reply,
			// which the app reports as a timeout.
			mute.bind(new InetSocketAddress("127.0.0.1", 2800));
			start(WelcomeActivity.class);
			nextStarted(LoginActivity.class);
			assertEquals("连接超时", toast());
		} finally {
			// Runs even when an assertion failed, so later tests find the server running.
			server = Server.start();
		}
	}

	@Test
	public void missingFilesEndInErrorCallbacks() {
		int me = registerAndLogin("13940000002", "abc123");
		final boolean[] noFile = {false};
		// A path that does not exist makes upload return null and call onNoFileError before
		// returning; the one-slot array lets the anonymous listener set the flag.
		assertNull(ImageFileManager.getInstance().upload(context().getCacheDir() + "/none.jpg", new SimpleOnFileUploaderListener() {
			@Override
			public void onNoFileError() {
				noFile[0] = true;
			}
		}));
		assertTrue(noFile[0]);

		// Creates the service that handles the JNI callbacks, so the injected message reaches the
		// open chat.
		Robolectric.buildService(JNICallbackService.class).create();
		ChatActivity c = openChat();
		// Injects an incoming voice message whose URL names a file the server does not have, so
		// playing it must fail to download.
		JNICallBack.onOrder(22, "{\"fromId\":1001,\"fromUserType\":1,\"toId\":" + me + ",\"toType\":0,\"msgtype\":2,\"msg\":\"" + Web.BASE
				+ "/file/gone.amr\",\"fileSize\":900,\"timeLen\":3,\"msgId\":900001,\"time\":1700000000}");
		waitFor("语音消息", () -> chat(c).getAdapter().getCount() == 1);
		// Tapping the voice row starts the download; after the failure toast, no file may be left
		// under the download path.
		chat(c).performItemClick(row(chat(c), 0), 0, 0);
		waitFor("下载失败", () -> "语音下载失败".equals(toast()));
		assertFalse(new File(PathUtil.FRIENDS_PICTURE_PATH_IN_DOWNLOAD + "HEALTHY_AUDIO_gone.amr").exists());
	}

	@Test
	public void sendWhileChatDownFailsAndIsResent() {
		int me = registerAndLogin("13940000003", "abc123");
		MainActivity m = startOnline();
		ChatActivity c = openChat();
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info before going offline so it can be restored later.
		NetworkInfo net = cm.getActiveNetworkInfo();
		offline();
		// The connectivity broadcast is what makes MainActivity drop its chat login; the test
		// reads its private chatLoggedIn field to know when that has happened.
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("断开聊天", () -> !ReflectionHelpers.<Boolean>getField(m, "chatLoggedIn"));
		type(c, R.id.etChatMessage, "断线时发的消息");
		click(c, R.id.btChatMenu);
		// Status 2 is what the stored message holds after the failed send, and its row shows the
		// warning icon; 1 is the status after a successful send.
		waitFor("发送失败", () -> ChatJobTest.stored(me, 1001).get(0).getStatus() == 2);
		assertEquals(View.VISIBLE, row(chat(c), 0).findViewById(R.id.ivRightWarning).getVisibility());

		// Restoring the saved network and broadcasting again lets MainActivity log back into chat
		// before the resend.
		shadowOf(cm).setActiveNetworkInfo(net);
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("重新登录", () -> ReflectionHelpers.<Boolean>getField(m, "chatLoggedIn"));
		// Tapping the failed row resends it; the checks after confirm it updates the same stored
		// message instead of adding one, and that its msgId equals the one the server recorded
		// last.
		chat(c).performItemClick(row(chat(c), 0), 0, 0);
		waitFor("重发成功", () -> ChatJobTest.stored(me, 1001).get(0).getStatus() == 1);
		assertEquals(1, ChatJobTest.stored(me, 1001).size());
		assertEquals(View.GONE, row(chat(c), 0).findViewById(R.id.ivRightWarning).getVisibility());
		JSONObject sent = state("msgs").getJSONObject(state("msgs").size() - 1);
		assertEquals("断线时发的消息", sent.getString("msg"));
		assertEquals(sent.getIntValue("msgId"), ChatJobTest.stored(me, 1001).get(0).getMessageID());
	}

	@Test
	public void messageDeliveredTwiceIsStoredOnce() {
		int me = registerAndLogin("13940000004", "abc123");
		// Sent before the app goes online, so startOnline fetches it as an offline message.
		server.sendAsUser(1001, me, "化验单出来了");
		startOnline();
		waitFor("离线消息", () -> ChatJobTest.stored(me, 1001).size() == 1);
		// 同一条消息又经聊天连接送达：会话未打开时、打开后各一次
		String again = state("msgs").getJSONObject(0).toJSONString();
		JNICallBack.onOrder(22, again);
		// Drains the main looper so the first replay is handled before the chat opens.
		shadowOf(Looper.getMainLooper()).idle();
		ChatActivity c = openChat();
		JNICallBack.onOrder(22, again);
		// A new message follows the replays; two rows and two stored messages mean neither replay
		// added anything.
		server.sendAsUser(1001, me, "明天来复诊");
		waitFor("新消息", () -> chat(c).getAdapter().getCount() == 2);
		assertEquals(2, ChatJobTest.stored(me, 1001).size());
		assertEquals("化验单出来了", text(row(chat(c), 0), R.id.leftContent));
	}

	@Test
	public void replacedSessionGetsServerMessage() throws Exception {
		registerAndLogin("13940000005", "abc123");
		// 同一账号在另一台设备上登录
		HttpURLConnection h = (HttpURLConnection) new URL(Web.BASE + "/register").openConnection();
		h.setDoOutput(true);
		try (OutputStream o = h.getOutputStream()) {
			o.write(("{\"head\":{\"cmd\":10003},\"con\":{\"account\":\"13940000005\",\"password\":\"" + MD5.MD52String("abc123")
					+ "\",\"userType\":2}}").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, h.getResponseCode());
		// A request from the older session must now be refused, and the app shows the
		// session-expired toast.
		start(MyConsultationActivity.class);
		waitFor("会话失效", () -> "登录已失效，请重新登录".equals(toast()));
	}
}
