/*
 * Shows the user's collected information items in a swipe list and lets the user open an item or
 * remove it from the collection. Every onResume calls initView, which shows a progress dialog and
 * starts loadRunnable on a new thread to fetch page 1 with up to 20 items. The result reaches the
 * main thread as message 100 carrying the list, which replaces mList, is sorted and is bound to a
 * new CollectionAdapter. Tapping a row's right-side button stores its index in location and starts
 * deleteRunnable, whose success posts message 101 so the handler removes that row. location and
 * mList are shared between the worker threads and the handler.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.CollectionAdapter;
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.collect.CollectUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.SwipeListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionActivity extends BaseTitleActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CollectionAdapter.OnRightItemClickListener {

	private SwipeListView mListView;
	private ImageView back;
	private TextView title_name;

	private int page = 1;
	private int pageSize = 20;
	private TextView left_tv;
	private CollectionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);

	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}

	private List<Information> mList = new ArrayList<Information>();
	/**
	 * Runs off the main thread; the fetched list is handed to the handler as a Serializable inside
	 * a Bundle, and the views are only updated there.
	 */
	Runnable loadRunnable = new Runnable() {
		public void run() {
			new CollectUtil().getInfoCollectList(Web.getgUserID(), 1,
					20, new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							if (isSuccess) {
								List<Information> list = (List<Information>) obj;
								if (list.size() > 0 || list != null) {
									
									Message msg = new Message();
									msg.what = 100;
									Bundle b = new Bundle();
									b.putSerializable("list", (Serializable)list);
									msg.setData(b);
									handler.sendMessage(msg);
								} else {
									Toast.makeText(CollectionActivity.this,
											(String) obj, Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								// On failure only the progress dialog is stopped and the current
								// list stays as it is.
								CustomProgressDialog.stopProgressDialog();
							}
						}
					});
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				List<Information> list = (List<Information>) msg.getData().getSerializable("list");
				// The list is replaced, not appended, because every load fetches the first page
				// again.
				mList.clear();
				mList.addAll(list);
				initData();
				break;
			case 101:
					System.out.println("loca---------"+location);
					// Removes the row whose button was tapped, using the index stored by
					// onRightItemClick; the adapter is then notified and reattached so the
					// SwipeListView redraws.
					mList.remove(location);
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
					Toast.makeText(CollectionActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private void initView() {
		mListView = (SwipeListView) findViewById(R.id.listview);
		back = (ImageView) findViewById(R.id.title_img);
		title_name = (TextView) findViewById(R.id.title_name);
		left_tv = (TextView) findViewById(R.id.left_tv);
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_name.setText("收藏");

		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		CustomProgressDialog.startProgressDialog(this);
		new Thread(loadRunnable).start();
	}

	private void initData() {
		// Sorting uses Information's natural ordering, so Information must implement Comparable;
		// onItemClick and the delete path index into this sorted list.
		Collections.sort(mList);
		// A new adapter is built on every load; the list's right view width sizes each row's swipe
		// button.
		adapter = new CollectionAdapter(CollectionActivity.this, mList,
				mListView.getRightViewWidth());
		adapter.setOnRightItemClickListener(this);
		CustomProgressDialog.stopProgressDialog();
		mListView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
		case R.id.title_img:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Information info = mList.get(position);
		Bundle b = new Bundle();
		b.putInt("infoId", info.getInfoId());
		ActivityJump.jumpActivity(CollectionActivity.this,
				InfomationActivity.class, b);
	}

	/**
	 * Index of the row being removed; set on the main thread and read by deleteRunnable and by the
	 * handler's 101 case.
	 */
	private int location = 0;

	@Override
	public void onRightItemClick(View v, int position) {
		location = position;
		new Thread(deleteRunnable).start();
	}

	Runnable deleteRunnable = new Runnable() {
		public void run() {
			// The item is looked up through location when the thread runs, so location must still
			// point at the tapped row at that moment.
			new CollectUtil().OperateInfo(Web.getgUserID(), mList.get(location).getInfoId(), 2,
					new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							if (isSuccess) {
								handler.sendEmptyMessage(101);
								mList.get(location).setIsCollection(0);
							} else {
								Toast.makeText(CollectionActivity.this,
										(String) obj, Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
		}
	};

}
