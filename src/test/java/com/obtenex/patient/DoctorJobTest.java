/*
 * Covers the doctor features of the consulting tab against the test server. It searches experts
 * and places an order that stays unpaid, and adds a doctor found by disease. It puts a friend
 * doctor into a group, moves it to a new group and deletes it. It lists consultations and
 * consultation groups and pages through them. Small helpers wrap the search box, a wait for an
 * exact row count, dialog confirms and the title-bar popup. Some tests first create data with the
 * app's own utility classes through call, which waits on the result listener until a value
 * arrives.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.activity.AddTheDoctorAcitivity;
import com.obtenex.patient.activity.ConsultationDetailsAty;
import com.obtenex.patient.activity.ConsultationInfoActivity;
import com.obtenex.patient.activity.DoctorDetailsActivity;
import com.obtenex.patient.activity.DoctorInfoActivity;
import com.obtenex.patient.activity.GroupingListActivity;
import com.obtenex.patient.activity.InformationActivity;
import com.obtenex.patient.activity.MyConsultationActivity;
import com.obtenex.patient.activity.PaymentAvtivity;
import com.obtenex.patient.activity.SearchDoctorActivity;
import com.obtenex.patient.activity.SetGroupingActivity;
import com.obtenex.patient.activity.SubmitOrdersActivity;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.db.DBMFriends;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.group.GroupUtil;
import com.obtenex.patient.view.HorizontalListView;
import com.obtenex.patient.web.util.OnResultListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 专家会诊下单、按病种添加医生、好友医生的分组与删除、我的会诊与会诊群
 */
public class DoctorJobTest extends JobBase {

