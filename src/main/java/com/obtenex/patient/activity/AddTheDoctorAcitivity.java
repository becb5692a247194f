/*
 * Lets the user find doctors by disease and open a doctor's details, choose a group for them, or
 * add them as a friend. onCreate starts a worker thread that loads the disease list into the
 * horizontal strip. A search, started either from the search box or by tapping a disease, fills
 * listview with SearchInfo rows. Worker-thread callbacks store their results in the dlist and list
 * fields and then post message 99 or 100 to handler, which updates the views on the main thread.
 * Every network call starts the shared CustomProgressDialog first, and its callback stops it.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.obtenex.patient.adapter.AddTheDoctorAdapter;
import com.obtenex.patient.adapter.HorizontalListViewAdapter;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.fragment.Search_fragment;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.medicalre.MedicalRecordUtil;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.HorizontalListView;
import com.obtenex.patient.view.SearchView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class AddTheDoctorAcitivity extends FragmentActivity implements View.OnClickListener,
		SearchView.SearchViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listview;

	private FragmentManager fm;
	private Search_fragment search;
	private FragmentTransaction trans;
	private SearchView searchView;
	/**
	 * Results of the latest search, replaced on every search; the row positions of listview, the
	 * add dialog and the long-press handler all index into it.
	 */
	private List<SearchInfo> list;
	private LinearLayout tishi, back;
	private AddTheDoctorAdapter adapter;
	private String condition;// 输入查询条件
	private HorizontalListView horizon_listview;
	/**
	 * Disease list loaded once in onCreate; positions in horizon_listview index into it.
	 */
	private List<DiseaseInfo> dlist;
	private HorizontalListViewAdapter horizon_adapter;
	private ImageView title_img;
	private TextView title_name;
	private TextView left_tv;
	private TextView[] top_text;
	private EditText et;
	private int groupId;

	private int position = 0;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Started on a worker thread from onCreate. The callback stops the spinner that onCreate
	 * started in every case, but it stores the list and posts message 99 only when the call
	 * succeeds.
	 */
	private Runnable diseaseRunnable = new Runnable() {
		public void run() {
			new MedicalRecordUtil().getAllDisease(new OnResultListener() {

				@Override
				public void onResult(boolean result, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (result) {
						dlist = (List<DiseaseInfo>) obj;
						Message msg = new Message();
						msg.what = 99;
						handler.sendMessage(msg);
					}
				}
			});
		}
	};
	private Dialog dia;

	/**
	 * Reads objectiveId and objectiveType when it runs, so the caller must set both fields before
	 * starting the thread; success is reported with a toast, and failure only stops the spinner.
	 */
	private Runnable addFriendRunnable = new Runnable() {
		public void run() {
			new FriendManaUtil().addFriend(Web.getgUserID(), 1, objectiveId,
					objectiveType, 0, new OnResultListener() {

						@Override
						public void onResult(boolean result, int errorCode,
								Object obj) {
							CustomProgressDialog.stopProgressDialog();
							if (result) {
								Toast.makeText(AddTheDoctorAcitivity.this,
										"添加成功", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	};
	private int objectiveId;
	private int objectiveType;


	/**
	 * Built with the activity on the main thread, so worker callbacks reach the views through it:
	 * 100 shows the search results and 99 shows the disease strip.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// A null or empty result hides the list and shows the tishi hint; each non-empty
				// result gets a fresh adapter.
				if (list == null || list.size() < 1) {
					tishi.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					tishi.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					System.out.println("list" + list.size());
					adapter = new AddTheDoctorAdapter(
							AddTheDoctorAcitivity.this, list);
					listview.setAdapter(adapter);
				}
				break;
			case 99:
				if (dlist == null) {
					Toast.makeText(AddTheDoctorAcitivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					horizon_adapter = new HorizontalListViewAdapter(
							AddTheDoctorAcitivity.this, dlist);
					horizon_listview.setAdapter(horizon_adapter);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addthedoc_fragment);

		horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview);
		title_name = (TextView) findViewById(R.id.title_name);
		title_img = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		back = (LinearLayout) findViewById(R.id.back);

		listview = (ListView) findViewById(R.id.lisview1);
		searchView = (SearchView) findViewById(R.id.main_search_layout);
		tishi = (LinearLayout) findViewById(R.id.tishi);
		searchView.setSearchViewListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		horizon_listview.setOnItemClickListener(this);

		title_name.setText("添加医生");
		left_tv.setText("返回");
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		title_img.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The spinner started here is stopped by diseaseRunnable's callback.
		CustomProgressDialog.startProgressDialog(AddTheDoctorAcitivity.this);
		new Thread(diseaseRunnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}


	@Override
	public void onRefreshAutoComplete(String text) {

	}

	@Override
	public void onSearch(String text) {
		condition = text;
		CustomProgressDialog.startProgressDialog(AddTheDoctorAcitivity.this);
		new UserInfoUtil().getDoctorByDisease(Web.getgUserID(), condition, new OnResultListener() {

			@Override
			public void onResult(boolean result, int errorCode, Object obj) {
				CustomProgressDialog.stopProgressDialog();
				list = (List<SearchInfo>) obj;
				handler.sendEmptyMessage(100);
			}
		});
	}

	/**
	 * Confirmation dialog for the row at pos. If getIsFriend() is 1, the confirm button only shows
	 * a toast. Otherwise it stores the doctor's user id with type 2 in the objective fields and
	 * starts addFriendRunnable. Each call replaces dia, and the buttons dismiss whichever dialog
	 * is current.
	 */
	private void showAddDialog(final int pos) {

		View view = LayoutInflater.from(AddTheDoctorAcitivity.this).inflate(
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
						if (list.get(pos).getIsFriend() == 1) {
							Toast.makeText(AddTheDoctorAcitivity.this, "已经是好友关系了", Toast.LENGTH_SHORT)
									.show();
							dia.dismiss();
						} else {
							CustomProgressDialog
									.startProgressDialog(AddTheDoctorAcitivity.this);
							objectiveId = list.get(pos).getUserId();
							objectiveType = 2;
							new Thread(addFriendRunnable).start();

							dia.dismiss();
						}
					}
				});

		text.setText("是否添加" + list.get(pos).getUserName() + "为好友！");
		tv.setText("添加医生");
		dia = new Dialog(AddTheDoctorAcitivity.this,
				R.style.transparentFrameWindowStyle);
		dia.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dia.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();
		// The width is the screen width minus 160 pixels, so a 1080-pixel-wide screen gives a
		// 920-pixel dialog.
		wl.width = display.getWidth() - 160;
		dia.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
		// Both lists share this listener, so the parent view tells a disease tap apart from a
		// doctor tap.
		if (parent == horizon_listview) {// 点疾病：按该疾病查找医生
			onSearch(dlist.get(pos).getMpName());
			return;
		}
		Intent intent = new Intent(AddTheDoctorAcitivity.this,
				InformationActivity.class);
		// A doctor tap opens InformationActivity with type 1 and the chosen SearchInfo.
		intent.putExtra("type", 1);
		intent.putExtra("list", list.get(pos));
		startActivity(intent);
	}

	// 长按：选择分组后把医生加入该分组
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		Intent intent = new Intent(AddTheDoctorAcitivity.this,
				GroupingListActivity.class);
		intent.putExtra("list", list.get(pos));
		startActivity(intent);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		return true;
	}

}
