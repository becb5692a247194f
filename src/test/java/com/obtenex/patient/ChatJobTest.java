/*
 * Exercises chat against the test server and the chat service callback. It covers texts sent from
 * a doctor's page and matched to their receipts, failed sends, and replies reaching the open chat,
 * the session list and the unread badge. It also covers group chat, and pictures, voice and video
 * uploaded and then sent as file URLs. Each message is checked in two places: the app's local
 * store, read through stored, and the server's msgs list, read through state. Chats that must be
 * closed and reopened are built with ActivityController so their lifecycle can be driven by hand.
 * startOnline runs first so that MainActivity is logged in to the chat server.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.DoctorDetailsActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.chat.ChatManager;
import com.rensabex.ndk.JNICallBack;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：从医生页打开聊天、文字收发与回执、医生的消息进聊天页和会话列表、图片语音视频上传后发地址
 */
public class ChatJobTest extends JobBase {

	/** 本地库里与对方的消息，新的在前 */
	static List<ChatMessage> stored(int me, int other) {
		// getChatMessageList fills the list passed in instead of returning one, so that same list
		// is returned.
		List<ChatMessage> l = new ArrayList<>();
		ChatManager.getInstance().getChatMessageList(me, other, Integer.MAX_VALUE, 20, l);
		return l;
	}

	/**
	 * Writes size zero bytes to a file in the app's external files directory, so its length is
	 * known exactly when the upload is checked later.
	 */
	private static File file(String name, int size) throws IOException {
		File f = new File(context().getExternalFilesDir(null), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(new byte[size]);
		}
		return f;
	}

