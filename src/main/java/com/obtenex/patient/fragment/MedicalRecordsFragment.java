/*
 * Shows the patient's medical records as a paged, pull-to-refresh list under a header with the
 * user's name, mobile, id and a description text. onCreateView fills the header from Web.getInfo
 * and starts loadPage. onRefresh resets page to 1 and reruns loadPage, while onLoadMore advances
 * page and runs loadNextPage. Both runnables call MedicalRecordUtil.getMedicalDetail with page and
 * pageSize and hand off to handler. Message 99 replaces the adapter on the new xlist, and message
 * 100 only refreshes the existing adapter after rows were appended. Tapping a record row passes
 * its MedicalRecordDetail to MedicalRecordslistActivity.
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
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.MedicalRecordslistActivity;
import com.obtenex.patient.adapter.ArchivesAdapter;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能介绍：病历的fragment
 */
public class MedicalRecordsFragment extends Fragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private XListView xlistview;
	/**
	 * The 1-based page number shared by both runnables. onLoadMore increments it before
	 * requesting, and loadNextPage's callback takes it back by one on failure, so the next attempt
	 * asks for the same page.
	 */
	private int page = 1;
	private TextView yis_name;
	private TextView yis_iph;
	private TextView yis_id;
	private TextView yis_goodAtContent;
	private PatientInfo patientinfo;
	private ArchivesAdapter mAdapter;
	private List<MedicalRecordDetail> xlist = new ArrayList<MedicalRecordDetail>();
	/**
	 * Rows requested per page; a page holding fewer rows than this is treated as the last one.
	 */
	private int pageSize = 10;
	private View header;
	/**
	 * Empty-state text, made visible by message 99 when a loaded page has no rows.
	 */
	private TextView wushuju;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.medicarecords_list, null);
		 xlistview = (XListView) view.findViewById(R.id.xlistview);
		 wushuju = (TextView) view.findViewById(R.id.wushuju);
		 xlistview.setXListViewFooterGone();
		 xlistview.setPullRefreshEnable(true);
		 xlistview.setPullLoadEnable(true);
		 xlistview.setXListViewListener(this);
		 xlistview.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+"");
		header = inflater.inflate(R.layout.medicarecords_fragment, null);
		 yis_name = (TextView) header.findViewById(R.id.yis_name);
		 yis_iph = (TextView) header.findViewById(R.id.yis_iph);
		 yis_id = (TextView) header.findViewById(R.id.yis_id);
		 yis_goodAtContent = (TextView) header.findViewById(R.id.yis_goodAtContent);
		 patientinfo = Web.getInfo();
		 xlistview.setOnItemClickListener(this);
		 yis_name.setText(patientinfo.getUserName());
		 yis_iph.setText(patientinfo.getMobile()+"");
		 yis_id.setText(patientinfo.getUserId()+"");
		 // Scans every medicine entry, so the description shown comes from the last entry whose
		 // extend type is 2. If no entry has type 2, the text stays as the layout set it.
		 for(int i = 0 ;i<patientinfo.getMedicinelist().size();i++){
			 if(patientinfo.getMedicinelist().get(i).getExtendtype() == 2 ){
				 yis_goodAtContent.setText(patientinfo.getMedicinelist().get(i).getMpdesc());
			 }
		 }
		 // This header is one of the two leading rows that onItemClick skips, so record i sits at
		 // position i+2.
		 xlistview.addHeaderView(header);
		 mAdapter = new ArchivesAdapter(getActivity(),xlist);
		 xlistview.setAdapter(mAdapter);
		 System.out.println("web"+Web.getgUserID());
		 CustomProgressDialog.startProgressDialog(getActivity());
		 new Thread(loadPage).start();
		return view;
	}
	/**
	 * This loads the current page (1 after a refresh) and replaces xlist. loadNextPage loads a
	 * further page and appends it.
	 */
	private Runnable loadPage = new Runnable() {
		
		@Override
		public void run() {
			MedicalRecordUtil util = new MedicalRecordUtil();
			util.getMedicalDetail(Web.getgUserID(), page, pageSize, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// Both the dialog and the refresh indicator are stopped, whether or not the
					// call succeeded, because loadPage serves both the first load and a refresh.
					CustomProgressDialog.stopProgressDialog();
					xlistview.stopRefresh();
					if(isSuccess){
						// On failure xlist keeps its previous rows and no message is sent, so the
						// list stays unchanged.
						xlist = (List<MedicalRecordDetail>) obj;
						handler.sendEmptyMessage(99);
					}
				}
			});
		}
	};
	private Runnable loadNextPage = new Runnable() {
		
		@Override
		public void run() {
			MedicalRecordUtil util = new MedicalRecordUtil();
			util.getMedicalDetail(Web.getgUserID(), page, pageSize, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					xlistview.stopLoadMore();
					if(isSuccess){
						List<MedicalRecordDetail> nextPage = (List<MedicalRecordDetail>) obj;
						handler.sendEmptyMessage(100);
						if(nextPage != null){
							xlist.addAll(nextPage);
							// With pageSize 10, a page of 7 rows turns further loading off. A full
							// page of 10 leaves loading on, even if the following page turns out
							// to be empty.
							if(nextPage.size()<pageSize){
								xlistview.setPullLoadEnable(false);
							}
						}else{
							xlistview.setPullLoadEnable(false);
						}
					}else{
						// Undoes the increment made in onLoadMore, so the same page is requested
						// again next time.
						page--;
					}
				}
			});
		}
	};
	private Handler handler = new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// The adapter is rebuilt here because loadPage replaced the xlist object, so the old
			// adapter no longer refers to the current list.
			case 99:
				if(xlist != null){
					if(xlist.size()<1){
						wushuju.setVisibility(View.VISIBLE);
						System.out.println("lai");
					}else{
						wushuju.setVisibility(View.GONE);
					}
					
				mAdapter = new ArchivesAdapter(getActivity(),xlist);
				 xlistview.setAdapter(mAdapter);
				}
				
				break;
			case 100:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			
		};
		
	};

	@Override
	public void onRefresh() {
		page = 1;
		// Re-enables pull loading, which loadNextPage may have turned off after reaching the last
		// page.
		xlistview.setPullLoadEnable(true);
		new Thread(loadPage).start();
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the thread starts, so loadNextPage requests the next page.
		page = page +1;
		new Thread(loadNextPage).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions 0 and 1 are the list header rows
		if(position == 0|| position == 1){
			
		}else{
			System.out.println("arg"+position);
			Intent intent = new Intent(getActivity(), MedicalRecordslistActivity.class);
			// The offset of 2 maps list positions to xlist indexes; for example, tapping position
			// 2 opens xlist element 0.
			intent.putExtra("list", xlist.get(position-2));
			startActivity(intent);
		}
	}
}
