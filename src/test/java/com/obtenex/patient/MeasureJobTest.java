/*
 * Covers measurements and questionnaires: the list of measurement types, paged blood-pressure
 * history with offline failure and refresh, entering a new reading, questionnaires listed by the
 * patient's disease, answering one through the WebView bridge, its results, and the paged answer
 * records with delete. Two helpers play the web page's part: submitPaper posts the answer form to
 * the server, and bridge calls the JavaScript interface the page would call. The answer flow needs
 * this order: savePaper goes to the bridge, the form is posted, and the returned record id goes
 * back through the bridge to open the results.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.activity.AnswerActivity;
import com.obtenex.patient.activity.HistoryMeasureActivity;
import com.obtenex.patient.activity.HistoryQuestionnaireActivity;
import com.obtenex.patient.activity.MedicalListActivity;
import com.obtenex.patient.activity.NewMeasureActivity;
import com.obtenex.patient.activity.QuestionnaireResultsActivity;
import com.obtenex.patient.bean.Papers;
import com.obtenex.patient.measure.MeasureUtil;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.web.util.Web;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * 测量与问卷：测量项目、历史分页与新测量；按病种列问卷、答卷、结果与答卷记录
 */
public class MeasureJobTest extends JobBase {

	/** 同问卷网页提交表单，返回记录号 */
	static int submitPaper(String form) throws Exception {
		// Posts form-encoded data to the same page the answer WebView loads; the server's JSON
		// reply carries the new recordId.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:2800/w/paper.htm").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("recordId");
	}

	/** 同网页脚本调用 demo.clickOnAndroid */
	static void bridge(AnswerActivity a, String arg) throws Exception {
		// Takes the object registered under the name demo and calls clickOnAndroid by reflection;
		// setAccessible allows the call when the object's class is not public.
		Object demo = shadowOf((WebView) a.findViewById(R.id.wbview)).getJavascriptInterface("demo");
		java.lang.reflect.Method m = demo.getClass().getMethod("clickOnAndroid", String.class);
		m.setAccessible(true);
		m.invoke(demo, arg);
	}

