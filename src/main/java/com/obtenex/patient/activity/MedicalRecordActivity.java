/*
 * Lists the signed-in user's records in a pull-to-refresh XListView, fetching pageSize items per
 * request through MedicalRecordUtil. firstPageRunnable reloads page 1 into mList on a new thread
 * and posts SUCCESS to handler. The handler then either builds the adapter or, when nothing came
 * back, shows prompt_tv. onLoadMore appends later pages to the same mList and notifies the
 * existing adapter. Adding a record goes through AddMedicaRecordsActivity for a result, and a
 * record that comes back is inserted at the top.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.MedicalRecordAdapter;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ImageView back;
    private TextView right_tv,left_tv,title_name;
    private XListView mListView;
	private MedicalRecordAdapter adapter;
	/**
	 * The single backing list shared by the adapter, both load callbacks, item clicks and
	 * onActivityResult; it is cleared and refilled in place, never replaced.
	 */
	private List<MedicalRecordDetail> mList;
    private TextView prompt_tv;
	/**
	 * Last page requested; firstPageRunnable resets it to 1 and each onLoadMore adds one.
	 */
	private int page = 1;//第几页
	private int pageSize = 10;//1页显示多少条数据
	/**
	 * Message code posted by firstPageRunnable once mList has been refilled.
	 */
	private static final int SUCCESS=100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_re);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mList = new ArrayList<MedicalRecordDetail>();
		back = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name= (TextView) findViewById(R.id.title_name);
		right_tv= (TextView) findViewById(R.id.right_tv);
		prompt_tv=(TextView) findViewById(R.id.prompt_tv);
		mListView = (XListView) findViewById(R.id.me_listview);
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("我的");
		right_tv.setText("添加病历");
		title_name.setText("我的病历");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewFooterGone();
		mListView.setXListViewListener(this);
		mListView.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));
		CustomProgressDialog.startProgressDialog(this);
		// The first load runs off the UI thread; the result callback stops the progress dialog
		// started above.
		new Thread(firstPageRunnable).start();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:  //返回
		case R.id.left_tv:
			this.finish();
			break;
		case R.id.right_tv:  //添加
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			// Request code 0; onActivityResult ignores the request code and acts on result code
			// 99.
			ActivityJump.jumpforResultActivity(this,
					AddMedicaRecordsActivity.class, bundle, 0);
			break;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Click positions run one ahead of mList indexes, so position 1 opens mList.get(0). Only
		// records of type 1 open for editing; clicks on other types do nothing.
		MedicalRecordDetail meInfo = mList.get(position - 1);
		if (meInfo.getType() == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			bundle.putSerializable("meInfo", meInfo);
			ActivityJump.jumpActivity(MedicalRecordActivity.this,
					AddMedicaRecordsActivity.class, bundle);
		}
	}

	Runnable firstPageRunnable = new Runnable() {
		public void run() {
			page=1;
			// page is reset before the request so a refresh restarts paging; the next onLoadMore
			// then asks for page 2.
			new MedicalRecordUtil().getMedicalDetail(Web.getgUserID(), page, pageSize, new OnResultListener() {
				
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					mListView.stopRefresh();
					if (isSuccess) {
						List<MedicalRecordDetail> list=(List<MedicalRecordDetail>) obj;
						// The contents are replaced instead of the list object, so an adapter
						// already built over mList sees the new rows.
						mList.clear();
						mList.addAll(list);
						if(isRefresh){
						    Toast.makeText(MedicalRecordActivity.this,"刷新完成",Toast.LENGTH_SHORT).show();
						    mListView.setRefreshTime(""
						    		+ DateFormat.format("HH:mm", System.currentTimeMillis()));
						}
						handler.sendEmptyMessage(SUCCESS);
					}
				}
			});
		}
	};
	
	/**
	 * onRefresh sets this so the first-page callback shows the done toast and updates the refresh
	 * time; the initial load from initView leaves it false.
	 */
	private boolean isRefresh=false;
	@Override
	public void onRefresh() {
		isRefresh=true;
		CustomProgressDialog.startProgressDialog(this);
		new Thread(firstPageRunnable).start();

	}

	@Override
	public void onLoadMore() {
		page++;
		new MedicalRecordUtil().getMedicalDetail(Web.getgUserID(), page, pageSize, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				mListView.stopLoadMore();
				if (isSuccess) {
					List<MedicalRecordDetail> list=(List<MedicalRecordDetail>) obj;
					if(list!=null){
					mList.addAll(list);
					// A page shorter than pageSize, for example 7 of 10, is treated as the last
					// one and shows the end text in the footer; a full page of 10 keeps load-more
					// available.
					if (list.size() < pageSize) {
						mListView.setXListViewFooterVis();
						mListView.setfootText("没有更多了");
					}
					}else{
						mListView.setXListViewFooterVis();
						mListView.setfootText("没有更多了");
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// An empty result shows prompt_tv and disables load-more instead of building an
				// adapter; a list already shown is emptied.
				if (mList.size()>0) {
					prompt_tv.setVisibility(View.GONE);
					adapter=new MedicalRecordAdapter(MedicalRecordActivity.this, mList);
					mListView.setAdapter(adapter);
				} else{
					prompt_tv.setVisibility(View.VISIBLE);
					mListView.setPullLoadEnable(false);
					// 刷新后没有病历了：已显示的列表也跟着清空
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			switch (resultCode) {
			// 99 is the result code expected to carry a new record under the key
			// medicalrecorddetail.
			case 99:
				MedicalRecordDetail medicalrecorddetail=
						(MedicalRecordDetail) data.getExtras().getSerializable("medicalrecorddetail");
				System.out.println("mlist"+mList.size());
				// Inserting at index 0 puts the new record first; the adapter is then rebuilt over
				// mList.
				mList.add(0, medicalrecorddetail);
				System.out.println("mlist"+mList.size());
				adapter=new MedicalRecordAdapter(MedicalRecordActivity.this,mList);
				mListView.setAdapter(adapter); 
				break;

			default:
				break;
			}
		}
	}
}