	/**
	 * Sets the text, then fires the keyboard's search action, as pressing search would.
	 */
	private static void search(Activity a, String s) {
		type(a, R.id.search_et_input, s);
		((EditText) a.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/**
	 * Waits until the adapter holds exactly count rows, header and footer included; if the count
	 * never matches, the wait times out and fails.
	 */
	private static ListView rows(Activity a, int id, int count) {
		ListView lv = (ListView) a.findViewById(id);
		waitFor("列表" + count, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	/**
	 * Presses the positive button of the most recently shown dialog, so that dialog must already
	 * be on screen.
	 */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	/**
	 * Opens the title bar popup through right_tv and clicks item inside the latest popup window.
	 */
	private static void menu(Activity a, int item) {
		click(a, R.id.right_tv);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** 主页的“会诊”标签 */
	private static View consulting() {
		// Each call starts a new MainActivity and switches to the consulting tab, so what it shows
		// reflects the server's current data.
		return tab(R.id.bottom_2, "consulting").getView();
	}

	/** “会诊”标签标题栏上的入口打开的界面 */
	private static <T extends Activity> T open(int entry, Class<T> cls) {
		// entry is a view on the consulting tab that launches cls; the launched intent is then
		// built into that screen.
		consulting().findViewById(entry).performClick();
		return start(cls, nextStarted(cls));
	}

	/** “会诊”标签按分组列出的医生（含分组名行） */
	private static ListView doctors(int count) {
		// The fragment view's context is the main screen, which rows needs to find the list by id.
		return rows((Activity) consulting().getContext(), R.id.attending_listview, count);
	}

	/** 用应用自己的接口取结果 */
	private static Object call(java.util.function.Consumer<OnResultListener> c) {
		// The listener stores obj on success and a failure marker otherwise. A success must
		// therefore carry a non-null obj, or the wait runs to its timeout.
		final Object[] r = new Object[1];
		c.accept((ok, code, obj) -> r[0] = ok ? obj : "失败");
		waitFor("接口", () -> r[0] != null);
		return r[0];
	}

	/**
	 * Searches experts for one name, opens the doctor's details and orders a 300.0 consultation.
	 * It then tries to pay: with no method picked it only toasts, and with one picked the order
	 * stays unpaid.
	 */
	@Test
	public void expertSearchOrderAndUnpaidPayment() {
		int uid = registerAndLogin("13912000001", "abc123");
		SearchDoctorActivity s = open(R.id.right_tv2, SearchDoctorActivity.class);
		search(s, "陈");
		ListView lv = rows(s, R.id.lisview1, 1);
		View r = row(lv, 0);
		assertEquals("心血管专家会诊", text(r, R.id.zhicheng));
		lv.performItemClick(r, 0, 0);
		DoctorDetailsActivity d = start(DoctorDetailsActivity.class, nextStarted(DoctorDetailsActivity.class));
		assertEquals("陈志远", text(d, R.id.f_name));
		assertEquals("省人民医院", text(d, R.id.hospital));

		r.findViewById(R.id.shenqing).performClick();
		SubmitOrdersActivity o = start(SubmitOrdersActivity.class, nextStarted(SubmitOrdersActivity.class));
		assertEquals("￥300.0", text(o, R.id.cost));
		// The submit click is repeated on every wait round until some screen has been started.
		waitFor("订单", () -> {
			click(o, R.id.tijiao);
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		PaymentAvtivity p = start(PaymentAvtivity.class, nextStarted(PaymentAvtivity.class));
		// The order on the server names expert 2001, and its order number is shown on the payment
		// page.
		JSONObject order = state("consults", "patientId", uid).get(0);
		assertEquals(2001, order.getIntValue("expertId"));
		assertEquals("订单号：" + order.getString("orderno"), text(p, R.id.content));
		click(p, R.id.determine);
		assertEquals("请选择支付方式", toast());
		((ToggleButton) p.findViewById(R.id.toggleb)).setChecked(true);
		click(p, R.id.determine);
		waitFor("支付", () -> "支付未完成".equals(toast()));
		assertEquals("未支付", text(p, R.id.state));
	}

	@Test
	public void addDoctorFoundByDisease() {
		int uid = registerAndLogin("13912000002", "abc123");
		AddTheDoctorAcitivity a = open(R.id.right_tv, AddTheDoctorAcitivity.class);
		HorizontalListView diseases = (HorizontalListView) a.findViewById(R.id.horizon_listview);
		// Four disease chips load into the horizontal list before searching.
		waitFor("病种", () -> diseases.getChildCount() == 4);
		search(a, "高血压");
		ListView lv = rows(a, R.id.lisview1, 1);
		assertEquals("王建国 主任医师", text(row(lv, 0), R.id.yis_name));
		lv.performItemClick(row(lv, 0), 0, 0);
		InformationActivity i = start(InformationActivity.class, nextStarted(InformationActivity.class));
		waitFor("医生资料", () -> "市第一人民医院".equals(text(i, R.id.yiyuan)));
		// zhuguangyis is hidden for this doctor, leaving jiatingys as the action used to add him.
		assertEquals(View.GONE, i.findViewById(R.id.zhuguangyis).getVisibility());
		click(i, R.id.jiatingys);
		confirm();
		waitFor("添加", () -> "添加成功".equals(toast()));
		JSONObject f = state("friends", "userId", uid).get(0);
		assertEquals(uid, f.getIntValue("userId"));
		assertEquals(1001, f.getIntValue("friendId"));
		// A doctor added this way lands in group 1, both on the server and in the local friends
		// table.
		assertEquals(1, f.getIntValue("groupId"));
		IDatabaseManager.IDBMFriends db = DatabaseManager.queryInterface(DBMFriends.class, IDatabaseManager.IDType.ID_FRIENDS_DBM);
		assertNotNull(db.queryFriendId(1001));
		// The consulting list now has three rows, and row 1, after a group title row, is the new
		// doctor.
		assertEquals("王建国 主任医师", text(row(doctors(3), 1), R.id.yis_name));
		search(a, "骨科");
		// A search with no match shows the tishi hint and hides the result list.
		waitFor("无结果", () -> a.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
		// 点“糖尿病”
		touch(diseases, MotionEvent.ACTION_DOWN, diseases.getChildAt(1).getLeft() + 1, 1);
		touch(diseases, MotionEvent.ACTION_UP, diseases.getChildAt(1).getLeft() + 1, 1);
		// The result list becomes visible again only when the new disease's doctors arrive.
		waitFor("糖尿病的医生", () -> lv.getVisibility() == View.VISIBLE);
		assertEquals("李秀英 副主任医师", text(row(lv, 0), R.id.yis_name));
	}

	/**
	 * Long-pressing a search result opens the grouping screen and puts the doctor in the second
	 * group. The doctor is then opened from the consulting list, chatted with, moved to a newly
	 * made group and deleted.
	 */
	@Test
	public void friendDoctorGroupedMovedChattedAndDeleted() {
		int uid = registerAndLogin("13912000003", "abc123");
		AddTheDoctorAcitivity a = open(R.id.right_tv, AddTheDoctorAcitivity.class);
		search(a, "李秀英");
		ListView found = rows(a, R.id.lisview1, 1);
		found.getOnItemLongClickListener().onItemLongClick(found, row(found, 0), 0, 0);
		GroupingListActivity g = start(GroupingListActivity.class, nextStarted(GroupingListActivity.class));
		ListView groups = rows(g, R.id.listview, 2);
		assertEquals("主管医生", text(row(groups, 1), R.id.name));
		// Row 1 is the second group; confirming moves the friend to group id 2 and closes the
		// grouping screen.
		groups.performItemClick(row(groups, 1), 1, 1);
		confirm();
		waitFor("加入分组", () -> "添加成功".equals(toast()));
		assertTrue(g.isFinishing());
		assertEquals(2, state("friends", "userId", uid).get(0).getIntValue("groupId"));

		ListView doctors = doctors(3);
		// Row 2 is the doctor, listed under the group he was just moved to.
		doctors.performItemClick(row(doctors, 2), 2, 2);
		InformationActivity i = start(InformationActivity.class, nextStarted(InformationActivity.class));
		waitFor("医生资料", () -> "内分泌科".equals(text(i, R.id.keshi)));
		// For a doctor who is already a friend, the same button opens a chat with him, here 1002.
		click(i, R.id.jiatingys);
		Intent chat = nextStarted(ChatActivity.class);
		assertEquals(1002, chat.getIntExtra("userId", 0));

		menu(i, R.id.set_note_text);
		SetGroupingActivity s = start(SetGroupingActivity.class, nextStarted(SetGroupingActivity.class));
		rows(s, R.id.listview, 2);
		// xinjian makes a new group named in the dialog, and the friend is moved into it.
		click(s, R.id.xinjian);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message)).setText("老朋友");
		confirm();
		waitFor("修改分组", () -> "修改成功".equals(toast()));
		// Result code 200 reports the change back to the details page.
		assertEquals(200, shadowOf(s).getResultCode());
		JSONObject mine = state("friendGroups", "userId", uid).get(0);
		assertEquals("老朋友", mine.getString("groupName"));
		assertEquals(mine.getIntValue("groupId"), state("friends", "userId", uid).get(0).getIntValue("groupId"));
		// A fourth row appears: the new group's title row, above the doctor.
		assertEquals("老朋友", text(row(doctors(4), 2), R.id.group_title));

		menu(i, R.id.text_delete);
		confirm();
		waitFor("删除", () -> "删除成功".equals(toast()));
		assertEquals(0, state("friends", "userId", uid).size());
		// Deleting closes the details screen, and the consulting list drops back to three rows.
		assertTrue(i.isFinishing());
		doctors(3);
	}

	/**
	 * Applies for one consultation through the app's API and checks the list and the detail
	 * sections. It then checks two consultation groups, one with two doctors and one with a single
	 * doctor.
	 */
	@Test
	public void consultationsAndConsultationGroups() {
		int uid = registerAndLogin("13912000004", "abc123");
		call(l -> new ConsultationUtil().applyConsult(uid, 2001, l));
		MyConsultationActivity m = open(R.id.right_bt, MyConsultationActivity.class);
		// One consultation gives three rows: the record between a header and a footer.
		ListView lv = rows(m, R.id.xlisv, 3);
		assertEquals("陈志远", text(row(lv, 1), R.id.us_name));
		lv.performItemClick(row(lv, 1), 1, 1);
		ConsultationDetailsAty d = start(ConsultationDetailsAty.class, nextStarted(ConsultationDetailsAty.class));
		waitFor("会诊资料", () -> "待付款".equals(text(d, R.id.state)));
		assertEquals("300.0元", text(d, R.id.money));
		// tv3 and tv4 switch the details page to its expert section and its report section.
		click(d, R.id.tv3);
		waitFor("会诊专家", () -> "心血管专家会诊".equals(text(d, R.id.leixing)) && "陈志远".equals(text(d, R.id.ys_name)));
		click(d, R.id.tv4);
		waitFor("会诊报告", () -> "陈志远,心血管专家会诊".equals(text(d, R.id.patient_info)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_write).getVisibility());

		call(l -> new GroupUtil().getCreateGroup(uid, "1001,2001", l));
		call(l -> new GroupUtil().getCreateGroup(uid, "1002", l));
		ConsultationInfoActivity c = open(R.id.right_bt2, ConsultationInfoActivity.class);
		// Two groups plus a header and a footer make four rows.
		ListView g = rows(c, R.id.listview, 4);
		View r = row(g, 1);
		// The first group's row shows both doctors: 1001's name and skills first, and 2001's
		// skills in the second slot.
		assertEquals("王建国", text(r, R.id.doctor_name));
		assertEquals("擅长:高血压、冠心病的诊治与长期管理", text(r, R.id.good_content));
		assertEquals("擅长:心血管疑难病例会诊", text(r, R.id.good_content1));
		// ll_doctor1 is the second doctor's slot, so it opens 2001's details.
		r.findViewById(R.id.ll_doctor1).performClick();
		DoctorInfoActivity info = start(DoctorInfoActivity.class, nextStarted(DoctorInfoActivity.class));
		waitFor("医生详情", () -> "陈志远".equals(text(info, R.id.user_name)));
		assertEquals("医院:省人民医院", text(info, R.id.hospital));
		// 第二个群只有一位医生：复用的行不留上一群第二位医生
		g.getAdapter().getView(2, r, g);
		assertEquals("李秀英", text(r, R.id.doctor_name));
		assertEquals("", text(r, R.id.doctor_name1));
	}

	@Test
	public void myConsultationsPageOnAfterFullPageAndFailures() {
		int uid = registerAndLogin("13912000005", "abc123");
		for (int i = 0; i < 41; i++) {
			call(l -> new ConsultationUtil().applyConsult(uid, 2001, l));
		}
		MyConsultationActivity m = open(R.id.right_bt, MyConsultationActivity.class);
		// With 41 consultations, the first page shows 20 plus header and footer, giving 22 rows.
		// The next full page brings 42, and the last single record brings 43.
		ListView lv = rows(m, R.id.xlisv, 22);
		View more = m.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		rows(m, R.id.xlisv, 42);
		// 满页之后、离线失败之后都还能接着取下一页
		offline();
		// Offline, the footer click fails with a network toast and does not advance the paging.
		more.performClick();
		waitFor("离线加载", () -> "网络不可用".equals(toast()));
		online();
		more.performClick();
		rows(m, R.id.xlisv, 43);
		offline();
		// A pull while offline must still finish and collapse the refresh header.
		pull(lv);
	}
}
