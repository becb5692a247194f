/*
 * Lets the user move a friend, whose id comes from the "userid" extra, out of the group they came
 * from and into another group, chosen from a list or created on the spot. On create it fetches the
 * groups for Web.getgUserID() on a worker thread; the callback stores them in list and posts
 * message 100, and the handler builds the adapter. Tapping a row records newGroupId and nameGroup
 * and opens a confirm dialog whose positive button starts moveFriendRunnable. The new-group path
 * sends the typed name through addGroupRunnable; on success the returned id becomes newGroupId and
 * message 97 starts the same move without a confirm step. A successful move returns result code
 * 200 with "newGroupId" and closes the screen.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.GroupingListAdapter;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 选择分组
 */
public class SetGroupingActivity extends BaseTitleActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listview;
	private LinearLayout back;
	private ImageView title_img;
	private TextView title_name, left_tv;
	private GroupingListAdapter mAdapter;
	/**
	 * Filled only by a successful groups request; until then it is null and no adapter exists, so
	 * no row can be tapped.
	 */
	private List<FriendGroupInfo> list;
	/**
	 * Reassigned each time the new-group dialog is built, so it always points at the field in the
	 * latest dialog.
	 */
	private EditText et;
	/**
	 * Holds the dialog currently shown; both dialog builders overwrite it, and every button
	 * handler dismisses whatever it holds when clicked.
	 */
	private Dialog dia;
	// 进入当前页面时的分组ID，即旧的分组ID
	private long oldGroupId;
	/**
	 * Id of the friend being moved; it is cast to int when the move request is sent.
	 */
	private long userid;
	private TextView xinjian;
	/**
	 * Target group for the move, written either by a row tap or by a successful group creation;
	 * moveFriendRunnable reads it only when it runs.
	 */
	private long newGroupId;
	private String nameGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupinglist);
		listview = (ListView) this.findViewById(R.id.listview);
		title_name = (TextView) this.findViewById(R.id.title_name);
		left_tv = (TextView) this.findViewById(R.id.left_tv);
		title_img = (ImageView) this.findViewById(R.id.title_img);
		back = (LinearLayout) this.findViewById(R.id.back);
		listview.setOnItemClickListener(this);
		// The "groupId" extra is read as an int and widened to long; getExtras() must not be null,
		// so the caller has to pass extras.
		oldGroupId = getIntent().getExtras().getInt("groupId");
		userid = getIntent().getExtras().getLong("userid");
		xinjian = (TextView) this.findViewById(R.id.xinjian);
		xinjian.setOnClickListener(this);
		title_name.setText("修改分组");
		title_name.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The progress dialog stays up until the groups callback stops it, whether the request
		// succeeds or fails.
		CustomProgressDialog.startProgressDialog(this);
		new Thread(groupsRunnable).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, which holds because the adapter is built from this same
		// list in the same order.
		newGroupId = list.get(position).getGroupId();
		nameGroup = list.get(position).getGroupName();
		showMoveDialog();
	}

	/* 修改分组 */
	private void showMoveDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.add_doctor, null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		TextView text = (TextView) view.findViewById(R.id.text_pu);
		Button bt = (Button) view.findViewById(R.id.positiveButton);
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
						CustomProgressDialog.startProgressDialog(SetGroupingActivity.this);
						new Thread(moveFriendRunnable).start();
						dia.dismiss();
					}
				});
		bt.setText("修改");
		// For a group named "Family" the prompt reads 是否修改到(Family)分组.
		text.setText("是否修改到(" + nameGroup + ")分组");
		tv.setText("修改分组");
		dia = new Dialog(this, R.style.transparentFrameWindowStyle);
		dia.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dia.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Width is the screen width in pixels minus 160; on a 1080-pixel-wide display the dialog
		// is 920 pixels wide.
		wl.width = display.getWidth() - 160;
		dia.onWindowAttributesChanged(wl);
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}

	/* 新建分组 */
	private void showNewGroupDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout,
				null);
		TextView tv = (TextView) view.findViewById(R.id.title);
		et = (EditText) view.findViewById(R.id.message);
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
						CustomProgressDialog.startProgressDialog(SetGroupingActivity.this);
						// addGroupRunnable reads et when it runs, so the name typed in this dialog is the
						// one sent.
						new Thread(addGroupRunnable).start();
						dia.dismiss();
					}
				});
		tv.setText("新建分组");
		dia = new Dialog(this, R.style.transparentFrameWindowStyle);
		dia.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dia.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		// Only horizontal centering here, while the move dialog is centered both ways.
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = display.getWidth() - 160;
		dia.onWindowAttributesChanged(wl);
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}

	private Runnable groupsRunnable = new Runnable() {

		@Override
		public void run() {
			new FriendManaUtil().getFriendGroup(Web.getgUserID(),
					new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							// Stopped before the success check, so a failed request still removes
							// the progress dialog and leaves the list empty.
							CustomProgressDialog.stopProgressDialog();
							if (isSuccess) {
								list = (List<FriendGroupInfo>) obj;
								handler.sendEmptyMessage(100);
							}
						}
					});
		}
	};
	/**
	 * Created without a Looper argument during activity construction, so it runs on the main
	 * thread, where both codes touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mAdapter = new GroupingListAdapter(SetGroupingActivity.this,
						list);
				listview.setAdapter(mAdapter);
				break;
			// Code 97 is posted only after a group is created, and it chains straight into the
			// move using the new id.
			case 97:
				CustomProgressDialog.startProgressDialog(SetGroupingActivity.this);
				new Thread(moveFriendRunnable).start();
				break;
			default:
				break;
			}
		};

	};

	private Runnable moveFriendRunnable = new Runnable() {

		@Override
		public void run() {
			// Only the low 32 bits of userid are sent because of the int cast; the move goes from
			// oldGroupId to newGroupId.
			new FriendManaUtil().modifyFriendGrouping((int) userid, oldGroupId,
					newGroupId, new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							CustomProgressDialog.stopProgressDialog();
							if (isSuccess) {
								Toast.makeText(SetGroupingActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(
										SetGroupingActivity.this,
										InformationActivity.class);
								intent.putExtra("newGroupId", newGroupId);
								// Result code 200 and the "newGroupId" extra reach the caller's
								// onActivityResult; on failure nothing is set and the screen stays
								// open.
								setResult(200, intent);
								finish();
							}
						}
					});
		}
	};
	private Runnable addGroupRunnable = new Runnable() {

		@Override
		public void run() {
			// Common.HUANGZHE is passed unchanged alongside the typed name.
			new FriendManaUtil().addFriendGroup(Web.getgUserID(), Common.HUANGZHE, et
					.getText().toString(), new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode,
						Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						// obj must be a Long here, or the cast throws ClassCastException.
						newGroupId = (Long) obj;
						handler.sendEmptyMessage(97);
					}
				}
			});
		}
	};

	@Override
	public void onClick(View view) {
		// The back control finishes without a result, so the caller receives no group change.
		switch (view.getId()) {
		case R.id.xinjian:
			showNewGroupDialog();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

}
