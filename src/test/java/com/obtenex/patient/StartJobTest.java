/*
 * Starts WelcomeActivity from different saved states and checks which screen follows. A clean
 * start shows the guide pager. An automatic login leads to MainActivity, an offline start leads to
 * MainActivity with the stored profile, and a failing saved password leads to LoginActivity with
 * an error toast. save writes the userInfo preferences that these start-ups rely on.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtenex.patient.activity.LoginActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.WelcomeActivity;
import com.obtenex.patient.web.util.Web;
import com.uns.util.MD5;

import org.junit.Test;

/**
 * 启动：引导页、自动登录、无网络时用本地资料、密码错误回到登录页
 */
public class StartJobTest extends JobBase {

	private static void save(String account, String password, int userId, String chcode) {
		// commit writes synchronously, so the values are in place before the activity starts.
		SharedPreferences.Editor e = context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
		e.putString("account", account).putString("password", password).putInt("userId", userId).putString("mchcode", chcode).commit();
	}

	@Test
	public void firstStartShowsGuideThenLogin() {
		WelcomeActivity a = start(WelcomeActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpage);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		// Index 2 is the third and last of the three pages, and the start button is found only
		// once that page is built.
		pager.setCurrentItem(2);
		waitFor("第三页", () -> a.findViewById(R.id.text_kais) != null);
		click(a, R.id.text_kais);
		nextStarted(LoginActivity.class);
	}

	@Test
	public void savedAccountLogsInByItself() {
		int id = register("13800000001", "abc123");
		// The MD5 hash of the password is saved with userId 0 and no chcode; the assertions then
		// show that the id came from the login and that the chcode was written back.
		save("13800000001", MD5.MD52String("abc123"), 0, null);
		start(WelcomeActivity.class);
		nextStarted(MainActivity.class);
		assertEquals(id, Web.getgUserID());
		assertEquals(Web.getChcode(), context().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("mchcode", null));
	}

	@Test
	public void offlineFallsBackToStoredProfile() {
		int id = registerAndLogin("13800000002", "abc123");
		String chcode = Web.getChcode();
		resetSession();
		// The saved id and chcode are the values the session held before resetSession, and the
		// assertions below expect them back while offline.
		save("13800000002", "abc123", id, chcode);
		offline();
		start(WelcomeActivity.class);
		nextStarted(MainActivity.class);
		assertEquals(id, Web.getgUserID());
		assertEquals(chcode, Web.getChcode());
		assertNotNull(Web.getInfo());
	}

	@Test
	public void wrongSavedPasswordGoesToLogin() {
		register("13800000003", "abc123");
		// "wrong" is not the registered password, so the automatic login fails and the error is
		// shown as a toast.
		save("13800000003", "wrong", 0, null);
		start(WelcomeActivity.class);
		nextStarted(LoginActivity.class);
		assertEquals("用户名或密码错误", toast());
	}
}
