/*
 * Lists the patient's follow-up records in a paged, pull-to-refresh XListView with two filter
 * tabs. Tab clicks set type, 1 for all and 2 for unfinished, and, like pull-to-refresh, run
 * firstPageRunnable, which resets page to 1 and replaces list. Load-more runs nextPageRunnable,
 * which requests the following page and appends it to list. Results reach the UI through handler:
 * message 100 builds a new adapter and 99 refreshes the existing one. The static instance, list
 * and mAdapter let update() mark a record finished from outside the activity.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.FollowUpRecordsAdapter;
import com.obtenex.patient.bean.FollowRecord;
import com.obtenex.patient.follow.FollowUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 随访记录
 */
public class FollowUpRecordsActivity extends BaseTitleActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Set in onCreate to the most recently created activity, so other screens can reach it.
	 */
	public static FollowUpRecordsActivity instance;
	private TextView left_tv, title_name;// 左文字，title
	private LinearLayout back;
	private View view;
	private XListView listview;
	private TextView unfinished, all;
	private ImageView  title_img;
	/**
	 * Stays 0 and is sent with every page request.
	 */
	private int careId = 0;
	/**
	 * Filter sent to the server: 1 for the all tab, which is the default, and 2 for unfinished.
	 */
	private int type = 1;
	private int page = 1;
	/**
	 * Also decides when load-more stops, because a page shorter than this counts as the last.
	 */
	private int pageSize = 20;
	/**
	 * Static so update() can reach it; it holds whatever the last first-page load produced.
	 */
	private static FollowUpRecordsAdapter mAdapter;
	private static List<FollowRecord> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_records);
		instance = this;
		initView();
	}

	// 更新数据
	public static void update() {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCR_ID() == FollowUpRecordsAdapter.crid) {
				list.get(i).setStatus(1);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		title_name = (TextView) findViewById(R.id.title_name);
		listview = (XListView) findViewById(R.id.lstv);
		unfinished = (TextView) findViewById(R.id.unfinished);
		back = (LinearLayout) findViewById(R.id.back);
		left_tv = (TextView) findViewById(R.id.left_tv);// 返回文字
		title_img = (ImageView) findViewById(R.id.title_img);// 返回键
		view = this.findViewById(R.id.view1);
		all = (TextView) findViewById(R.id.all);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewFooterGone();
		listview.setXListViewListener(this);
		// Stamps the header with the current time as HH:mm, for example 14:05.
		listview.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));
		title_name.setText("随访记录");// 标题显示内容
		left_tv.setTextColor(getResources().getColor(R.color.lanse));// 修改返回键文字颜色
		title_img.setVisibility(View.VISIBLE);// 显示返回键
		left_tv.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);// 修改中间的分割线
		unfinished.setOnClickListener(this);
		all.setOnClickListener(this);
		back.setOnClickListener(this);
		// The all tab starts selected to match the default type of 1.
		all.setSelected(true);
		CustomProgressDialog.startProgressDialog(FollowUpRecordsActivity.this);
		new Thread(firstPageRunnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unfinished:
			// Switching tabs reloads through firstPageRunnable, which resets page to 1 for the new filter.
			type = 2;
			CustomProgressDialog
					.startProgressDialog(FollowUpRecordsActivity.this);
			new Thread(firstPageRunnable).start();
			unfinished.setSelected(true);
			all.setSelected(false);
			break;
		case R.id.all:
			type = 1;
			CustomProgressDialog
					.startProgressDialog(FollowUpRecordsActivity.this);
			new Thread(firstPageRunnable).start();
			unfinished.setSelected(false);
			all.setSelected(true);
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		CustomProgressDialog.startProgressDialog(FollowUpRecordsActivity.this);
		new Thread(firstPageRunnable).start();
	}

	@Override
	public void onLoadMore() {
		CustomProgressDialog.startProgressDialog(FollowUpRecordsActivity.this);
		new Thread(nextPageRunnable).start();
	}

	/**
	 * First-page load. On success it re-enables load-more, replaces list, and message 100 builds a
	 * new adapter over it. A failed load keeps the old list and turns load-more off.
	 */
	private Runnable firstPageRunnable = new Runnable() {

		@Override
		public void run() {
			// The reset is needed because nextPageRunnable increments page. For example, after two
			// load-mores page is 3, and a refresh must start again at 1.
			page = 1;
			FollowUtil followUtil = new FollowUtil();
			followUtil.getPatientRecord(Web.getgUserID(), careId, type, page,
					pageSize, new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int code,
								Object object) {
							CustomProgressDialog.stopProgressDialog();
							listview.setPullLoadEnable(isSuccess);
							// The refresh header is stopped whichever way the load ends.
							listview.stopRefresh();
							if (isSuccess) {
								list = (List<FollowRecord>) object;
								handler.sendEmptyMessage(100);
							}
						}
					});
		}
	};
	/**
	 * Next-page load. page is incremented before the request, so the first load-more asks for page
	 * 2; on success the records are appended and message 99 refreshes the current adapter.
	 */
	private Runnable nextPageRunnable = new Runnable() {

		@Override
		public void run() {
			page++;
			FollowUtil followUtil = new FollowUtil();
			followUtil.getPatientRecord(Web.getgUserID(), careId, type, page,
					pageSize, new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int code,
								Object object) {
							CustomProgressDialog.stopProgressDialog();
							listview.stopLoadMore();
							if (isSuccess) {
								List<FollowRecord> more = (List<FollowRecord>) object;
								list.addAll(more);
								handler.sendEmptyMessage(99);
								// A short page means no more data. With pageSize 20, a page of 13
								// disables load-more, while exactly 20 keeps it on, so the next
								// pull may return an empty page.
								if (more.size() < pageSize) {
									listview.setPullLoadEnable(false);
								}
							} else {
								// On failure the server's text is shown and load-more is switched
								// off. page keeps its incremented value until the next first-page
								// load resets it.
								Toast.makeText(FollowUpRecordsActivity.this,
										(String) object, Toast.LENGTH_SHORT)
										.show();
								listview.setPullLoadEnable(false);
							}
						}
					});
		}
	};
	/**
	 * Created with the activity, so its messages run on the main thread, where the adapter and
	 * list view may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// A fresh adapter is needed because firstPageRunnable replaced list with a new
				// object.
				mAdapter = new FollowUpRecordsAdapter(
						FollowUpRecordsActivity.this, list);
				listview.setAdapter(mAdapter);
				break;
			case 99:
				// The same list object was extended by addAll, so a notify is enough.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
