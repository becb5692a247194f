/*
 * Drives the care screens end to end against the test server: picking a disease from the indexed
 * list and saving it to the profile, reading the five-step treatment plan and doctor remarks, and
 * paging, answering, filtering and charting follow-up records. Each test first registers and logs
 * in a fresh phone number, so server records filtered by that user start empty. Screens are built
 * directly from the intents the previous screen launched, and results are handed back by hand with
 * receiveResult. The order of start, click and nextStarted calls therefore follows what the real
 * screens do.
 */
package com.obtenex.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obtenex.patient.activity.AnswerActivity;
import com.obtenex.patient.activity.FollowUpRecordsActivity;
import com.obtenex.patient.activity.MedicalActivity;
import com.obtenex.patient.activity.QuestionnaireResultsActivity;
import com.obtenex.patient.activity.TreatmentActivity;
import com.obtenex.patient.activity.UserInfoActivity;
import com.obtenex.patient.fragment.MedicalFragment;
import com.obtenex.patient.view.LineGraphicView;
import com.obtenex.patient.web.util.Web;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * 病种选择、五步疗法、随访（医护页与随访记录）
 */
public class CareJobTest extends JobBase {

	/**
	 * Opens the picker from the profile, checks each row's index letter, saves one disease, and
	 * checks that backing out with nothing ticked only toasts, both online and offline.
	 */
	@Test
	public void diseasePickedFromIndexIsSaved() {
		registerAndLogin("13932000001", "abc123");
		UserInfoActivity u = start(UserInfoActivity.class);
		click(u, R.id.disease);
		Intent mi = nextStarted(MedicalActivity.class);
		MedicalActivity m = start(MedicalActivity.class, mi);
		ListView list = (ListView) m.findViewById(R.id.mListView);
		// The adapter is only set once the disease list has arrived, so waiting on it avoids
		// reading an empty list.
		waitFor("病种", () -> list.getAdapter() != null);
		// alpha holds the index letter each row must show, or null where that row's letter view
		// must not be visible.
		String[] names = {"高血压", "冠心病", "慢性阻塞性肺疾病", "糖尿病"}, alpha = {"G", null, "M", "T"};
		for (int i = 0; i < names.length; i++) {
			View r = row(list, i);
			assertEquals(names[i], text(r, R.id.medicine_raidobutton));
			assertEquals(alpha[i], r.findViewById(R.id.alpha).getVisibility() == View.VISIBLE ? text(r, R.id.alpha) : null);
		}
		// Pressing back before anything is ticked does not close with a result; it only shows the
		// no-selection toast.
		click(m, R.id.back);
		assertEquals("未选择信息", toast());
		((CheckBox) row(list, 3).findViewById(R.id.medicine_raidobutton)).performClick();
		// With row 3 ticked, back finishes the picker with result code 2.
		click(m, R.id.back);
		assertEquals(2, shadowOf(m).getResultCode());
		// The picker and the profile are built separately, so the picker's result intent is
		// delivered to the profile by hand, together with the original request intent.
		shadowOf(u).receiveResult(mi, 2, shadowOf(m).getResultIntent());
		waitFor("保存病种", () -> "糖尿病".equals(text(u, R.id.disease)));
		// The chosen row 3 is saved with id 2 in the session info, and its name is in the server's
		// stored JSON.
		assertEquals(2, Web.getInfo().getMedicinelist().get(0).getMpId());
		assertTrue(server.dump().contains("\"mpName\":\"糖尿病\""));
		// 离线取不到病种时点“确定”
		offline();
		// A new picker built from the same intent cannot fetch the list offline, so back again
		// finds nothing ticked.
		click(start(MedicalActivity.class, mi), R.id.back);
		assertEquals("未选择信息", toast());
	}

	/**
	 * Cell 4 of the medical grid opens the treatment screen. The test waits only for the paper and
	 * remark lists and then reads the measure list as well.
	 */
	@Test
	public void treatmentShowsPlanAndDoctorRemarks() {
		registerAndLogin("13932000002", "abc123");
		TreatmentActivity t = medicalCell(4, TreatmentActivity.class);
		ListView papers = (ListView) t.findViewById(R.id.nolistview1), measures = (ListView) t.findViewById(R.id.nolistview2),
				remarks = (ListView) t.findViewById(R.id.nolistview3);
		waitFor("方案", () -> papers.getAdapter() != null && remarks.getAdapter() != null);
		assertEquals("评估近期的睡眠、运动与情绪", text(row(papers, 0), R.id.q_name));
		assertEquals("体重", text(row(measures, 0), R.id.lie_name));
		// There are exactly two remarks, and the second one's text is checked.
		assertEquals(2, remarks.getAdapter().getCount());
		assertEquals("戒烟限酒", text(row(remarks, 1), R.id.font_s));
	}

