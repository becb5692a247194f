/*
 * Shows the five-step plan for the current user in three non-scrolling lists: the plan's paper
 * part, its measure part and the doctor's remarks. onCreate starts two requests on separate
 * threads; each successful callback stores its data and posts a message, 100 for the plan or 99
 * for the remarks, which the handler turns into adapters. requestDone() counts the callbacks and
 * stops the progress dialog on the second one, and the remarks callback also stops it directly.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.TreatmentAdapter;
import com.obtenex.patient.adapter.TreatmentAdapter2;
import com.obtenex.patient.adapter.TreatmentAdapter3;
import com.obtenex.patient.bean.FivePlan;
import com.obtenex.patient.bean.Remark;
import com.obtenex.patient.treatment.TreatmentUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.NoScrollListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 五步疗法
 */
public class TreatmentActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private ImageView title_img;
	private TextView title_name;
	private TextView left_tv;
	private LinearLayout back;
	/**
	 * Written by the plan callback before message 100 is posted, so the handler always sees it
	 * set.
	 */
	private FivePlan fivePlan;
	private long userId;
	private NoScrollListView nolistview1, nolistview2,nolistview3;
	private TreatmentAdapter mAdapter;
	private TreatmentAdapter2 mAdapter2;
	private TreatmentAdapter3 mAdapter3;
	private Button button1;
	private String remark;
	/**
	 * Written by the remarks callback before message 99 is posted.
	 */
	private List<Remark> remarks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treatment);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_img = (ImageView) this.findViewById(R.id.title_img);
		left_tv = (TextView) this.findViewById(R.id.left_tv);	
		back = (LinearLayout) this.findViewById(R.id.back);
		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		title_name.setText("五步疗法");
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		nolistview1 = (NoScrollListView) this.findViewById(R.id.nolistview1);
		nolistview2 = (NoScrollListView) this.findViewById(R.id.nolistview2);
		nolistview3=(NoScrollListView) this.findViewById(R.id.nolistview3);
		button1=(Button) this.findViewById(R.id.button1);
		button1.setOnClickListener(this);
		CustomProgressDialog.startProgressDialog(this);
		// Both requests run in parallel; each callback calls requestDone() once.
		new Thread(planRunnable).start();
		new Thread(doctorPlanRunnable).start();
	}

	/**
	 * 获取五步疗法数据
	 */
	private Runnable planRunnable = new Runnable() {

		@Override
		public void run() {
			new TreatmentUtil().TreatmentPlan(
					Web.getgUserID(), new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,Object obj) {
							if (isSuccess) {
								fivePlan = (FivePlan) obj;
								handler.sendEmptyMessage(100);

							}
							// requestDone() runs on both success and failure, so a failed request still
							// counts toward closing the dialog.
							requestDone();
						}
					});

		}
	};
	/**
	 * Starts at 0 and is never reset; it grows by one for each callback.
	 */
	private int doneRequests=0;
	// 两个请求都返回后关闭进度框
	private void requestDone(){
		// The first callback moves the count from 0 to 1 and does nothing; the second moves it to
		// 2 and stops the dialog.
		doneRequests++;
		if (doneRequests==2) {
			CustomProgressDialog.stopProgressDialog();
		}
	}
	private Runnable doctorPlanRunnable = new Runnable() {

		@Override
		public void run() {
			new TreatmentUtil().doctorTreatmentPlan(
					Web.getgUserID(), new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							// This stops the progress dialog as soon as the remarks request
							// returns, whatever the plan request is doing.
							CustomProgressDialog.stopProgressDialog();
							if (isSuccess) {
								// On failure remarks stays null and message 99 is never posted, so
								// the third list remains empty.
								remarks = (List<Remark>) obj;
								handler.sendEmptyMessage(99);
							}
							requestDone();
						}
					});

		}
	};
	/**
	 * Created without a Looper argument during activity construction, so it dispatches on the main
	 * thread, where setting adapters is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Message 100 is sent only on success, so fivePlan is set here; paper and measure may
				// each be null, and a missing part leaves its list view empty.
				if (fivePlan.getPaper() != null) {
					mAdapter = new TreatmentAdapter(TreatmentActivity.this,
							fivePlan.getPaper());
					nolistview1.setAdapter(mAdapter);
				}
				if (fivePlan.getMeasure() != null) {
					mAdapter2 = new TreatmentAdapter2(TreatmentActivity.this,
							fivePlan.getMeasure());
					nolistview2.setAdapter(mAdapter2);
				}

				break;
			case 99:
				// remarks is passed to the adapter as received.
				mAdapter3=new TreatmentAdapter3(TreatmentActivity.this, remarks);
				nolistview3.setAdapter(mAdapter3);
				break;
			default:
				break;
			}
		};

	};

	@Override
	public void onClick(View view) {
		// Only the back layout is handled here; clicks on any other view do nothing.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

}
