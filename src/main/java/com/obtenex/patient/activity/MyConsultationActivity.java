/*
 * Lists the user's consultations in an XListView, fetching 20 per request through
 * ConsultationUtil. firstPageRunnable loads the current page into list and posts 100, and handler
 * builds a new adapter in response. nextPageRunnable advances page, appends to list and posts 99
 * to refresh that adapter. onRefresh resets page to 1 and sets isRefreshing, so the callback stops
 * the refresh header and reopens load-more. Tapping a row opens ConsultationDetailsAty with the
 * chosen item.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.MyConsultationAdapter;
import com.obtenex.patient.bean.ConsultationPat;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class MyConsultationActivity extends BaseTitleActivity implements
		View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
 private TextView title_name,left_tv;
 private ImageView title_img;
 private LinearLayout back;
 private XListView xlistview;
 private MyConsultationAdapter madapter;
 private int page=1;//第几页
 private int pageSize=20;//一页多少数据
 /**
  * True between onRefresh and its first-page result; the initial load from onCreate leaves it
  * false, so that load does not touch the refresh header.
  */
 private boolean isRefreshing=false;
 /**
  * Replaced on every first-page result and grown in place by nextPageRunnable; the adapter holds
  * this same reference until handler rebuilds it.
  */
 private List<ConsultationPat> list;
 @Override
protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_my_consultation);
	 title_name=(TextView) findViewById(R.id.title_name);
	 left_tv=(TextView) findViewById(R.id.left_tv);
	 back=(LinearLayout) findViewById(R.id.back);
	 title_img=(ImageView) findViewById(R.id.title_img);
	 title_name.setText("我的会诊");
	 left_tv.setText("返回");
	 left_tv.setVisibility(View.VISIBLE);
	 title_img.setVisibility(View.VISIBLE);
	 left_tv.setTextColor(getResources().getColor(R.color.lanse));
	 back.setOnClickListener(this);
	 xlistview=(XListView) findViewById(R.id.xlisv);
	 xlistview.setXListViewFooterGone();
	 xlistview.setPullRefreshEnable(true);
	 xlistview.setPullLoadEnable(true);
	 xlistview.setXListViewListener(this);
	 xlistview.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));
	 xlistview.setOnItemClickListener(this);
	 CustomProgressDialog.startProgressDialog(this);
	 new Thread(firstPageRunnable).start();
}
 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
		}
	}
	public void onRefresh() {
		// firstPageRunnable reads page without changing it, so it must be reset here, before the
		// thread starts, to fetch page 1.
		page=1;
		isRefreshing=true;
		new Thread(firstPageRunnable).start();
	}
	public void onLoadMore() {
		new Thread(nextPageRunnable).start();
	}
	private Runnable firstPageRunnable=new Runnable() {
		
		@Override
		public void run() {
			new ConsultationUtil().getPatientConsuList(Web.getgUserID(), page, pageSize, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						// Keeps the result object itself, so a later addAll in nextPageRunnable
						// changes this same list.
						list=(List<ConsultationPat>)obj;
						if (isRefreshing){
							xlistview.stopRefresh();
							xlistview.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));
							// Turns load-more back on, since a short page in nextPageRunnable may have
							// switched it off.
							xlistview.setPullLoadEnable(true);
							isRefreshing=false;
						}
	                handler.sendEmptyMessage(100);
					}else{
						xlistview.stopRefresh();
						// On failure, obj is cast to a String message for the toast.
						Toast.makeText(MyConsultationActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	private Runnable nextPageRunnable=new Runnable() {
		
		@Override
		public void run() {
			// Incremented before the request, so after the first page the next call asks for page
			// 2.
			page++;
			new ConsultationUtil().getPatientConsuList(Web.getgUserID(), page, pageSize, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					xlistview.stopLoadMore();
					if(isSuccess){
						List<ConsultationPat> more=(List<ConsultationPat>)obj;
						list.addAll(more);
						// Fewer rows than pageSize, for example 13 of 20, ends paging by switching
						// load-more off.
						if (more.size() < pageSize) {
							xlistview.setPullLoadEnable(false);
						}
				    handler.sendEmptyMessage(99);
					}else{
						// 这一页没取到，下次再取它
						page--;
						Toast.makeText(MyConsultationActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
	private Handler handler = new Handler() {
		// Overrides dispatchMessage instead of handleMessage, so any callback set on a message is
		// bypassed and every message is handled here.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				madapter=new MyConsultationAdapter(MyConsultationActivity.this, list);
			    xlistview.setAdapter(madapter);
				break;
			case 99:
				// Refreshes the adapter built on message 100, which wraps the same list that
				// nextPageRunnable appended to.
				madapter.notifyDataSetChanged();
				break;
			default:
			}
		}
	};
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=new Intent(MyConsultationActivity.this,ConsultationDetailsAty.class);
		// position - 1 maps the clicked row to its list index, so the first row (position 1) sends
		// list.get(0); type 0 is sent along with it.
		intent.putExtra("list", list.get(position-1));
		intent.putExtra("type", 0);
		startActivity(intent);
	}
}
