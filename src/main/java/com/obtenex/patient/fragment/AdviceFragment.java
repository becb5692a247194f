/*
 * Shows the patient's doctor advice as a paged pull-to-refresh list, and opens an item's charge
 * remark in a detail screen. onCreateView, onRefresh and onLoadMore each set the shared page
 * counter and start a thread that runs the same request runnable. Its result listener merges the
 * loaded items into doctoradvicedetail and posts message 100. The handler then rebuilds the
 * adapter or shows the empty-state text. A failed load-more rolls page back.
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
import com.obtenex.patient.activity.AdviceContentActivity;
import com.obtenex.patient.adapter.AdviceAdapter;
import com.obtenex.patient.bean.DoctorAdviceDetail;
import com.obtenex.patient.treatment.TreatmentUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class AdviceFragment  extends Fragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private XListView listview;
	private TextView wushuju;
	private int page=1;
	private int pageSize=20;
	private List<DoctorAdviceDetail> doctoradvicedetail = new ArrayList<DoctorAdviceDetail>();
	private AdviceAdapter mAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.advice_fragment,null);
		listview=(XListView) view.findViewById(R.id.listview);
		wushuju=(TextView) view.findViewById(R.id.wushuju);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		// Labels the pull header with the current hour and minute, for example 14:05.
		listview.setRefreshTime(DateFormat.format("HH:mm",System.currentTimeMillis())+"");
		listview.setOnItemClickListener(this);
		CustomProgressDialog.startProgressDialog(getActivity());
		// The first page is fetched off the main thread; the progress dialog started above is
		// stopped in the result listener.
		new Thread(runnable).start();
		return view;
	}
	/**
	 * Loads the current page; page 1 replaces the list and a further page is appended to it.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new TreatmentUtil().doctorAdvice(Web.getgUserID(), page, pageSize, new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					// Both indicators are stopped on every result, success or failure, so the list
					// does not stay in a loading state.
					listview.stopRefresh();
					listview.stopLoadMore();
					if(isSuccess){
						List<DoctorAdviceDetail> list = (List<DoctorAdviceDetail>) obj;
						if(page>1){
							// Earlier items go in front of the new page so their order is kept: 20
							// loaded items plus a page of 20 gives 40, with the new ones last.
							list.addAll(0, doctoradvicedetail);
						}
						doctoradvicedetail = list;
						handler.sendEmptyMessage(100);
					}else if(page>1){
						// Undoes the increment from onLoadMore so that a retry asks for the same
						// page; a failed refresh leaves page at 1.
						page--;
					}
				}
			});
		}
	};
	
	private Handler handler=new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if((doctoradvicedetail!=null)&&(doctoradvicedetail.size()>=1)){
					wushuju.setVisibility(View.GONE);
					// A new adapter is built over the whole merged list each time, instead of
					// notifying the old one.
					mAdapter = new AdviceAdapter(getActivity(),doctoradvicedetail);
					listview.setAdapter(mAdapter);
				}else{
					wushuju.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onRefresh() {
		page = 1;
		new Thread(runnable).start();
	}

	@Override
	public void onLoadMore() {
		page++;
		new Thread(runnable).start();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		System.out.println("arg2"+position);
		Intent intent=new Intent(getActivity(), AdviceContentActivity.class);
		// position 0 is the list header
		intent.putExtra("text", doctoradvicedetail.get(position-1).getChargeRemark());
		startActivity(intent);
		
	}

}
