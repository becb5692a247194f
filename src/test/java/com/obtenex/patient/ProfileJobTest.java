/*
 * Covers the personal profile: name and head image on the settings tab, editing and saving,
 * refusals for missing fields, choosing province, city and district, choosing a disease, and the
 * home prompt for an incomplete profile. Most saves are checked twice, against the server's users
 * record and by logging in again after resetSession and reopening the profile. Screens that return
 * a result are driven by hand, and their result is passed to UserInfoActivity with receiveResult.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obtenex.patient.activity.AreaActivity;
import com.obtenex.patient.activity.CityActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.MedicalActivity;
import com.obtenex.patient.activity.UserInfoActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.web.util.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * 个人信息：“我的”页的姓名头像、修改保存、省市区县、病种、首页的资料不全提示
 */
public class ProfileJobTest extends JobBase {

	/** 从“我的”页打开个人信息（type 2） */
	private static UserInfoActivity openProfile() {
		// Opened from the settings tab the profile gets type 2, while the home prompt passes type
		// 1.
		SetTab tab = new SetTab();
		tab.main.findViewById(R.id.ll_userinfo).performClick();
		Intent i = nextStarted(UserInfoActivity.class);
		assertEquals(2, i.getIntExtra("type", 0));
		return start(UserInfoActivity.class, i);
	}

	private static class SetTab {
		/**
		 * Builds a full MainActivity and keeps its controller so tests can pause and resume it to
		 * reload the tab.
		 */
		final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = c.get();

		SetTab() {
			// Switches to the bottom_5 tab, the fragment tagged userfg, before any test reads it.
			tab(main, R.id.bottom_5, "userfg");
		}
	}