	/**
	 * Seeds twenty follow-ups, then checks the overview, offline and online paging of the records
	 * list, answering one record, the finished and unfinished filters, and the chart of the
	 * answered value.
	 */
	@Test
	public void followUpsPagedAnsweredAndCharted() throws Exception {
		int uid = registerAndLogin("13932000003", "abc123");
		for (int i = 0; i < 20; i++) {
			server.followUp(uid, 2);
		}
		MedicalFragment care = tab(R.id.bottom_3, "medical");
		ListView overview = (ListView) care.getView().findViewById(R.id.xlistv);
		waitFor("随访概况", () -> overview.getAdapter() != null);
		// Row 0 is the list header, so row 1 is the first overview section.
		assertEquals("最近一次随访", text(row(overview, 1), R.id.textvi2));
		care.getView().findViewById(R.id.right_tv).performClick();

		Intent fi = nextStarted(FollowUpRecordsActivity.class);
		// Going offline before the records screen starts makes its first page fail.
		offline();
		FollowUpRecordsActivity off = start(FollowUpRecordsActivity.class, fi);
		// 第一页没取到，不能再加载下一页；联网后下拉刷新
		View foot = off.findViewById(R.id.xlistview_footer_content);
		waitFor("离线第一页", () -> !foot.hasOnClickListeners());
		online();
		ListView offList = (ListView) off.findViewById(R.id.lstv);
		pull(offList);
		// Counting header and footer, the first page shows 22 adapter rows; a pull after going
		// back online reloads it.
		waitFor("刷新", () -> offList.getAdapter() != null && offList.getAdapter().getCount() == 22);
		// A second records screen built from the same intent starts online and must load the same
		// first page by itself.
		FollowUpRecordsActivity f = start(FollowUpRecordsActivity.class, fi);
		ListView records = (ListView) f.findViewById(R.id.lstv);
		waitFor("第一页", () -> records.getAdapter() != null && records.getAdapter().getCount() == 22);
		// onLoadMore is called directly instead of through the footer, and it adds one row, from
		// 22 to 23.
		f.onLoadMore();
		waitFor("第二页", () -> records.getAdapter().getCount() == 23);
		assertEquals("未完成", text(row(records, 1), R.id.state));
		row(records, 1).performClick();

		Intent ai = nextStarted(AnswerActivity.class);
		AnswerActivity a = start(AnswerActivity.class, ai);
		// The answer goes straight to the server for the recordId the list put on the intent. The
		// returned value is handed to the answer page with MeasureJobTest.bridge, after which the
		// page opens the results screen.
		int cr = MeasureJobTest.submitPaper("crId=" + ai.getIntExtra("recordId", 0) + "&paperId=1&patientid=" + uid + "&q11=111&q12=132&q13=134");
		MeasureJobTest.bridge(a, "" + cr);
		nextStarted(QuestionnaireResultsActivity.class);
		// The records list changes the row to finished in place, without a reload.
		assertEquals("已完成", text(row(records, 1), R.id.state));
		click(f, R.id.unfinished);
		// The unfinished filter still shows 22 rows, but row 1 must now be some other record.
		waitFor("未完成", () -> records.getAdapter().getCount() == 22 && !"已完成".equals(text(row(records, 1), R.id.state)));
		click(f, R.id.all);
		waitFor("全部", () -> "已完成".equals(text(row(records, 1), R.id.state)));

		// 下拉刷新：从列表顶部往下拖再松开
		for (int y = 0; y <= 300; y += 30) {
			// Steps down 30 pixels at a time, from y 1 to y 301, so the overview sees one drag
			// that starts at its top.
			touch(overview, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 1, y + 1);
		}
		touch(overview, MotionEvent.ACTION_UP, 1, 301);
		// After the refresh, the latest-follow-up section lists three answers.
		waitFor("最近一次", () -> ((ListView) row(overview, 1).findViewById(R.id.medical_listview2)).getAdapter().getCount() == 3);
		ListView last = (ListView) row(overview, 1).findViewById(R.id.medical_listview2);
		// Item 1 is the second answer, built from the q12=132 submitted above.
		assertEquals("填空：132", last.getAdapter().getItem(1));
		ListView month = (ListView) row(overview, 2).findViewById(R.id.medical_listview2);
		assertEquals("高压", text(row(month, 0), R.id.title));
		LineGraphicView graph = (LineGraphicView) row(month, 0).findViewById(R.id.lineGraphic);
		// yList is private to the graph and is read by reflection. The single answered record
		// gives exactly one point, 132.0.
		List<Double> y = ReflectionHelpers.getField(graph, "yList");
		assertEquals(Arrays.asList(132.0), y);
	}
}
