/*
 * Shows the questions and answers of one finished questionnaire. onCreate takes the record number
 * from a Papers extra or an int extra, then shows a progress dialog. It starts a thread that asks
 * for that record's answers for the current user. The callback closes the dialog and writes all
 * answers as numbered text into one TextView, or shows an error.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Papers;
import com.obtenex.patient.bean.PatientQuestion;
import com.obtenex.patient.question.QuestionUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 问卷结果: 一次答卷的所有题目和答案
 */
public class QuestionnaireResultsActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView content;
	private int recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenjuan_results);
		// 答完问卷时传RECORDID, 从历史记录进入时传PAPERS
		Papers papers = (Papers) getIntent().getSerializableExtra("PAPERS");
		// PAPERS wins when present; with neither extra, recordId is 0.
		recordId = papers != null ? papers.getRecordId() : getIntent().getIntExtra("RECORDID", 0);
		ImageView back = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		content = (TextView) findViewById(R.id.content);
		title_name.setText("问卷结果");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		CustomProgressDialog.startProgressDialog(this);
		new Thread(answersRunnable).start();
	}

	// 两个入口都不带问卷编号, 按记录编号取答案
	private Runnable answersRunnable = new Runnable() {
		@Override
		public void run() {
			new QuestionUtil().getPatientQuest(0, Web.getgUserID(), recordId, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						List<PatientQuestion> list = (List<PatientQuestion>) obj;
						StringBuilder sb = new StringBuilder();
						// A null list is treated like an empty one. Each entry becomes its number,
						// ". ", the title, a line starting "答：" with the answer, then a blank
						// line.
						for (int i = 0; list != null && i < list.size(); i++) {
							sb.append(i + 1).append(". ").append(list.get(i).getTitle()).append("\n答：")
									.append(list.get(i).getAnswertext()).append("\n\n");
						}
						// If nothing was appended there are no answers, so the placeholder text is
						// shown.
						content.setText(sb.length() > 0 ? sb.toString() : "暂无答题结果");
					} else {
						// On failure the returned object is shown as the message when there is
						// one.
						Toast.makeText(QuestionnaireResultsActivity.this, obj == null ? "获取问卷结果失败" : (String) obj,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		finish();
	}
}