	@Test
	public void measureHistoryPagesAndTakesNewValue() {
		int uid = registerAndLogin("13930000001", "abc123");
		final int[] done = {0};
		// Seeds ten readings a minute apart through MeasureUtil; done counts callbacks, and the
		// history opens only after all ten.
		for (int i = 0; i < 10; i++) {
			new MeasureUtil().addMeasureInfo(uid, 120, 80, 1, 1500000000000L + i * 60000L, (ok, c, o) -> done[0]++);
		}
		waitFor("旧测量", () -> done[0] == 10);
		MedicalListActivity tabs = medicalCell(2, MedicalListActivity.class);
		ListView types = (ListView) tabs.findViewById(R.id.mea_listview);
		waitFor("测量项目", () -> types.getAdapter() != null);
		// Five measurement types, blood pressure first.
		assertEquals(5, types.getAdapter().getCount());
		assertEquals("血压", text(row(types, 0), R.id.lie_name));
		types.performItemClick(row(types, 0), 0, 0);

		Intent hi = nextStarted(HistoryMeasureActivity.class);
		// 离线时第一页没取到，不能再加载下一页
		offline();
		// This activity loads while offline; its footer must end up with no click listener, so
		// page two cannot be requested without a first page.
		View offMore = Robolectric.buildActivity(HistoryMeasureActivity.class, hi).setup().get().findViewById(R.id.xlistview_footer_content);
		waitFor("离线第一页", () -> !offMore.hasOnClickListeners());
		online();
		// A second activity from the same intent loads online; its controller is kept to pause and
		// resume it later.
		ActivityController<HistoryMeasureActivity> mc = Robolectric.buildActivity(HistoryMeasureActivity.class, hi).setup();
		HistoryMeasureActivity h = mc.get();
		assertEquals("血压测量", text(h, R.id.title_name));
		ListView list = (ListView) h.findViewById(R.id.listview);
		// Twelve rows: a page of ten readings plus the header and footer rows XListView adds.
		waitFor("第一页", () -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		assertEquals("新测量", text(h.findViewById(R.id.right_bt), R.id.right_tv));
		click(h, R.id.right_bt);

		NewMeasureActivity n = start(NewMeasureActivity.class, nextStarted(NewMeasureActivity.class));
		// Saving with both fields empty is refused with a toast; only the valid 150/95 pair must
		// save and finish the activity.
		click(n, R.id.right_tv);
		assertEquals("请输入测量值", toast());
		type(n, R.id.sbp, ".");
		type(n, R.id.dbp, "1.2.3");
		click(n, R.id.right_tv);
		type(n, R.id.sbp, "150");
		type(n, R.id.dbp, "95");
		click(n, R.id.right_tv);
		waitFor("保存", n::isFinishing);
		assertEquals("添加测量成功", toast());
		// Pause and resume reload the history so the new reading shows in row 1, the first row
		// after the header.
		mc.pause().resume();
		waitFor("返回后", () -> "150mmHg".equals(text(row(list, 1), R.id.text2)));

		pull(list);
		View r = row(list, 1);
		assertEquals("收缩压：", text(r, R.id.text1));
		assertEquals("舒张压：", text(r, R.id.text3));
		assertEquals("95mmHg", text(r, R.id.text4));
		assertEquals("血压偏高，请低盐饮食、按时服药并于明日复测", text(r, R.id.advice));
		// With eleven readings page two holds one, giving 13 rows, and the footer then says there
		// is no more.
		h.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor("第二页", () -> list.getAdapter().getCount() == 13);
		assertEquals("没有更多了", text(h, R.id.xlistview_footer_hint_textview));
		// 刷新后又能加载下一页
		pull(list);
		// Refresh returns to the first page of ten, so the count drops to 12 and loading more
		// works again.
		waitFor("刷新", () -> list.getAdapter().getCount() == 12);
		h.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor("再取第二页", () -> list.getAdapter().getCount() == 13);
	}

	@Test
	public void questionnaireAnsweredThenListed() throws Exception {
		int uid = registerAndLogin("13930000002", "abc123");
		final Object[] r = new Object[1];
		// Assigns disease mpId 1 so its questionnaires are listed; the login after it reloads the
		// account.
		new UserInfoUtil().UpdatePatientInfoExtend(uid, 2, Collections.singletonList(Collections.<String, Object>singletonMap("mpId", 1)), (ok, c, o) -> r[0] = ok);
		waitFor("病种", () -> r[0] != null);
		login("13930000002", "abc123");

		// type 1 selects the questionnaire list; two papers are expected for that disease.
		MedicalListActivity tabs = start(MedicalListActivity.class, new Intent(context(), MedicalListActivity.class).putExtra("type", 1));
		ListView papers = (ListView) tabs.findViewById(R.id.listView);
		waitFor("问卷", () -> papers.getAdapter() != null);
		assertEquals(2, papers.getAdapter().getCount());
		assertEquals("了解近一周的血压控制与用药情况", text(row(papers, 0), R.id.q_name));
		papers.performItemClick(row(papers, 0), 0, 0);

		Intent hi = nextStarted(HistoryQuestionnaireActivity.class);
		ActivityController<HistoryQuestionnaireActivity> hc = Robolectric.buildActivity(HistoryQuestionnaireActivity.class, hi).setup();
		HistoryQuestionnaireActivity h = hc.get();
		assertEquals("问卷描述：了解近一周的血压控制与用药情况", text(h, R.id.des));
		click(h, R.id.right_tv);

		AnswerActivity a = start(AnswerActivity.class, nextStarted(AnswerActivity.class));
		String url = shadowOf((WebView) a.findViewById(R.id.wbview)).getLastLoadedUrl();
		// A new answer is loaded with crId 0, the paper id and the patient id in the URL.
		assertTrue(url, url.startsWith("http://127.0.0.1:2800/w/paper.htm?crId=0&paperId=1&patientid=" + uid + "&"));
		bridge(a, "savePaper");
		// q13 is sent twice, and the results list both answers for that question.
		int rid = submitPaper("crId=0&paperId=1&patientid=" + uid + "&q11=111&q12=150&q13=131&q13=132");
		// Sending the record id back through the bridge finishes AnswerActivity and opens the
		// results.
		bridge(a, "" + rid);
		Intent ri = nextStarted(QuestionnaireResultsActivity.class);
		assertTrue(a.isFinishing());
		QuestionnaireResultsActivity res = start(QuestionnaireResultsActivity.class, ri);
		waitFor("答案", () -> text(res, R.id.content).startsWith("1. 最近一周是否按时服药？\n答：每天按时"));
		assertTrue(text(res, R.id.content).contains("3. 最近出现过哪些不适？\n答：头晕，头痛"));

		// Resuming reloads the records; three rows are one record between header and footer.
		hc.pause().resume();
		ListView records = (ListView) h.findViewById(R.id.listview);
		waitFor("答卷记录", () -> records.getAdapter().getCount() == 3);
		// Row 1 is the first record: its Papers extra carries the new record id, and its trash
		// button deletes it.
		records.performItemClick(row(records, 1), 1, 0);
		Papers p = (Papers) nextStarted(QuestionnaireResultsActivity.class).getSerializableExtra("PAPERS");
		assertEquals(rid, p.getRecordId());
		row(records, 1).findViewById(R.id.trash).performClick();
		waitFor("删除答卷", () -> records.getAdapter().getCount() == 2);
		assertEquals("删除成功", toast());

		// 多于一页：离线时刷新和加载下一页都失败，联网后接着取；到底后刷新又能加载
		for (int i = 0; i < 11; i++) {
			submitPaper("crId=0&paperId=1&patientid=" + uid + "&q11=111&q12=150&q13=131");
		}
		pull(records);
		waitFor("第一页", () -> records.getAdapter().getCount() == 12);
		View more = h.findViewById(R.id.xlistview_footer_content);
		offline();
		more.performClick();
		// An offline load only needs to hide the footer spinner again; online, the same footer
		// then fetches page two.
		waitFor("离线加载", () -> h.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.INVISIBLE);
		online();
		more.performClick();
		waitFor("第二页", () -> records.getAdapter().getCount() == 13);
		// A refresh that fails offline must not stop the next refresh or the following load.
		offline();
		pull(records);
		online();
		pull(records);
		waitFor("刷新", () -> records.getAdapter().getCount() == 12);
		more.performClick();
		waitFor("再取第二页", () -> records.getAdapter().getCount() == 13);
	}
}
