/*
 * Lets the user search doctors by name and open one doctor's details. onSearch stores the query in
 * condition, shows a progress dialog and runs searchRunnable on a new thread. That runnable asks
 * UserInfoUtil for matches for the current user id. A successful result replaces list and posts
 * message 100 to handler, which switches between the no-result hint and the list. Tapping an item
 * sends the chosen SeProfessionInfo, with type 1, to DoctorDetailsActivity.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.SearchDoctorAdapter;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.SearchView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class SearchDoctorActivity extends BaseTitleActivity implements View.OnClickListener,
        SearchView.SearchViewListener, AdapterView.OnItemClickListener {

	private LinearLayout back;
	private TextView title_name;
	private TextView left_tv;
	private ListView listview;
	private SearchView main_search_layout;
	private List<SeProfessionInfo> list;
	private SearchDoctorAdapter mAdapter;
	private LinearLayout tishi;
	private String condition;
	private ImageView title_img;
	/**
	 * Set in onCreate so other screens can reach this instance through the class.
	 */
	public static SearchDoctorActivity searchdoctoractivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchdoctor);
		searchdoctoractivity = this;
		title_name = (TextView) findViewById(R.id.title_name);
		left_tv = (TextView) findViewById(R.id.left_tv);
		back = (LinearLayout) findViewById(R.id.back);
		listview = (ListView) findViewById(R.id.lisview1);
		main_search_layout = (SearchView) findViewById(R.id.main_search_layout);
		tishi = (LinearLayout) findViewById(R.id.tishi);
		title_img = (ImageView) findViewById(R.id.title_img);
		title_name.setText("选择医生");
		left_tv.setText("返回");
		left_tv.setVisibility(View.VISIBLE);
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		// Only the back container is wired to onClick, so leaving the screen goes through its
		// finish branch.
		back.setOnClickListener(this);
		main_search_layout.setSearchViewListener(this);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefreshAutoComplete(String text) {

	}

	private Runnable searchRunnable=new Runnable() {
		
		@Override
		public void run() {


			UserInfoUtil userInfoUtil=new UserInfoUtil();
			// condition is read when the thread runs, so a newer search started before then
			// changes the query used.
			userInfoUtil.getProfessionalByName(Web.getgUserID(),condition, new OnResultListener() {
	
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// The dialog is stopped on both outcomes; on failure, list and the views stay
					// as they were.
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						
						list=(List<SeProfessionInfo>)obj;
						// View changes go through the handler instead of the callback, which keeps
						// them in the handler's message queue.
						handler.sendEmptyMessage(100);
					}
				}
			});			
		}
	};
	@Override
	public void onSearch(String text) {
		condition=text;		
		CustomProgressDialog.startProgressDialog(this);
		new Thread(searchRunnable).start();

	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
			case 100:
				// A null or empty result shows the hint and hides the list; otherwise a fresh
				// adapter is built for each result set.
				if (list==null||list.size() < 1) {
					tishi.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);

				} else {
					tishi.setVisibility(View.GONE);

					listview.setVisibility(View.VISIBLE);
					
						mAdapter = new SearchDoctorAdapter(SearchDoctorActivity.this, list);
						listview.setAdapter(mAdapter);

				}
				break;

			default:
				break;
			}

		};

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(SearchDoctorActivity.this,DoctorDetailsActivity.class);		
		// position indexes the same list the adapter was built from, so the extra matches the
		// tapped row.
		intent.putExtra("SeProfessionInfo",list.get(position));
		intent.putExtra("type",1);
		startActivity(intent);
		
	}

}
