package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obtenex.patient.activity.ForgetPasswordActivity;
import com.obtenex.patient.activity.LoginActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.RegisterActivity;
import com.obtenex.patient.activity.SettingActivity;
import com.obtenex.patient.activity.UpdatePasswordActivity;
import com.obtenex.patient.db.DBMFriends;
import com.obtenex.patient.db.DBMGroupFriends;
import com.obtenex.patient.db.DBMUserMsg;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager.IDType;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.web.util.Web;
import com.rensabex.ndk.JNICallbackService;
import com.uns.util.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 账号：注册、登录、找回密码、修改密码、退出登录
 */
public class AccountJobTest extends JobBase {

	/**
	 * The same preferences file the app writes the account, mchcode and password hash to; tests
	 * read it directly to see what a login or reset persisted.
	 */
	private static SharedPreferences prefs() {
		return context().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * After resetSession the user id starts from a cleared session, so a failed login leaves
	 * gUserID at 0 and this returns false.
	 */
	private boolean logsIn(String phone, String password) {
		resetSession();
		login(phone, password);
		return Web.getgUserID() != 0;
	}

	/** 在登录页登录并打开主页 */
	private static MainActivity loginOnScreen(String phone, String password) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.name2, phone);
		type(a, R.id.password, password);
		click(a, R.id.login);
		// The login click only requests MainActivity; start is given the intent nextStarted
		// returns, so the returned screen is the one the app itself opened.
		return start(MainActivity.class, nextStarted(MainActivity.class));
	}

	/** 主页第五个标签“我的”里的设置 */
	private static SettingActivity openSetting(MainActivity m) {
		// Tab bottom_5 hosts the fragment tagged "userfg"; its rl_setting row starts
		// SettingActivity.
		tab(m, R.id.bottom_5, "userfg").getView().findViewById(R.id.rl_setting).performClick();
		return start(SettingActivity.class, nextStarted(SettingActivity.class));
	}

	/** 医生发来一条消息：对方连着聊天服务器时当场送达，不记作离线 */
	private static boolean online(int id) {
		server.sendAsUser(1001, id, "在吗");
		JSONArray msgs = JSON.parseObject(server.dump()).getJSONArray("msgs");
		// The newest entry in msgs is the message just sent, so only its off list matters; earlier
		// offline messages to the same user cannot affect the answer.
		return msgs.getJSONObject(msgs.size() - 1).getJSONArray("off").isEmpty();
	}

	@Test
	public void registerWithSmsCodeLogsIn() {
		String phone = "13700000001";
		// Registration starts from the login screen, and a success must finish both the register
		// and login screens and store account, mchcode and the password hash.
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.register);
		RegisterActivity a = start(RegisterActivity.class, nextStarted(RegisterActivity.class));
		assertTrue(((ToggleButton) a.findViewById(R.id.agree)).isChecked());
		type(a, R.id.phone, phone);
		click(a, R.id.yanzheng);
		// The SMS code is read from the server once it has issued one for this phone; typing it
		// before then would submit nothing valid.
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		type(a, R.id.code, server.lastCode(phone));
		type(a, R.id.password, "abc123");
		type(a, R.id.rep_pwd, "abc123");
		click(a, R.id.regist);
		nextStarted(MainActivity.class);
		assertTrue(a.isFinishing() && login.isFinishing());
		assertTrue(Web.getgUserID() > 0);
		assertEquals(phone, prefs().getString("account", null));
		assertEquals(Web.getChcode(), prefs().getString("mchcode", null));
		assertEquals(MD5.MD52String("abc123"), prefs().getString("password", null));
		// The server record must hold the MD5 of the password, not the plain text; the phone
		// appears unquoted because the dump stores it as a number.
		assertTrue(server.dump().contains("\"mobile\":" + phone + ",\"password\":\"" + MD5.MD52String("abc123")));
	}

	@Test
	public void registerRejectsTakenPhoneWrongCodeAndEmptyFields() {
		// Registering this phone first makes the later code request hit the already-registered
		// error.
		register("13700000002", "abc123");
		RegisterActivity a = start(RegisterActivity.class);
		// The first three checks are asserted without waitFor, so they are local validations, hit
		// in order: empty phone, then missing code, then mismatched passwords.
		click(a, R.id.regist);
		assertEquals("手机号码不正确", toast());
		type(a, R.id.phone, "13700000002");
		click(a, R.id.regist);
		assertEquals("验证码不正确", toast());
		click(a, R.id.yanzheng);
		// The taken-number error arrives from the server asynchronously, and afterwards the code
		// button keeps its initial label.
		waitFor("已注册", () -> "此用户已经存在".equals(toast()));
		assertEquals("获取验证码", text(a, R.id.yanzheng));
		type(a, R.id.phone, "13700000003");
		// No code was ever requested for 13700000003, so the form passes local checks and is
		// rejected by the server; the screen must stay open.
		type(a, R.id.code, "000000");
		type(a, R.id.password, "abc123");
		type(a, R.id.rep_pwd, "abc124");
		click(a, R.id.regist);
		assertEquals("两次输入的密码不一致", toast());
		type(a, R.id.rep_pwd, "abc123");
		click(a, R.id.regist);
		waitFor("验证码错误", () -> "验证码错误".equals(toast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginLoadsGroupsFriendsAndProfile() {
		int id = registerAndLogin("13700000004", "abc123");
		// r collects the two callback results; waitFor polls until both slots are non-null.
		Object[] r = new Object[2];
		new FriendManaUtil().addFriendGroup(id, 2, "亲友", (ok, code, obj) -> r[0] = obj);
		new FriendManaUtil().addFriend(id, 2, 1001, 1, 1, (ok, code, obj) -> r[1] = obj);
		waitFor("分组和好友", () -> r[0] != null && r[1] != null);
		// The group and friend exist only on the server at this point, so the screen login must
		// load them into the local group, friend and profile tables.
		resetSession();
		loginOnScreen("13700000004", "abc123");
		assertEquals(id, Web.getgUserID());
		assertTrue(DatabaseManager.queryInterface(DBMGroupFriends.class, IDType.ID_GROUP_DBM).queryFriendGroup().stream()
				.anyMatch(g -> "亲友".equals(g.getGroupName())));
		assertNotNull(DatabaseManager.queryInterface(DBMFriends.class, IDType.ID_FRIENDS_DBM).queryFriendId(1001));
		assertNotNull(DatabaseManager.queryInterface(DBMUserMsg.class, IDType.ID_USER_MSG).queryPatientInfo(id));
		assertEquals(id, (int) Web.getInfo().getUserId());
		assertEquals(Web.getChcode(), prefs().getString("mchcode", null));
		// 只保存密码的MD5；登录页填回它也能登录
		assertEquals(MD5.MD52String("abc123"), prefs().getString("password", null));
		// Nothing is typed here: the login screen's prefilled fields alone must log in, and the
		// stored value must still equal MD5("abc123"), proving the saved hash is not hashed a
		// second time.
		resetSession();
		click(start(LoginActivity.class), R.id.login);
		nextStarted(MainActivity.class);
		assertEquals(id, Web.getgUserID());
		assertEquals(MD5.MD52String("abc123"), prefs().getString("password", null));
	}

	@Test
	public void loginShowsServerMessageAndEmptyFieldHint() {
		register("13700000005", "abc123");
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.login);
		// An empty submit gives its message as the name field's hint rather than as a toast.
		assertEquals("手机号或者健康号不能为空", ((TextView) a.findViewById(R.id.name2)).getHint().toString());
		type(a, R.id.name2, "13700000005");
		type(a, R.id.password, "abc124");
		click(a, R.id.login);
		// A wrong password shows the server's message as a toast and leaves the login screen open.
		waitFor("登录失败", () -> "用户名或密码错误".equals(toast()));
		assertFalse(a.isFinishing());
	}

	@Test
	public void resetPasswordWithSmsCode() {
		String phone = "13700000006";
		register(phone, "abc123");
		click(start(LoginActivity.class), R.id.forget_password);
		ForgetPasswordActivity a = start(ForgetPasswordActivity.class, nextStarted(ForgetPasswordActivity.class));
		type(a, R.id.phone, phone);
		click(a, R.id.yanzheng);
		waitFor("短信验证码", () -> server.lastCode(phone) != null);
		// A wrong code is tried first so the server's error path runs; the prefs still hold no
		// password, because one is stored only once a reset succeeds.
		type(a, R.id.code, "000000");
		type(a, R.id.password, "new456");
		type(a, R.id.rep_pwd, "new456");
		click(a, R.id.reset_pass);
		waitFor("验证码错误", () -> "验证码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertNull(prefs().getString("password", null));
		type(a, R.id.code, server.lastCode(phone));
		type(a, R.id.rep_pwd, "new457");
		click(a, R.id.reset_pass);
		// The mismatch toast is asserted at once, so this check runs locally before any request.
		assertEquals("两次输入密码不一致", toast());
		type(a, R.id.rep_pwd, "new456");
		click(a, R.id.reset_pass);
		waitFor("重置密码", a::isFinishing);
		assertEquals("重置密码成功", toast());
		assertEquals(MD5.MD52String("new456"), prefs().getString("password", null));
		// Both passwords are tried after the reset: the new one must log in and the old one must
		// fail.
		assertTrue(logsIn(phone, "new456"));
		assertFalse(logsIn(phone, "abc123"));
	}

	@Test
	public void changePasswordFromSettings() {
		String phone = "13700000007";
		register(phone, "abc123");
		click(openSetting(loginOnScreen(phone, "abc123")), R.id.update_password);
		UpdatePasswordActivity u = start(UpdatePasswordActivity.class, nextStarted(UpdatePasswordActivity.class));
		// A wrong old password comes first, so the server's error is seen before the successful
		// change.
		type(u, R.id.password, "abc124");
		type(u, R.id.new_pwd, "xyz789");
		type(u, R.id.rep_pwd, "xyz789");
		click(u, R.id.update);
		waitFor("原密码错误", () -> "原密码错误".equals(toast()));
		type(u, R.id.password, "abc123");
		click(u, R.id.update);
		waitFor("修改密码", u::isFinishing);
		assertEquals("修改密码成功", toast());
		assertEquals(MD5.MD52String("xyz789"), prefs().getString("password", null));
		assertTrue(logsIn(phone, "xyz789"));
		assertFalse(logsIn(phone, "abc123"));
	}

	@Test
	public void logoutClosesChatAndReturnsToLogin() {
		String phone = "13700000008";
		int id = register(phone, "abc123");
		// The chat service must exist before login, since its creation is what gives JNICallBack a
		// handler to deliver server commands to.
		Robolectric.buildService(JNICallbackService.class).create();
		MainActivity m = loginOnScreen(phone, "abc123");
		// The connectivity broadcast is sent after login, and the test then waits until a probe
		// message is delivered live, meaning the chat connection is up.
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor("聊天登录", () -> online(id));
		SettingActivity s = openSetting(m);
		click(s, R.id.quit);
		// Logout asks for confirmation; the positive button of the latest dialog confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		nextStarted(LoginActivity.class);
		assertTrue(s.isFinishing() && m.isFinishing());
		// Logout must clear the user id and the saved password hash.
		assertEquals(0, Web.getgUserID());
		assertNull(prefs().getString("password", null));
		// Each probe sends a new message, so after logout the newest one must be recorded as
		// offline.
		waitFor("聊天断开", () -> !online(id));
	}
}
