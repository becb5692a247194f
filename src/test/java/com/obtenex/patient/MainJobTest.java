/*
 * Checks MainActivity's five bottom tabs and the incomplete-profile prompt, the home screen's
 * weather and reminder lists, offline chat messages gathered into the conversation list, and a
 * reminder pushed while the app is online. Each test registers a fresh account, starts the
 * activity through JobBase, then waits on adapters, badge text or server state.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.AnswerActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.UserInfoActivity;
import com.obtenex.patient.fragment.ChannelFragment;
import com.obtenex.patient.fragment.ConsultingFragment;
import com.obtenex.patient.fragment.HomeFragment;
import com.obtenex.patient.fragment.MedicalFragment;
import com.obtenex.patient.fragment.SetFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * 主界面：五个底部页签、资料不全提示、首页天气与提醒、离线消息、推送的提醒
 */
public class MainJobTest extends JobBase {

	/**
	 * Returns the last visible fragment in the manager's list, skipping the null slots that list
	 * can hold; null if none is visible.
	 */
	private static Fragment shown(MainActivity a) {
		Fragment v = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				v = f;
			}
		}
		return v;
	}

	private static ListView list(MainActivity a, int id) {
		return (ListView) a.findViewById(id);
	}

	@Test
	public void tabsShowTheirScreensAndPromptOpensProfile() {
		registerAndLogin("13710000001", "abc123");
		MainActivity a = start(MainActivity.class);
		// A fresh account has an incomplete profile, so the prompt dialog is open from the start;
		// it stays open while tabs switch and is tapped only at the end.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// Tabs and screens are paired by index; bottom_1 comes last so the loop ends back on home.
		int[] tabs = { R.id.bottom_2, R.id.bottom_3, R.id.bottom_4, R.id.bottom_5, R.id.bottom_1 };
		Class<?>[] screens = { ConsultingFragment.class, MedicalFragment.class, ChannelFragment.class, SetFragment.class, HomeFragment.class };
		assertTrue(shown(a) instanceof HomeFragment);
		for (int i = 0; i < tabs.length; i++) {
			click(a, tabs[i]);
			final Class<?> c = screens[i];
			waitFor(c.getSimpleName(), () -> c.isInstance(shown(a)));
		}
		d.findViewById(R.id.queding).performClick();
		// The prompt opens the profile with type 1, unlike the type 2 used from the settings tab.
		assertEquals(1, nextStarted(UserInfoActivity.class).getExtras().getInt("type"));
		assertFalse(d.isShowing());
	}

	@Test
	public void homeShowsCityWeatherAndRemindersAndMarksOneDone() {
		int me = registerAndLogin("13710000002", "abc123");
		// The seeded task's content field is itself a JSON string, so it is parsed a second time
		// to read desc, crId and paperId.
		JSONObject tip = JSON.parseObject(state("tasks", "toId", me).get(0).getString("content"));
		MainActivity a = start(MainActivity.class);
		ListView weather = list(a, R.id.weather_list), tasks = list(a, R.id.sh_listview);
		waitFor("天气", () -> weather.getAdapter() != null);
		// Three weather rows, the first for today.
		assertEquals(3, weather.getAdapter().getCount());
		assertEquals("今天 晴 18~29℃", text(row(weather, 0), R.id.weather_desc));
		waitFor("提醒", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
		assertEquals(tip.getString("desc"), text(row(tasks, 0), R.id.prompt_content));
		// drop3 is the reminder badge: it shows the count and disappears once the only reminder is
		// opened.
		assertEquals("1", text(a, R.id.drop3));
		// Opening a reminder passes crId and paperId to AnswerActivity as recordId and papersId,
		// removes the row, and sets tipStatus 0 on the server.
		shadowOf(tasks).performItemClick(0);
		Intent i = nextStarted(AnswerActivity.class);
		assertEquals(tip.getIntValue("crId"), i.getExtras().getInt("recordId"));
		assertEquals(tip.getIntValue("paperId"), i.getExtras().getInt("papersId"));
		assertEquals(0, tasks.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.drop3).getVisibility());
		assertEquals(0, state("tasks", "toId", me).get(0).getIntValue("tipStatus"));
	}

	@Test
	public void missedMessagesAreFetchedIntoConversationList() {
		int me = registerAndLogin("13710000003", "abc123");
		server.sendAsUser(1001, me, "您的化验单出来了");
		server.sendAsUser(1001, me, "明天上午来复诊");
		server.sendAsUser(1002, me, "记得测血糖");
		// 自己最后在群里说的话，会话排在最前
		int group = ((JSONObject) server.group(1001, me + ",1002")).getIntValue("GROUPID");
		server.sendAsUser(me, group, 1, "血压降下来了");
		MainActivity a = startOnline();
		waitFor("未读数", () -> "3".equals(text(a, R.id.drop5)));
		// Opens the consulting tab and reads the conversation list inside its fragment.
		ListView l = (ListView) tab(a, R.id.bottom_2, "consulting").getView().findViewById(R.id.listview);
		waitFor("会话列表", () -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		assertEquals("血压降下来了", text(row(l, 0), R.id.content));
		// Below the group, conversations run newest first: 1002's message was sent after 1001's
		// two, and each row's drop shows its own unread count.
		View first = row(l, 1), second = row(l, 2);
		assertEquals("李秀英", text(first, R.id.name));
		assertEquals("记得测血糖", text(first, R.id.content));
		assertEquals("1", text(first, R.id.drop));
		assertEquals("王建国", text(second, R.id.name));
		assertEquals("明天上午来复诊", text(second, R.id.content));
		assertEquals("2", text(second, R.id.drop));
		// Once fetched, the account must be gone from the off list of every message on the server.
		waitFor("服务器记为已读", () -> state("msgs").stream().noneMatch(m -> ((JSONObject) m).getJSONArray("off").contains(me)));
	}

	@Test
	public void pushedReminderReachesHome() {
		int me = registerAndLogin("13710000004", "abc123");
		MainActivity a = startOnline();
		ListView tasks = list(a, R.id.sh_listview);
		// Registration seeds one reminder, so the list starts with one row.
		waitFor("提醒列表", () -> tasks.getAdapter() != null && tasks.getAdapter().getCount() == 1);
		// The pushed task goes to the top of the list and the badge rises to 2.
		server.pushTask(me, 2001, 90, "{\"desc\":\"您的会诊报告已出具\",\"consultationId\":7,\"expertId\":2001}");
		waitFor("推送的提醒", () -> tasks.getAdapter().getCount() == 2);
		assertEquals("您的会诊报告已出具", text(row(tasks, 0), R.id.prompt_content));
		assertEquals("2", text(a, R.id.drop3));
	}
}
