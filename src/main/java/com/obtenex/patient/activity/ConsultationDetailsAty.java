/*
 * Hosts the tabs of one consultation's details, namely patient data, experts and report, as
 * fragments swapped inside one container. onCreate reads the extras. Type 4 opens straight on the
 * report, built from the separate consultationid, expertId and createtime extras. Any other type
 * opens on patient data, built from the ConsultationPat passed as "list". The four top TextViews
 * act as tabs. onClick creates each tab's fragment on first use, with arguments taken from those
 * same two sources. switchContent hides the shown fragment and adds or shows the next one, and
 * changeTop marks the selected tab and records its index in position.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.ConsultationPat;
import com.obtenex.patient.fragment.ConsultationExpertsFragment;
import com.obtenex.patient.fragment.ConsultationReportFragment;
import com.obtenex.patient.fragment.HistoryDataFragment;
import com.obtenex.patient.fragment.PatientDataFragment;

public class ConsultationDetailsAty extends FragmentActivity implements
		View.OnClickListener {
	public static ConsultationDetailsAty consultationdetailsaty;
	/**
	 * Fragment currently shown in the container; switchContent hides it before showing the next
	 * one.
	 */
	private Fragment mContent;
	private TextView[] top_text;
	private TextView title_name;

	private ImageView title_img;
	private FragmentManager fm;
	private FragmentTransaction trans;

	private ConsultationExpertsFragment consultationExperts;
	private ConsultationReportFragment consultationreport;
	private ConsultationPat consultationpat;
	private PatientDataFragment patientdata;
	/**
	 * Index of the selected tab, kept in step by changeTop; onClick uses it to ignore taps on the
	 * tab already shown.
	 */
	private int position = 0;
	private TextView left_tv, right_tv;
	private LinearLayout back;
	private HistoryDataFragment historydata;
	private int type;
	private int consultationid;
	private int expertId;
	private long createtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_details);
		consultationdetailsaty = this;
		// Read for every type, but only the non-4 paths use it; type 4 takes the same values from
		// separate extras.
		consultationpat = (ConsultationPat) getIntent().getExtras().getSerializable("list");
		type = getIntent().getExtras().getInt("type");
		top_text = new TextView[4];
		top_text[0] = (TextView) findViewById(R.id.tv1);
		top_text[1] = (TextView) findViewById(R.id.tv2);
		top_text[2] = (TextView) findViewById(R.id.tv3);
		top_text[3] = (TextView) findViewById(R.id.tv4);

		title_name = (TextView) findViewById(R.id.title_name);
		title_img = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		back = (LinearLayout) findViewById(R.id.back);
		top_text[0].setOnClickListener(this);
		top_text[1].setOnClickListener(this);
		top_text[2].setOnClickListener(this);
		top_text[3].setOnClickListener(this);

		top_text[0].setText("会诊资料");
		top_text[2].setText("会诊专家");
		top_text[3].setText("会诊报告");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		fm = getSupportFragmentManager();
		trans = fm.beginTransaction();
		// Type 4 opens directly on the report tab instead of patient data.
		if (type == 4) {
			consultationid = getIntent().getExtras().getInt("consultationid");
			expertId = getIntent().getExtras().getInt("expertId");
			createtime = getIntent().getExtras().getLong("createtime");
			System.out.println("createtime2" + createtime);
			title_name.setText("会诊报告");
			consultationreport = new ConsultationReportFragment();
			Bundle consultationreportBundleId = new Bundle();
			consultationreportBundleId.putInt("consultationid",
					consultationid);
			consultationreportBundleId.putLong("createtime",
					createtime);

			consultationreport.setArguments(consultationreportBundleId);
			// The first fragment is added directly and recorded in mContent, so the first
			// switchContent call has a fragment to hide.
			trans.add(R.id.main_fragment233, consultationreport);
			mContent = consultationreport;
			trans.commit();
			// Index 3 is the report tab, matching the tv4 click case.
			changeTop(3);
		} else {
			title_name.setText("患者资料");

			patientdata = new PatientDataFragment();
			Bundle b0 = new Bundle();
			b0.putInt("consultationId", consultationpat.getConsultationid());
			patientdata.setArguments(b0);
			trans.add(R.id.main_fragment233, patientdata);
			mContent = patientdata;
			trans.commit();

			changeTop(0);
		}
	}

	@Override
	public void onClick(View v) {
		trans = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv1:
			// Example: a type 4 screen starts with position 3; tapping tv1 passes this check,
			// builds patient data from consultationid, and changeTop(0) sets position to 0, so a
			// second tv1 tap does nothing.
			if (position != 0) {
				title_name.setText("会诊资料");

				// Each fragment is created once and reused, so its arguments stay as set on the
				// first visit and switching back shows the same instance.
				if (patientdata == null) {

					patientdata = new PatientDataFragment();
					Bundle b0 = new Bundle();
					if (type == 4) {
						b0.putInt("consultationId", consultationid);
					} else {
						b0.putInt("consultationId",
								consultationpat.getConsultationid());
					}
					patientdata.setArguments(b0);
				}
				switchContent(patientdata);
				changeTop(0);
			}
			break;
		case R.id.tv2:
			break;
		case R.id.tv3:
			if (position != 2) {

				title_name.setText("会诊专家");
				if (consultationExperts == null) {

					consultationExperts = new ConsultationExpertsFragment();
					Bundle b2 = new Bundle();
					if (type == 4) {
						b2.putInt("expertId", expertId);
					} else {
						// For the non-4 types the expert id is taken from the passed
						// ConsultationPat's user id.
						b2.putInt("expertId",
								consultationpat.getUserid());
					}
					consultationExperts.setArguments(b2);
				}
				switchContent(consultationExperts);
				changeTop(2);
			}

			break;
		case R.id.tv4:

			if (position != 3) {
				title_name.setText("会诊报告");
				if (consultationreport == null) {
					consultationreport = new ConsultationReportFragment();
					Bundle consultationreportBundleId = new Bundle();
					if (type == 4) {
						consultationreportBundleId.putInt("consultationid",
								consultationid);
						consultationreportBundleId.putLong("createtime",
								createtime);
					} else {
						consultationreportBundleId.putInt("consultationid",
								consultationpat.getConsultationid());
						consultationreportBundleId.putLong("createtime",
								consultationpat.getCreatetime());
					}

					consultationreport.setArguments(consultationreportBundleId);
				}
				switchContent(consultationreport);
				changeTop(3);
			}
			break;
		}
	}

	/**
	 * Does nothing when the target is already shown; otherwise each fragment is added once and
	 * afterwards only hidden or shown, so instances keep their state between tab switches.
	 */
	public void switchContent(Fragment to) {
		if (mContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) {// 先判断是否被add过
				transaction.hide(mContent).add(R.id.main_fragment233, to)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}

	/**
	 * Selects only the tab at index i and clears the others; position changes only when i is
	 * between 0 and 3, so an out-of-range index deselects every tab and leaves position as it was.
	 */
	public void changeTop(int i) {
		for (int j = 0; j < top_text.length; j++) {
			if (j == i) {
				top_text[j].setSelected(true);
				position = i;
			} else {
				top_text[j].setSelected(false);
			}

		}
	}

}
