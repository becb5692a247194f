/*
 * Shows the user's consultation groups in an XListView with pull-to-refresh and load-more both
 * turned off. onCreate calls initView, which shows a progress dialog and starts groupsRunnable on
 * a new thread. The callback stops the dialog, copies the fetched groups into mList and posts
 * message 100. The handler then runs initData, which binds mList to a new ConsultationInfoAdapter
 * on the main thread.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.ConsultationInfoAdapter;
import com.obtenex.patient.bean.GroupInfo;
import com.obtenex.patient.group.GroupUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XListView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

public class ConsultationInfoActivity extends BaseTitleActivity implements
		View.OnClickListener,XListView.IXListViewListener {
	/**
	 * Static reference set in onCreate so other code can reach the running instance.
	 */
	public static ConsultationInfoActivity instance;
	private ImageView back;
	private TextView left_tv;
	private TextView title_name;
	private XListView mListView;
	private ConsultationInfoAdapter adapter;
	private List<GroupInfo> mList = new ArrayList<GroupInfo>();
	Runnable groupsRunnable = new Runnable() {
		public void run() {
			new GroupUtil().getAllGroup(Web.getgUserID(), new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// Stopped before the success check so the dialog also closes on failure; on
					// failure no message is posted and no adapter is set.
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						List<GroupInfo> list = (List<GroupInfo>) obj;
						// A null list leaves mList as it was, but message 100 is still posted, so
						// the list gets bound even when empty.
						if (list != null) {
							mList.clear();
							mList.addAll(list);
						} 
						handler.sendEmptyMessage(100);
					}
				}
			});
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initData();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_consult);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		mListView = (XListView) findViewById(R.id.listview);

		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		left_tv.setTextColor(getResources().getColor(R.color.back_color));
		title_name.setText("会诊信息");
		
		// Both pull gestures are switched off and the footer hidden, so the list content comes
		// only from groupsRunnable's result.
		mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewFooterGone();
        mListView.setXListViewListener(this);
        mListView.setRefreshTime("" + DateFormat.format("HH:mm", System.currentTimeMillis()));
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		CustomProgressDialog.startProgressDialog(this);
		new Thread(groupsRunnable).start();
	}

	/**
	 * Builds a fresh adapter over the shared mList each time message 100 arrives.
	 */
	private void initData() {
		adapter = new ConsultationInfoAdapter(ConsultationInfoActivity.this, mList);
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
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}

}