	/**
	 * Sends two texts before either receipt is back. Doctor replies then arrive while the chat is
	 * open, while it is closed, and after returning to the main screen.
	 */
	@Test
	public void textWithDoctorIsSentAcknowledgedAndAnswered() {
		int me = registerAndLogin("13720000001", "abc123");
		MainActivity main = startOnline();
		FriendInfo doctor = new FriendInfo();
		doctor.setUserId(1001);
		doctor.setUserName("王建国");
		DoctorDetailsActivity page = start(DoctorDetailsActivity.class, new Intent(context(), DoctorDetailsActivity.class).putExtra("FriendInfo", doctor));
		click(page, R.id.consulting);
		// The chat is built with a controller instead of start, so the test can pause, stop and
		// destroy it later.
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class)).setup();
		ChatActivity c = chat.get();
		// 两条都在回执到达前发出，各自收到自己的回执
		type(c, R.id.etChatMessage, "医生您好，我血压偏高");
		click(c, R.id.btChatMenu);
		type(c, R.id.etChatMessage, "早上量的是150/95");
		click(c, R.id.btChatMenu);
		// Every stored message must reach status 1 once its receipt arrives; the next test uses
		// status 2 for sends that fail.
		waitFor("回执", () -> stored(me, 1001).stream().allMatch(x -> x.getStatus() == 1));
		// Stored messages are newest first, so index 1 is the first text sent and index 0 the
		// second.
		ChatMessage m = stored(me, 1001).get(1);
		List<JSONObject> s = state("msgs", "fromId", me);
		assertEquals("医生您好，我血压偏高", m.getContent());
		assertEquals(1001, s.get(0).getIntValue("toId"));
		assertEquals("医生您好，我血压偏高", s.get(0).getString("msg"));
		// Each stored message id equals the msgId the server recorded for it, in send order, so no
		// receipt was applied to the wrong message.
		assertEquals(s.get(0).getIntValue("msgId"), m.getMessageID());
		assertEquals(s.get(1).getIntValue("msgId"), stored(me, 1001).get(0).getMessageID());

		server.sendAsUser(1001, me, "请按时服药");
		ListView lv = (ListView) c.findViewById(R.id.lvChatContent);
		// Two sent texts plus the reply make three rows.
		waitFor("医生的回复", () -> lv.getAdapter().getCount() == 3);
		assertEquals("请按时服药", text(row(lv, 2), R.id.leftContent));

		// Destroying the chat first means the next reply can only reach the session list and the
		// badge.
		chat.pause().stop().destroy();
		server.sendAsUser(1001, me, "明天来复诊");
		openOnlySession(main, "明天来复诊");
		chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class)).setup();
		// The reopened chat loads all four messages from the local store.
		assertEquals(4, ((ListView) chat.get().findViewById(R.id.lvChatContent)).getCount());
		back(main, chat);
		server.sendAsUser(1001, me, "带上化验单");
		// With no chat open, one more reply makes the badge visible again.
		waitFor("新的未读数", () -> main.findViewById(R.id.drop5).getVisibility() == View.VISIBLE);
	}

	/** 对方不存在时消息发不出去：本地库里都记为失败，不停在发送中 */
	@Test
	public void textsThatFailAreStoredAsFailed() {
		int me = registerAndLogin("13720000004", "abc123");
		startOnline();
		// The chat is opened straight from an intent, without the doctor page; userId and userName
		// are all it is given.
		ChatActivity c = start(ChatActivity.class, new Intent(context(), ChatActivity.class).putExtra("userId", 999).putExtra("userName", "已注销"));
		type(c, R.id.etChatMessage, "在吗");
		click(c, R.id.btChatMenu);
		type(c, R.id.etChatMessage, "请回个电话");
		click(c, R.id.btChatMenu);
		waitFor("失败回执", () -> stored(me, 999).stream().allMatch(x -> x.getStatus() == 2));
	}

	@Test
	public void groupMessageShowsInSessionsAndOpensGroupChat() {
		int me = registerAndLogin("13720000003", "abc123");
		// The server creates a group from 1001 with this user and 2001 as members, and returns its
		// GROUPID.
		int group = ((JSONObject) server.group(1001, me + ",2001")).getIntValue("GROUPID");
		MainActivity main = startOnline();
		// The extra argument 1 addresses the message to the group, just as the reply below must
		// carry toType 1.
		server.sendAsUser(1001, group, 1, "请把最近一周的血压发到群里");
		ListView l = openOnlySession(main, "请把最近一周的血压发到群里");

		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(ChatActivity.class)).setup();
		ChatActivity c = chat.get();
		ListView lv = (ListView) c.findViewById(R.id.lvChatContent);
		assertEquals("请把最近一周的血压发到群里", text(row(lv, 0), R.id.leftContent));
		type(c, R.id.etChatMessage, "这周早上都在130/85左右");
		click(c, R.id.btChatMenu);
		// Only this user's own messages count here, because the filter is on fromId.
		waitFor("群里的回复", () -> state("msgs", "fromId", me).size() == 1);
		assertEquals(group, state("msgs", "fromId", me).get(0).getIntValue("toId"));
		assertEquals(1, state("msgs", "fromId", me).get(0).getIntValue("toType"));

		back(main, chat);
		// Opening the same session again from the list must show the stored history: the doctor's
		// message and the user's reply.
		l.performItemClick(row(l, 0), 0, 0);
		ListView again = (ListView) start(ChatActivity.class, nextStarted(ChatActivity.class)).findViewById(R.id.lvChatContent);
		assertEquals(2, again.getCount());
		assertEquals("这周早上都在130/85左右", text(row(again, 1), R.id.rightContent));
	}

	/** 会诊页的会话列表只有一行：它显示 content 和未读 1；点开它，返回这个列表 */
	private static ListView openOnlySession(MainActivity main, String content) {
		// The main screen's badge must read 1 before the consulting tab is opened.
		waitFor("未读数", () -> "1".equals(text(main, R.id.drop5)));
		ListView l = (ListView) tab(main, R.id.bottom_2, "consulting").getView().findViewById(R.id.listview);
		waitFor("会话列表", () -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		assertEquals(content, text(row(l, 0), R.id.content));
		assertEquals("1", text(row(l, 0), R.id.drop));
		// The click launches the chat; callers pick up its intent with nextStarted.
		l.performItemClick(row(l, 0), 0, 0);
		return l;
	}

	/** 从主页打开的聊天页按返回：聊天页关闭，主页恢复，会诊角标随之更新 */
	private static void back(MainActivity main, ActivityController<ChatActivity> chat) {
		// MainActivity is paused while the chat is torn down and resumed afterwards, and the badge
		// check waits only after that resume.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		chat.pause().stop().destroy();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		waitFor("读过后没有角标", () -> main.findViewById(R.id.drop5).getVisibility() == View.GONE);
	}

	/**
	 * Sends a picture, a voice note and a video and checks that the server got each one as a URL
	 * to a file of the right size. It then injects a doctor's video through the service callback.
	 */
	@Test
	public void pictureVoiceAndVideoAreUploadedAndSentAsUrls() throws Exception {
		int me = registerAndLogin("13720000002", "abc123");
		startOnline();
		Intent i = new Intent(context(), ChatActivity.class).putExtra("userId", 1002).putExtra("userName", "李秀英").putExtra("userType", 0);
		ChatActivity c = start(ChatActivity.class, i);
		GridView menu = (GridView) c.findViewById(R.id.gvExMenu);

		click(c, R.id.btChatMenu);
		// Menu item 1 asks for a picture; pick then answers that request with a 3000-byte file.
		shadowOf(menu).performItemClick(1);
		pick(c, file("xray.jpg", 3000));
		waitFor("图片", () -> state("msgs", "fromId", me).size() == 1);

		click(c, R.id.btChatMode);
		touch(c.findViewById(R.id.btVoice), MotionEvent.ACTION_DOWN, 1, 1);
		// 麦克风录下的数据
		File voice = new File((String) ReflectionHelpers.getField(c, "voicePath"));
		try (FileOutputStream o = new FileOutputStream(voice)) {
			o.write(new byte[1200]);
		}
		Thread.sleep(1100);
		touch(c.findViewById(R.id.btVoice), MotionEvent.ACTION_UP, 1, 1);
		waitFor("语音", () -> state("msgs", "fromId", me).size() == 2);

		click(c, R.id.btChatMenu);
		// Menu item 3 asks for a video, answered with a 5000-byte file.
		shadowOf(menu).performItemClick(3);
		pick(c, file("walk.mp4", 5000));
		waitFor("视频", () -> state("msgs", "fromId", me).size() == 3);

		List<JSONObject> sent = state("msgs", "fromId", me);
		// Expected lengths follow send order: picture, voice, then video, and msgtype runs 1, 2, 3
		// in the same order.
		int[] sizes = { 3000, 1200, 5000 };
		for (int k = 0; k < 3; k++) {
			String url = sent.get(k).getString("msg");
			assertEquals(k + 1, sent.get(k).getIntValue("msgtype"));
			assertTrue(url, url.startsWith("http://127.0.0.1:2800/file/"));
			// Opening the URL and comparing Content-Length with the bytes written shows that the
			// whole file was uploaded.
			assertEquals(sizes[k], new java.net.URL(url).openConnection().getContentLength());
		}
		// The newest stored message is the video; once it is acknowledged, its content equals the
		// URL the server received.
		waitFor("回执", () -> stored(me, 1002).get(0).getStatus() == 1);
		assertEquals(sent.get(2).getString("msg"), stored(me, 1002).get(0).getContent());

		// 医生发来的视频带缩略图
		JNICallBack.onOrder(22, JSONObject.toJSONString(new JSONObject().fluentPut("type", 22).fluentPut("fromId", 1002).fluentPut("fromUserType", 1)
				.fluentPut("toId", me).fluentPut("toType", 0).fluentPut("msgtype", 3).fluentPut("msg", sent.get(2).getString("msg"))
				.fluentPut("fileSize", 5000).fluentPut("timeLen", 0).fluentPut("msgId", 9001).fluentPut("time", System.currentTimeMillis() / 1000)));
		// onOrder delivers a type 22 message from 1002 with msgtype 3 and the video URL reused, as
		// the chat service would; it becomes the fourth row.
		ListView lv = (ListView) c.findViewById(R.id.lvChatContent);
		waitFor("医生的视频", () -> lv.getAdapter().getCount() == 4);
		// The fourth row is incoming, so it shows the left-side image view.
		assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.ivLeftImage).getVisibility());
	}

	/**
	 * Answers the activity's latest startActivityForResult with RESULT_OK and a file URI. It
	 * reuses the request intent the activity sent, so the request code matches.
	 */
	private static void pick(Activity a, File f) {
		Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}
}
