/*
 * Lists the current user's past measurements of one type in pages of ten, with pull-to-refresh and
 * load-more, above the user's name, id and avatar. The meaType extra picks both the title and the
 * server query. Each load runs on a new thread. firstPageRunnable resets page to 1 and replaces
 * mList. nextPageRunnable appends to mList, using the page that onLoadMore has already advanced.
 * Both post message 100 so the handler rebuilds the adapter on the main thread. onResume reloads
 * the first page every time the screen returns to the foreground.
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
import com.obtenex.patient.adapter.MeasureAdapter;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Measures;
import com.obtenex.patient.measure.MeasureUtil;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 历史测量
 */
public class HistoryMeasureActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView mListView;
	private MeasureAdapter mAdapter;
	private TextView userName,code;
	/**
	 * Page number starting at 1; onLoadMore increments it before fetching, and firstPageRunnable
	 * resets it to 1.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Shared by both loaders and the handler; the first-page load replaces it, and later pages are
	 * appended to it.
	 */
	private List<Measures> mList;
	private int meaType;
	private ImageView sex;
	private Runnable firstPageRunnable = new Runnable() {

		@Override
		public void run() {
			// Reset here so a refresh after several load-mores starts again from page one.
			page = 1;
			MeasureUtil mMeasureUtil = new MeasureUtil();
			mMeasureUtil.getPatientInformation(Web.getgUserID(), meaType, page, pageSize, new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode, Object obj) {
							// Ends the pull indicator whatever the outcome.
							mListView.stopRefresh();
							// 取到了第一页才能加载后面的页
							mListView.setPullLoadEnable(isSuccess && obj != null);
							if (isSuccess) {
								mList = (List<Measures>) obj;
								// A successful call can still deliver null, which is treated as no
								// data and leaves any earlier adapter in place.
								if(mList==null){
									Toast.makeText(HistoryMeasureActivity.this, "无数据", Toast.LENGTH_SHORT).show();
								}else{
									Message msg = new Message();
									msg.what = 100;
									handler.sendMessage(msg);
								}
								
							}	
						}
					});
		}
	};
	private CircleImageView head;
	private Runnable nextPageRunnable = new Runnable() {

		@Override
		public void run() {
			// Uses page as already advanced by onLoadMore; for example, the second load-more
			// requests page 3 with pageSize 10.
			MeasureUtil mMeasureUtil = new MeasureUtil();
			mMeasureUtil.getPatientInformation(Web.getgUserID(), meaType, page, pageSize,
				new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						mListView.stopLoadMore();
						if (isSuccess) {
							List<Measures> more = (List<Measures>) obj;
							// null means there is nothing past this page, so load-more is switched
							// off.
							if(more==null){
								mListView.setfootText("没有更多了");
								mListView.setPullLoadEnable(false);
							}else{
								mList.addAll(more);
								mListView.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+ "");
								// A short page is taken as the last one: 4 rows with pageSize 10
								// are appended, then load-more is turned off.
								if(more.size()<pageSize){
									mListView.setfootText("没有更多了");
									mListView.setPullLoadEnable(false);
								}
								// Also posted after an append, so the adapter is recreated over
								// the longer list.
								Message msg = new Message();
								msg.what = 100;
								handler.sendMessage(msg);
							}							
						}	
					}
				});
		}
	};
	
	private TextView title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyquse);
		// meaType arrives as a long extra and is narrowed to int; the same value is later passed
		// on as an int extra to NewMeasureActivity.
		meaType = (int) getIntent().getExtras().getLong("meaType");
		title_name = (TextView) findViewById(R.id.title_name);
		setTitle();
		mListView = (XListView) findViewById(R.id.listview);
		TextView rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("新测量");
		rightTv.setTextColor(getResources().getColor(R.color.lanse));
		findViewById(R.id.right_bt).setOnClickListener(this);	
		head = (CircleImageView) findViewById(R.id.child_image);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		ImageView title_img = (ImageView) findViewById(R.id.title_img);
		sex = (ImageView) findViewById(R.id.sex);
		userName=(TextView) findViewById(R.id.userName);
		code=(TextView) findViewById(R.id.code);
		userName.setText(Web.getInfo().getUserName());
		code.setText("用户ID:"+Web.getgUserID());
		YLApplication.imageLoader.displayImage(Web.getInfo().getHeadportrait(), head, YLApplication.options);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis())+ "");
		findViewById(R.id.back).setOnClickListener(this);	
		left_tv.setText("返回");
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		title_img.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		setTitle();
	}
	/**
	 * Maps meaType to a heading. Types 3, 4 and 5 all show the body-temperature title, and any
	 * value outside 1 to 11 leaves title null.
	 */
	private void setTitle() {
		String title = null;
		switch (meaType) {
		case 1 :
			title = "血压测量";
			break;
		case 2 :
			title = "血糖测量";
			break;
		case 3 :
			title = "体温测量";
			break;
		case 4 :
			title = "体温测量";
			break;
		case 5 :
			title = "体温测量";
			break;
		case 6 :
			title = "脉搏测量";
			break;
		case 7 :
			title = "体脂测量";
			break;
		case 8 :
			title = "吸烟量测量";
			break;
		case 9 :
			title = "体重测量";
			break;
		case 10 :
			title = "身高测量";
			break;
		case 11:
			title = "血氧测量";
			break;
		}
		title_name.setText(title);
		title_name.setVisibility(View.VISIBLE);
	}

	/**
	 * Every call loads the first page on a new thread.
	 */
	private void initData(boolean isRef) {
		new Thread(firstPageRunnable).start();
	}
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if(mList==null){
					Toast.makeText(HistoryMeasureActivity.this, "无数据", Toast.LENGTH_SHORT).show();
				}else{
					// A new adapter over the current mList is set for every message, so appended
					// pages appear after a load-more.
					mAdapter = new MeasureAdapter(HistoryMeasureActivity.this, mList, meaType);
					mListView.setAdapter(mAdapter);
				}
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list when the user comes back from
		// NewMeasureActivity.
		initData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.right_bt:// 新测量，前去测量界面
			// Opens the new-measurement screen for the same type, passing meaType as an int extra.
			Intent intent = new Intent(HistoryMeasureActivity.this, NewMeasureActivity.class);
			Bundle bun = new Bundle();
			bun.putInt("meaType", meaType);		
			intent.putExtras(bun);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void onRefresh() {
		new Thread(firstPageRunnable).start();
	}
	@Override
	public void onLoadMore() {
		// Advanced before the thread starts, so nextPageRunnable fetches the next page rather than
		// repeating the last one.
		page++;
		new Thread(nextPageRunnable).start();
	}
}
