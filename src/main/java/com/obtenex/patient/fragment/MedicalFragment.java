/*
 * Builds the care screen: a grid of five entries that open detail screens, a header link to
 * follow-up records, and a pull-to-refresh list fed by two follow-up requests. onCreateView and
 * onRefresh each start loadLastMonth and loadLastRecord. The callbacks of those runnables store
 * their results in lastMonth and lastRecord and call requestDone, which counts completions in
 * finished. When the count reaches 2, requestDone stops either the progress dialog or the refresh
 * indicator, depending on isRefresh. It then posts message 100 so that handler rebuilds
 * MedicalViewAdapter from both lists.
 */
package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.FollowUpRecordsActivity;
import com.obtenex.patient.activity.MedicalListActivity;
import com.obtenex.patient.activity.TreatmentActivity;
import com.obtenex.patient.adapter.MedicalAdapter;
import com.obtenex.patient.adapter.MedicalViewAdapter;
import com.obtenex.patient.bean.FollwInfo;
import com.obtenex.patient.bean.FollwNextInfo;
import com.obtenex.patient.follow.FollowUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：医护fragment
 */
public class MedicalFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private TextView title_name;
	private TextView right_tv;
	private XListView xlistview;
	private ListView listview;
	 private MedicalViewAdapter vadapter;
	 /**
	  * Replaced by the list from loadLastMonth's callback on success. It starts empty, so the
	  * adapter still gets a list if that request fails.
	  */
	 private List<FollwNextInfo> lastMonth = new ArrayList<FollwNextInfo>();
	 private List<FollwInfo> lastRecord = new ArrayList<FollwInfo>();
	/**
	 * True only between onRefresh and the second requestDone of that round; it picks which
	 * progress display requestDone stops.
	 */
	private boolean isRefresh = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.medical_fragment,null);
		title_name = (TextView) view.findViewById(R.id.title_name);
		right_tv = (TextView) view.findViewById(R.id.right_tv);
		xlistview = (XListView) view.findViewById(R.id.xlistv);
		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(new MedicalAdapter(getActivity(), new String[] { "病历", "问卷", "测量", "医嘱", "五步疗法" }));
		grid.setOnItemClickListener(this);
		title_name.setText("医护");
		title_name.setVisibility(View.VISIBLE);
		right_tv.setText("随访记录");
		right_tv.setTextColor(getResources().getColor(R.color.back_color));
		right_tv.setOnClickListener(this);
		// Only pull-down refresh is enabled; pull-up loading is turned off and onLoadMore does
		// nothing.
		xlistview.sethidefoot();
		xlistview.setPullRefreshEnable(true);
		xlistview.setPullLoadEnable(false);
		xlistview.setXListViewListener(this);
		 // Shows the current time as the last refresh time, formatted as HH:mm, for example 14:05.
		 xlistview.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+"");
		 // Stopped in requestDone once both requests are done, unless the round was started by
		 // onRefresh.
		 CustomProgressDialog.startProgressDialog(getActivity());
		 // Both requests run on their own threads at once. Each callback calls requestDone() whether it
		 // succeeded or not, so the list still appears if one of them fails.
		 new Thread(loadLastMonth).start();
		 new Thread(loadLastRecord).start();
		
		return view;
	}
	private Runnable loadLastMonth = new Runnable() {

		@Override
		public void run() {
			FollowUtil util = new FollowUtil();
			// Sends the user id and the current time in milliseconds; on success the callback
			// casts the result to a list of FollwNextInfo.
			util.getLastMonthFollowRe(Web.getgUserID(), System.currentTimeMillis(), new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if(isSuccess){
						lastMonth = (List<FollwNextInfo>) obj;
						
					}
					requestDone();
				}
			});
		}
	};
	private Runnable loadLastRecord = new Runnable() {

		@Override
		public void run() {
			FollowUtil util = new FollowUtil();
			util.getLastFollowRecord(Web.getgUserID(),new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if(isSuccess){
						// On failure lastRecord keeps its earlier contents, which start out empty.
						lastRecord = (List<FollwInfo>) obj;
					}
					requestDone();
				}
			});
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Intent intent = new Intent(getActivity(), FollowUpRecordsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	// 病历、问卷、测量、医嘱打开MedicalListActivity的对应页，五步疗法打开TreatmentActivity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position itself is passed as "type", so MedicalListActivity receives 0 to 3 in the
		// label order given in onCreateView, and TreatmentActivity receives 4.
		Intent intent = new Intent(getActivity(), position < 4 ? MedicalListActivity.class : TreatmentActivity.class);
		intent.putExtra("type", position);
		startActivity(intent);
	}
	/**
	 * Bound to the looper of the thread that creates the fragment; requestDone posts here so the
	 * adapter is set on that thread rather than inside a request callback.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			
			switch (msg.what) {
			case 100:
				// A new adapter is built each round, so a refresh shows the latest lastRecord and
				// lastMonth in place of the old rows.
				vadapter = new MedicalViewAdapter(getActivity(), lastRecord,lastMonth);
				xlistview.setAdapter(vadapter);
				break;

			default:
				break;
			}
		};
		
	};
	private int finished = 0;
	// Both requests must finish before the list is shown
	private void requestDone(){
		// finished counts finished requests and the list is built on the second. onRefresh sets it back
		// to 0 before starting both again.
		finished = finished +1;
		if(finished == 2){
			if(isRefresh){
				xlistview.stopRefresh();
				isRefresh = false;
			}else{
				CustomProgressDialog.stopProgressDialog();
			}
			// Posted only after the dialog or indicator has been stopped; 100 is the only message
			// handler acts on.
			handler.sendEmptyMessage(100);
		}
	}
	@Override
	public void onRefresh() {
		// This must be set before the threads start so that requestDone() stops the pull indicator rather
		// than the dialog.
		isRefresh = true;
		// Without this reset, finished would pass 2 on the next round, and the equality check in
		// requestDone would never match again.
		finished = 0;
		new Thread(loadLastMonth).start();
		new Thread(loadLastRecord).start();
	}
	@Override
	public void onLoadMore() {
		
	}
}
