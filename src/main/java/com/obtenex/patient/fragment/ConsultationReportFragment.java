/*
 * Shows the report for one consultation: patient summary, date, department, hospital and report
 * text, or a write prompt when no report exists yet. The consultation id and creation time come
 * from the fragment arguments. A background thread requests the report, and the callback stores it
 * in reportInfo and posts message 100. The handler then runs initData to fill the views. A failed
 * request only closes the progress dialog.
 */
package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.ConsultationReport;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.web.util.OnResultListener;

public class ConsultationReportFragment extends Fragment {
	private TextView patient_info;//患者姓名 性别 年龄 
	private TextView time;//会诊时间
	private TextView dept;//科 室
	private TextView hospital;//医院
	private TextView report;//会诊报告
	private ScrollView sc;
	private LinearLayout ll_write;
	private ConsultationReport reportInfo;
	private int type;
	private int consultationid;
	/**
	 * Timestamp passed in the arguments; the shown date comes from this value and not from the
	 * fetched report.
	 */
	private long createtime;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.report_fragment,null);
		sc=(ScrollView) view.findViewById(R.id.sc);
		patient_info=(TextView) view.findViewById(R.id.patient_info);
		time=(TextView) view.findViewById(R.id.time);
		dept=(TextView) view.findViewById(R.id.dept);
		hospital=(TextView) view.findViewById(R.id.hospital);
		report=(TextView) view.findViewById(R.id.report);
		ll_write=(LinearLayout) view.findViewById(R.id.ll_write);
		// Both keys must be present in the arguments, since getInt and getLong return 0 for a
		// missing key.
		consultationid=getArguments().getInt("consultationid");
		createtime=getArguments().getLong("createtime");
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();
		return view;
	}
	
	private Runnable runnable=new Runnable(){
		@Override
		public void run() {
			 new ConsultationUtil().getConsuReport(consultationid, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// Closed before the success check so that a failed fetch does not leave the
					// dialog open.
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						reportInfo=(ConsultationReport) obj;
						handler.sendEmptyMessage(100);
					}
				}
			});
			
		}
		
	};
	
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initData();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Requires reportInfo to be set. It is called only after a successful fetch.
	 */
	private void initData() {
		// a report exists only once a user has written it
		if(reportInfo.getUserId()!=0){
			// sc holds the report text and ll_write holds the prompt; exactly one of them is
			// visible.
			sc.setVisibility(View.VISIBLE);
			ll_write.setVisibility(View.GONE);
		}else{
			sc.setVisibility(View.GONE);
			ll_write.setVisibility(View.VISIBLE);
		}
		// The fields below are filled in both cases, so they are set even while the report section
		// is hidden.
		patient_info.setText(reportInfo.getUsername()+","+reportInfo.getType_desc());
		time.setText(DateUtil.showDate("yyyy-MM-dd", createtime));
		dept.setText(reportInfo.getDeptname());
		hospital.setText(reportInfo.getHospitaname());
		report.setText(reportInfo.getReport());
	}

}
