/*
 * Shows the current user's friend groups and lets the user pick one to add the doctor passed in by
 * the calling screen. onCreate reads a SearchInfo from the intent and starts a background thread
 * to fetch the groups. The result lands in list, and the handler builds the adapter on the main
 * thread. Tapping a group records its id in groupId and opens a confirmation dialog. Confirming
 * either reports an existing friendship, or stores the target id and type and starts
 * addFriendRunnable, which reads the shared groupId, objectiveId and objectiveType fields.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.GroupingListAdapter;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class GroupingListActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ListView listview;
	private TextView xinjian;
	/**
	 * Filled by the group-fetch callback; onItemClick indexes it by row position, so it must match
	 * what the adapter shows.
	 */
	private List<FriendGroupInfo> list;
	private GroupingListAdapter mAdapter;
	private TextView left_tv,title_name;
	private ImageView title_img;
	private LinearLayout back;
	/**
	 * The current confirmation dialog; the button handlers dismiss it through this field, and each
	 * item tap replaces it with a new one.
	 */
	private Dialog dia;
	private SearchInfo searchInfo;
	/**
	 * This field and the two below are set just before addFriendRunnable starts and are read
	 * inside it, because the runnable takes no arguments.
	 */
	private int objectiveId;
	private int objectiveType;
	private int groupId;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinglist);
		listview=(ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
		xinjian=(TextView) findViewById(R.id.xinjian);
		// The new-group control is hidden on this screen.
		xinjian.setVisibility(View.GONE);
		title_name=(TextView) findViewById(R.id.title_name);
		left_tv=(TextView) findViewById(R.id.left_tv);
		title_img=(ImageView) findViewById(R.id.title_img);
		back=(LinearLayout) findViewById(R.id.back);
		title_name.setText("个人信息");
		title_name.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The launching intent must carry extras holding a Serializable SearchInfo under the key
		// list.
		searchInfo = (SearchInfo) getIntent().getExtras().getSerializable("list");
		new Thread(groupsRunnable).start();
	}
	private Runnable groupsRunnable=new Runnable() {
		
		@Override
		public void run() {
			FriendManaUtil friendManaUtil=new FriendManaUtil();
			friendManaUtil.getFriendGroup(Web.getgUserID(), new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// obj is cast unchecked and stored whether or not the call succeeded. Message
					// 100 hands the list to the main thread, since views may only be touched
					// there.
					list=(List<FriendGroupInfo>) obj;
					handler.sendEmptyMessage(100);
				}
			});
		}
	};
	private Handler handler=new Handler(){
		// Overrides dispatchMessage rather than handleMessage, so message 100 is handled directly
		// when the main looper delivers it.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// A fresh adapter is built for each result rather than updating an existing one.
				mAdapter=new GroupingListAdapter(GroupingListActivity.this, list);
				listview.setAdapter(mAdapter);
				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The position indexes list directly, because the list view has no header rows.
		groupId=list.get(position).getGroupId();
		showAddDialog();
	}
	private void showAddDialog() {
		View view = LayoutInflater.from(GroupingListActivity.this).inflate(
				R.layout.add_doctor, null);
			TextView tv = (TextView) view.findViewById(R.id.title);
			TextView text = (TextView) view.findViewById(R.id.text_pu);
			view.findViewById(R.id.negativeButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dia.dismiss();
						}
					});
			view.findViewById(R.id.positiveButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A getIsFriend() value of 1 means the friendship already exists, so
							// no request is sent.
							if (searchInfo.getIsFriend()==1) {
								Toast.makeText(GroupingListActivity.this, "已经是好友关系了", Toast.LENGTH_SHORT)
								.show();
								dia.dismiss();
							}else{
								// The progress dialog shown here is stopped only in the addFriend
								// callback.
								CustomProgressDialog.startProgressDialog(GroupingListActivity.this);
								objectiveId=searchInfo.getUserId();
								// The target is always given the Common.YISHENG type.
								objectiveType=Common.YISHENG;
								new Thread(addFriendRunnable).start();
								dia.dismiss();
							}
						}
					});
			text.setText("是否添加"+searchInfo.getUserName()+"为好友！");
			tv.setText("添加医生");

			// Created after the button listeners are attached; those listeners read dia only when
			// clicked, by which time it is assigned.
			dia = new Dialog(GroupingListActivity.this, R.style.transparentFrameWindowStyle);
			dia.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置window属性
			Window window = dia.getWindow();
			Display display = window.getWindowManager().getDefaultDisplay(); 
			window.setGravity(Gravity.CENTER_HORIZONTAL);
			window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
			WindowManager.LayoutParams wl = window.getAttributes();

			// Width is the display width minus 160 pixels, for example 920 on a display 1080
			// pixels wide, centred by the gravity set above.
			wl.width = display.getWidth() - 160; // 设置宽度

			// Applies the changed width to the dialog's window.
			dia.onWindowAttributesChanged(wl);
			dia.setCanceledOnTouchOutside(true);
			dia.show();
		}

	private Runnable addFriendRunnable = new Runnable() {

		@Override
		public void run() {

			FriendManaUtil util = new FriendManaUtil();
			// Sends the current user id and Common.HUANGZHE as the requester, the doctor's id and
			// type as the target, and the chosen group.
			util.addFriend(Web.getgUserID(), Common.HUANGZHE, objectiveId,
					objectiveType,groupId,new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							CustomProgressDialog.stopProgressDialog();
							// On failure only the progress dialog is dismissed; no message is
							// shown and the screen stays open.
							if (isSuccess) {
								Toast.makeText(GroupingListActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								GroupingListActivity.this.finish();
							}
						}
					});
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			GroupingListActivity.this.finish();
			break;

		default:
			break;
		}
	}
}