	/** 点列表中显示该名字的一行 */
	private static void pick(ListView lv, String name) {
		// Only laid-out rows are searched, so the click position adds the first visible index to
		// the child index.
		waitFor("列表", () -> lv.getChildCount() > 0);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (name.equals(text(row, R.id.tv_province))) {
				lv.performItemClick(row, lv.getFirstVisiblePosition() + i, i);
				return;
			}
		}
		// A name not among the visible rows fails the test.
		throw new AssertionError("列表中没有" + name);
	}

	@Test
	public void profileSavedAndShownAgain() {
		int id = registerAndLogin("13910100001", "abc123");
		SetTab tab = new SetTab();
		assertEquals("13910100001", text(tab.main, R.id.user_name));
		ImageView head = (ImageView) tab.main.findViewById(R.id.user_head);
		// The head image must be the bitmap the image loader cached for the head portrait URL, not
		// a placeholder drawable.
		waitFor("头像", () -> head.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
				Web.getHeadPortrait(), YLApplication.imageLoader.getMemoryCache()).contains(((BitmapDrawable) head.getDrawable()).getBitmap()));

		click(tab.main, R.id.ll_userinfo);
		UserInfoActivity u = start(UserInfoActivity.class, nextStarted(UserInfoActivity.class));
		assertEquals("13910100001", text(u, R.id.user_name));
		type(u, R.id.user_name, "赵小明");
		type(u, R.id.id_number, "110101199001011234");
		click(u, R.id.female);
		type(u, R.id.shengao, "170");
		click(u, R.id.right_tv);
		waitFor("保存", u::isFinishing);
		assertEquals("修改用户个人信息成功", toast());
		assertEquals("赵小明", state("users", "userId", id).get(0).getString("userName"));
		// Choosing female is stored as sex 2.
		assertEquals(2, state("users", "userId", id).get(0).getIntValue("sex"));
		// Pause and resume refresh the settings tab with the saved name.
		tab.c.pause().resume();
		assertEquals("赵小明", text(tab.main, R.id.user_name));

		// A fresh session and login prove the values come back from the server, not from screens
		// still open.
		resetSession();
		login("13910100001", "abc123");
		u = openProfile();
		assertEquals("赵小明", text(u, R.id.user_name));
		assertEquals("110101199001011234", text(u, R.id.id_number));
		assertTrue(((RadioButton) u.findViewById(R.id.female)).isChecked());
		assertEquals("170", text(u, R.id.shengao));
	}

	@Test
	public void refusedSaveSaysWhy() {
		int id = registerAndLogin("13910100002", "abc123");
		UserInfoActivity u = openProfile();
		// A blank name counts as empty; the name is checked before the ID number, each with its
		// own toast.
		type(u, R.id.user_name, " ");
		click(u, R.id.right_tv);
		assertEquals("姓名不能为空", toast());
		type(u, R.id.user_name, "钱多多");
		type(u, R.id.id_number, "");
		click(u, R.id.right_tv);
		assertEquals("身份证号不能为空", toast());
		type(u, R.id.id_number, "110101199001011234");
		// Offline the save fails, the screen stays open and the server keeps the old name.
		offline();
		click(u, R.id.right_tv);
		waitFor("保存失败", () -> "修改个人信息失败".equals(toast()));
		assertFalse(u.isFinishing());
		assertEquals("13910100002", state("users", "userId", id).get(0).getString("userName"));
	}

	@Test
	public void placeChosenThroughCityAndArea() {
		int id = registerAndLogin("13910100003", "abc123");
		UserInfoActivity u = openProfile();
		click(u, R.id.address1);
		// Item 2 of the province dialog opens CityActivity for that province.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent ci = nextStarted(CityActivity.class);
		CityActivity city = start(CityActivity.class, ci);
		assertEquals("江苏省", text(city, R.id.title_name));
		pick((ListView) city.findViewById(R.id.pro_listview), "南京市");
		AreaActivity area = start(AreaActivity.class, nextStarted(AreaActivity.class));
		pick((ListView) area.findViewById(R.id.ll_listview), "鼓楼区");
		// Picking a district finishes both the city and area screens; the city's result is then
		// handed to the profile by hand.
		assertTrue(city.isFinishing() && area.isFinishing());
		shadowOf(u).receiveResult(ci, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("江苏省 南京市 鼓楼区", text(u, R.id.address1));

		type(u, R.id.id_number, "320106198001011234");
		click(u, R.id.right_tv);
		waitFor("保存", u::isFinishing);
		assertEquals(320106, state("users", "userId", id).get(0).getIntValue("countryId"));
		assertEquals(101190101, state("users", "userId", id).get(0).getIntValue("cityId"));
		resetSession();
		login("13910100003", "abc123");
		assertEquals("江苏省 南京市 鼓楼区", text(openProfile(), R.id.address1));
	}

	@Test
	public void diseasesPickedAndSaved() {
		int id = registerAndLogin("13910100004", "abc123");
		UserInfoActivity u = openProfile();
		// A new profile shows the placeholder until a disease is picked.
		assertEquals("请选择", text(u, R.id.disease));
		click(u, R.id.disease);
		Intent mi = shadowOf(u).getNextStartedActivity();
		assertEquals(1, mi.getIntExtra("type", 0));
		MedicalActivity m = start(MedicalActivity.class, mi);
		ListView lv = (ListView) m.findViewById(R.id.mListView);
		waitFor("病种列表", () -> lv.getChildCount() > 0);
		click(m, R.id.back);
		// Backing out with nothing checked is refused with a toast.
		assertEquals("未选择信息", toast());
		View box = null;
		// Finds the row whose radio button shows the disease and taps that button.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if ("糖尿病".equals(text(lv.getChildAt(i), R.id.medicine_raidobutton))) {
				box = lv.getChildAt(i).findViewById(R.id.medicine_raidobutton);
			}
		}
		box.performClick();
		click(m, R.id.back);
		assertTrue(m.isFinishing());
		// Delivering the result saves the disease right away, with no tap on save; the server then
		// holds mpId 2.
		shadowOf(u).receiveResult(mi, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		waitFor("保存病种", () -> "糖尿病".equals(text(u, R.id.disease)));
		assertEquals("修改患者扩展信息(病种)成功", toast());
		assertEquals(2, state("users", "userId", id).get(0).getJSONArray("medicinelist").getJSONObject(0).getIntValue("mpId"));

		resetSession();
		login("13910100004", "abc123");
		assertEquals("糖尿病", text(openProfile(), R.id.disease));
	}

	@Test
	public void incompleteProfilePromptOpensProfile() {
		registerAndLogin("13910100005", "abc123");
		start(MainActivity.class);
		// A new account has no full profile, so MainActivity shows the prompt.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.queding).performClick();
		Intent i = nextStarted(UserInfoActivity.class);
		assertEquals(1, i.getIntExtra("type", 0));
		// Opened with type 1 the profile shows the tishi1 hint.
		assertEquals(View.VISIBLE, start(UserInfoActivity.class, i).findViewById(R.id.tishi1).getVisibility());
	}
}
