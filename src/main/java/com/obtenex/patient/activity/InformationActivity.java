/*
 * Shows a doctor's profile in one of two modes, chosen by the "type" intent extra: 1 for a search
 * result (SearchInfo) and 2 for an existing friend (FriendInfo). In both modes onCreate fills the
 * views from the passed object, then starts a thread that fetches DoctorInfo for yisiId. The fetch
 * callback stores the result and posts message 100, and the handler then fills in hospital and
 * department and, in mode 1, decides which add buttons appear. Adding and deleting each go through
 * a confirm dialog, a worker thread calling FriendManaUtil, and handler message 89 or 88, which
 * update the local friends table. groupId, objectiveId, objectiveType and doctorinfo are shared
 * fields, so each must be set before the thread or message that reads it runs.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.DoctorInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.db.DBMFriends;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.SelectPicPopupWindow;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

public class InformationActivity extends BaseTitleActivity implements View.OnClickListener {
	private CircleImageView head_portrait;
	private TextView yis_name , sex , title_name , left_tv;
	/**
	 * Either 1 (search result) or 2 (friend); any other value leaves both info objects null and
	 * starts no fetch.
	 */
	private int type;
	private ImageView title_img;
	private LinearLayout back;
	private TextView kouge , zhic,yiyuan,keshi,zhuzi,right_tv;
	private TextView jiatingys ,zhuguangyis;
	private EditText et;
	private FriendInfo friendInfo;
	private SearchInfo searchInfo;
	/**
	 * Set only in mode 2; it is sent to SetGroupingActivity and to the delete request.
	 */
	private long userid;
	private IDatabaseManager.IDBMFriends friendsDBM ;
	private Dialog dia;
	SelectPicPopupWindow menuWindow ;
	/**
	 * Written by the doctorInfoRunnable callback and read by handler messages 89 and 100, so it
	 * stays null until the fetch succeeds.
	 */
	private DoctorInfo doctorinfo ;
	/**
	 * Id of the doctor whose details doctorInfoRunnable fetches; it is assigned from either info
	 * object before that thread starts.
	 */
	private long yisiId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		head_portrait = (CircleImageView ) findViewById(R.id.head_portrait);
		yis_name = (TextView ) findViewById(R.id.yis_name);
		sex = (TextView ) findViewById(R.id.sex);
		title_name = (TextView) findViewById(R.id.title_name);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_img = (ImageView) findViewById(R.id.title_img);
		back = (LinearLayout) findViewById(R.id.back);
		kouge = (TextView) findViewById(R.id.kouge);
		zhic = (TextView) findViewById(R.id.zhic);
		zhuzi = (TextView) findViewById(R.id.zhuzi);
		right_tv = (TextView) findViewById(R.id.right_tv);
		jiatingys = (TextView) findViewById(R.id.jiatingys);
		zhuguangyis = (TextView) findViewById(R.id.zhuguangyis);
		yiyuan =(TextView) findViewById(R.id.yiyuan);
		keshi= (TextView) findViewById(R.id.keshi);
		
		
	
		right_tv.setText("操作");
		right_tv.setTextColor(getResources().getColor(R.color.black));
		
	
		right_tv.setOnClickListener(this);
		
		title_name.setText("个人信息");
		title_name.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		
		left_tv.setVisibility(View.VISIBLE);
		 friendsDBM = DatabaseManager.queryInterface(
					DBMFriends.class,
					IDatabaseManager.IDType.ID_FRIENDS_DBM);
		// The starting intent must carry extras; a missing "type" key reads as 0 and matches
		// neither branch.
		type = getIntent().getExtras().getInt("type");
		if(type==1){
			// In mode 1 the operation menu is hidden, and which action buttons show is decided
			// later by message 100.
			right_tv.setVisibility(View.GONE);
			searchInfo = (SearchInfo)getIntent().getExtras().getSerializable("list");
			 YLApplication.imageLoader.displayImage(searchInfo.getHeadPortrait(), head_portrait, YLApplication.options);
			 // A sex value of 1 is shown as male and any other value as female.
			 if(searchInfo.getSex()==1){
					sex.setText("男");
					}else{
						sex.setText("女");
					}
			yisiId=searchInfo.getUserId();
		yis_name .setText(searchInfo.getUserName());
		zhic.setText(searchInfo.getJobTitle());
		zhuzi.setText(searchInfo.getIntroduce());
		
		// This progress dialog stays up until the fetch callback stops it, on success or failure.
		CustomProgressDialog.startProgressDialog(this);
		new Thread(doctorInfoRunnable).start();
		
		}else if(type==2){
			 // In mode 2 jiatingys is relabelled to start a chat, and the add-to-supervisor button
			 // and kouge are hidden.
			 jiatingys.setVisibility(View.VISIBLE);
			 zhuguangyis.setVisibility(View.GONE);
			 right_tv.setVisibility(View.VISIBLE);
			 kouge.setVisibility(View.GONE);
			 friendInfo = (FriendInfo) getIntent().getExtras().getSerializable("list");
			 // The friend's current group is kept so that the grouping screen and the delete
			 // request refer to it.
			 groupId = friendInfo.getGroupId();
				userid = friendInfo.getUserId();
				this.yisiId=friendInfo.getUserId();
				System.out.println("xlist"+friendInfo);
				 YLApplication.imageLoader.displayImage(friendInfo.getHeadportrait(), head_portrait, YLApplication.options);
				if(friendInfo.getSex()==1){
					sex.setText("男");
					}else{
						sex.setText("女");
					}
					yis_name.setText(friendInfo.getUserName());
					zhic.setText(friendInfo.getJobTitle());
					zhuzi.setText(friendInfo.getIntroduce());
					jiatingys.setText("发起聊天");
					jiatingys.setVisibility(View.VISIBLE);
					CustomProgressDialog.startProgressDialog(this);
					new Thread(doctorInfoRunnable).start();
		}
		
		
		
		
		// These listeners are set after both branches, so they are attached whatever the mode.
		back.setOnClickListener(this);
		zhuguangyis.setOnClickListener(this);
		jiatingys.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		case R.id.right_tv:
			showMenu();
			
			break;
		case R.id.jiatingys:
			//发起聊天
			if(type==1){
				// groupId must be set before the dialog, because addFriendRunnable reads it only
				// when its thread runs.
				groupId = 1;
			showAddDialog();}
			else if(type==2){
				Bundle bundle = new Bundle();
				bundle.putInt("userId", friendInfo.getUserId());
				bundle.putString("userName", friendInfo.getUserName());
				bundle.putInt("chatType", 0);
				ActivityJump.jumpActivity(this, ChatActivity.class, bundle);
				
			}
			break;
		case R.id.zhuguangyis:
			// The supervising-doctor button adds the doctor with group 2.
			groupId=2;
			showAddDialog();
			
			
		
			//点击添加到主管医生
			
			
			break;
		case R.id.set_note_text:
			// Passes the current groupId and userid on to SetGroupingActivity, which is started
			// with request code 100.
			Intent intent = new Intent(this, SetGroupingActivity.class);  
			intent.putExtra("groupId", groupId);
			intent.putExtra("userid", userid);
			startActivityForResult(intent, 100);
			// The last three cases close menuWindow, so they expect showMenu to have created it.
			menuWindow.dismiss();
			break;
		case R.id.text_permissions:
				CustomProgressDialog.startProgressDialog(this);
				  menuWindow.dismiss();
			break;
		case R.id.text_delete:
			showDeleteDialog();
			menuWindow.dismiss();
	
			break;
		default:
			break;
		}
	}
	public void showMenu(){
		menuWindow = new SelectPicPopupWindow(this,1, this);	
		// Anchors the popup at the top right, 40 px from the edge, with its y offset set to the
		// title bar height plus the status bar height; for example a 96 px back bar and a 48 px
		// status bar put it at y = 144.
		menuWindow.showAtLocation(findViewById(R.id.itme_consulting),Gravity.RIGHT | Gravity.TOP, 40, back.getHeight() + getStatusBarHeight());
	}	
		public int getStatusBarHeight() {
			Rect r = new Rect();
			// The top of the window's visible display frame is the space that the status bar
			// takes.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
			return r.top;
		}
		
		
		 /**
		  * Created on the main thread, so the worker-thread callbacks post here to touch views: 88
		  * means delete done, 89 means add done, and 100 means doctor info loaded.
		  */
		 private Handler handler  = new  Handler() {// handle
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case 88:	
						// The local row is removed only after the server reported success, and
						// then the screen closes.
						friendsDBM.delete(friendInfo);
						Toast.makeText(InformationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						
						finish();
			
						break;
					case 89:
						
						// Builds the local friend row from doctorinfo, so it relies on message 100
						// having loaded it, and uses the groupId chosen by the button that was
						// clicked.
						FriendInfo fri = new FriendInfo();
						fri.setFriendType(doctorinfo.getDoctortype());
						fri.setGroupId(groupId);
						fri.setHeadportrait(doctorinfo.getHeadPortrait());
						fri.setIntroduce(doctorinfo.getIntroduce());
						// A missing job title is stored as an empty string instead of null.
						if(doctorinfo.getJobTitle()==null){
							fri.setJobTitle("");
						}else{
						fri.setJobTitle(doctorinfo.getJobTitle());}
						    fri.setSex(doctorinfo.getSex());
							// The doctor's id is cast to int for setUserId.
							fri.setUserId((int) doctorinfo.getUserId());
							fri.setUserName(doctorinfo.getUserName());
							friendsDBM.insert(fri);
							Toast.makeText(InformationActivity.this, "添加成功", Toast.LENGTH_SHORT).show();	
							
						break;
					case 100:
					
						yiyuan.setText(doctorinfo.getHospitaName());
						keshi.setText(doctorinfo.getDeptName());
						// Only mode 1 chooses buttons by doctor type: type 1 shows only jiatingys,
						// type 2 shows only zhuguangyis, and any other type shows both and leaves
						// kouge as it is.
						if(type==1){
							if(doctorinfo.getDoctortype()==1){
								jiatingys.setVisibility(View.VISIBLE);
								zhuguangyis.setVisibility(View.GONE);//添加到主管医生，不能操作
								kouge.setVisibility(View.GONE);
								
							}else if(doctorinfo.getDoctortype()==2){
								jiatingys.setVisibility(View.GONE);
								kouge.setVisibility(View.GONE);
								zhuguangyis.setVisibility(View.VISIBLE);
							}else{
								jiatingys.setVisibility(View.VISIBLE);
								zhuguangyis.setVisibility(View.VISIBLE);
							}
						}
						break;
					default:
				
					break;
					}
					}
					};	
				
				
				private Runnable addFriendRunnable = new Runnable() {//线程

					@Override
					public void run() {
					
					
						// objectiveId, objectiveType and groupId are read here at run time; the
						// add dialog's confirm button sets them just before starting this thread.
						new FriendManaUtil().addFriend(Web.getgUserID(), Common.HUANGZHE,objectiveId,objectiveType,groupId, new OnResultListener() {
							
							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								// The progress dialog is stopped on every outcome; on failure obj
								// is cast to String and shown as the message.
								CustomProgressDialog.stopProgressDialog();
								if (isSuccess) {
									handler.sendEmptyMessage(89);

								} else {
									Toast.makeText(InformationActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
								}
								
							}
						});
						
					}
				};
				/**
				 * These are declared after the runnables that use them, which is fine because the
				 * runnables read them only when they run.
				 */
				private int objectiveId;
				private int objectiveType;
				private int groupId;
				
				private Runnable deleteFriendRunnable = new Runnable() {//线程

					@Override
					public void run() {
					
					
					
						// Sends the friend's group and its id cast to int; only success is acted
						// on, and failure just closes the progress dialog.
						new FriendManaUtil().deleteFriendGrouping(Web.getgUserID(), groupId,(int)userid, new OnResultListener() {
							
							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								CustomProgressDialog.stopProgressDialog();
								if (isSuccess) {
									handler.sendEmptyMessage(88);

								}
								
							}
						});
						
					}
				};
				private Runnable doctorInfoRunnable = new Runnable() {//线程

				@Override
				public void run() {
				
					// If the fetch fails, only the progress dialog is closed, so hospital and
					// department stay empty and the mode 1 buttons keep their layout defaults.
					new UserInfoUtil().getDoctorInfo(Web.getgUserID(),yisiId, new OnResultListener() {
						
						@Override
						public void onResult(boolean isSuccess, int errorCode, Object obj) {
							CustomProgressDialog.stopProgressDialog();
							if (isSuccess) {
								// The result is stored before message 100 is sent, so the handler
								// sees it.
								doctorinfo=(DoctorInfo)obj;
								handler.sendEmptyMessage(100);

							}
							
							
						}
					});
					
				}
			};
		

			
			/**
			 * Reuses the add_doctor layout with the positive button relabelled; it reads
			 * friendInfo, so it needs mode 2, which is the only mode where the menu is visible.
			 */
			private void showDeleteDialog() {
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_doctor, null);
				TextView tv = (TextView) view.findViewById(R.id.title);
				TextView text =(TextView)view.findViewById(R.id.text_pu);
				Button s = (Button)view.findViewById(R.id.positiveButton);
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
								CustomProgressDialog.startProgressDialog(InformationActivity.this);
								new Thread(deleteFriendRunnable).start();
								dia.dismiss();
							}
						});
				s.setText("删除");
				text.setText("是否删除"+friendInfo.getUserName()+"！");
				tv.setText("删除好友");
				// Each call replaces the shared dia field, and the button listeners dismiss
				// whatever dia holds when they are clicked.
				dia = new Dialog(this, R.style.transparentFrameWindowStyle);
				dia.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Window window = dia.getWindow();
				Display display = window.getWindowManager().getDefaultDisplay();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				// The dialog width is the screen width minus 160 px, so a 1080 px screen gives 920
				// px.
				wl.width = display.getWidth()-160;
				// Applies the changed width to the dialog's window.
				dia.onWindowAttributesChanged(wl);
				dia.setCanceledOnTouchOutside(true);
				dia.show();
			}
			
			
			
			
			

			/**
			 * Reads searchInfo, so it works only in mode 1; the buttons that call it are set up
			 * for that mode.
			 */
			private void showAddDialog() {
				View view = LayoutInflater.from(this).inflate(
						R.layout.add_doctor, null);
				TextView tv = (TextView) view.findViewById(R.id.title);
				TextView text =(TextView)view.findViewById(R.id.text_pu);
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
								CustomProgressDialog.startProgressDialog(InformationActivity.this);
								// The target is the searched doctor's id with type Common.YISHENG,
								// set right before the thread that reads them starts.
								objectiveId=searchInfo.getUserId();
								objectiveType=Common.YISHENG;
								new Thread(addFriendRunnable).start();
								dia.dismiss();
							}
						});
				text.setText("是否添加"+searchInfo.getUserName()+"为好友！");
				tv.setText("添加医生");
				dia = new Dialog(this, R.style.transparentFrameWindowStyle);
				dia.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				Window window = dia.getWindow();
				Display display = window.getWindowManager().getDefaultDisplay();
				// Centred horizontally only, unlike the delete dialog, which is centred both ways.
				window.setGravity(Gravity.CENTER_HORIZONTAL);
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();

				wl.width = display.getWidth()-160;
				dia.onWindowAttributesChanged(wl);

				dia.setCanceledOnTouchOutside(true);
				dia.show();
			}

			
	}
