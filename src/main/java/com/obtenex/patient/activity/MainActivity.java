/*
 * Hosts a five-tab bottom bar that swaps fragments inside R.id.linear_id and keeps a chat-server
 * login in step with connectivity. onCreate registers the connectivity receiver and then calls
 * init, which builds the static tab view arrays, adds the home fragment and may show a blocking
 * prompt. onClick routes tab taps through switchContent and changeBottom, which share mContent and
 * the static position. When the native layer reports a successful login through onLogin,
 * sessionRunnable runs on a new thread, fetches the session list and replays offline messages into
 * the chat manager.
 */
package com.obtenex.patient.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensabex.ndk.JNI;
import com.rensabex.ndk.JNICallbackService;
import com.rensabex.ndk.OnLoginChatSvrListener;
import com.obtenex.db.IChatManager;
import com.obtenex.patient.R;
import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.ChatMsg;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.chat.ChatManager;
import com.obtenex.patient.chatmsg.ChatMsgutil;
import com.obtenex.patient.db.DBMChatMessage;
import com.obtenex.patient.db.DBMGroupChatMessage;
import com.obtenex.patient.db.DBMLastMessage;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.fragment.ChannelFragment;
import com.obtenex.patient.fragment.ConsultingFragment;
import com.obtenex.patient.fragment.HomeFragment;
import com.obtenex.patient.fragment.MedicalFragment;
import com.obtenex.patient.fragment.SetFragment;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 
 * 功能 :底部导航栏
 */

public class MainActivity extends BaseActivity implements View.OnClickListener ,OnLoginChatSvrListener{
	/**
	 * 首页 会话 健康 设置
	 */
	private HomeFragment home ;
	/**
	 * Tab fragments other than home are created on the first tap of their tab in onClick and then
	 * reused, so each keeps its state while hidden.
	 */
	private ConsultingFragment consulting;
	private SetFragment userfg;
	private MedicalFragment medical;
	private ChannelFragment channel;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private NetworkChangeReceive networkChangeReceive ;
	/**
	 * This and the three database handles stay null until sessionRunnable first runs after a
	 * successful login.
	 */
	private IChatManager chatmanager;
    private IDatabaseManager.IDBMChatMessage DBchatMessage;
    private IDatabaseManager.IDBMLastMessage DBlastMessage;
    /**
     * Set true only by onLogin with ret 0, and set false by a failed login or by loss of network;
     * the receiver retries login only while it is false.
     */
    private boolean chatLoggedIn;
    
	/**
	 * Created only when showMyDialog runs; the queding case in onClick dismisses it.
	 */
	private Dialog mdialog;
	public static MainActivity  instance;
	private FragmentManager fm ;
	/**
	 * Used by init to add and commit the home fragment; switchContent builds its own transaction
	 * for tab changes.
	 */
	private FragmentTransaction trans;
	// 跳转标示
	private int type ;
	
	/**
	 * switchContent hides this fragment before showing the next one, so it must be non-null before
	 * the first tab tap; init sets it to home.
	 */
	private Fragment mContent;	// 当前显示的fragment 

	// 底部图片线条 ;
	private static ImageView [] bottom_img,bottom_lines;
	// 底部字
	private static TextView [] bottom_text;
	
	// 消息和聊天的红点 
	private static TextView drop1,drop2;
	// 显示哪一个底部栏
	private static int position = 0;
	private IDatabaseManager.IDBMGroupChatMessage DBgroupChatMessage;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    
        // Kept in a static field so other code can reach the running activity.
        instance = this;
        
        
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also gets the current state
        // soon after registration, and a login attempt follows if a network is up and chatLoggedIn
        // is still false.
        networkChangeReceive = new NetworkChangeReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceive, filter);
        
        // Must run after setContentView, because every findViewById in init reads the layout set
        // there.
        init();
       
    }
   
   
	@Override
	protected void onResume() {
		super.onResume();
	}
	// 初始化
    private void init(){
    	
    	//底部线条
    	bottom_lines = new ImageView[5];
    	// All three arrays use the same index order, 0 to 4, which matches bottom_1 to bottom_5
    	// and the position values in onClick.
    	bottom_lines[0] = (ImageView) findViewById(R.id.bottom_line_1);
    	bottom_lines[1] = (ImageView) findViewById(R.id.bottom_line_2);
    	bottom_lines[2] = (ImageView) findViewById(R.id.bottom_line_3);
    	bottom_lines[3] = (ImageView) findViewById(R.id.bottom_line_4);
    	bottom_lines[4] = (ImageView) findViewById(R.id.bottom_line_5);
    	
    	// 底部图标
    	bottom_img = new ImageView[5];
    	bottom_img[0] = (ImageView) findViewById(R.id.img_letter);
    	bottom_img[1] = (ImageView) findViewById(R.id.img_bracelet);
    	bottom_img[2] = (ImageView) findViewById(R.id.yifu);
    	bottom_img[3] = (ImageView) findViewById(R.id.img_family);
    	bottom_img[4] = (ImageView) findViewById(R.id.img_user);
    	
    	// 底部文字
    	bottom_text = new TextView[5];
    	bottom_text[0] = (TextView) findViewById(R.id.text_letter);
    	bottom_text[1] = (TextView) findViewById(R.id.text_bracelet);
    	bottom_text[2] = (TextView) findViewById(R.id.text_yifu);
    	bottom_text[3] = (TextView) findViewById(R.id.text_family);
    	bottom_text[4] = (TextView) findViewById(R.id.text_user);
    	
    	// position is static and can hold a value from an earlier instance; this highlight is then
    	// overridden by changeBottom(0), which matches the home fragment added below.
    	bottom_img[position].setSelected(true);
    	bottom_text[position].setSelected(true);
    	// 点击事件
    	findViewById(R.id.bottom_1).setOnClickListener(this);
    	findViewById(R.id.bottom_2).setOnClickListener(this);
    	findViewById(R.id.bottom_3).setOnClickListener(this);
    	findViewById(R.id.bottom_4).setOnClickListener(this);
    	findViewById(R.id.bottom_5).setOnClickListener(this);
    	
		// Home is added once here and never removed; later tab changes only hide and show
		// fragments.
		fm = getSupportFragmentManager();

		trans = fm.beginTransaction();
		home = new HomeFragment();
		trans.add(R.id.linear_id,home);
		mContent = home;

		trans.commit();
		// 底部变换
		changeBottom(0);
		
		// The prompt is shown only when info is non-null and its user name or ID number is
		// missing.
		PatientInfo info = Web.getInfo(); 
        
        // setUnreadCount and setRemindCount write to these static views, so they can be used only
        // after init has run.
        drop2 = (TextView) findViewById(R.id.drop5);
        drop1 = (TextView) findViewById(R.id.drop3);
        
	    // Registered before any login is started, so onLogin receives the result of the first
	    // initLogin.
	    JNICallbackService.setOnLoginChatSvrListener(this);
        if(info != null && (info.getUserName() == null || info.getIdNumber() == null )){
        	showMyDialog();
        }	
		
    }
    
    /**
     * Connectivity receiver that keeps the chat-server login in step with the network. It relies
     * on chatLoggedIn, which only onLogin sets to true.
     */
    class NetworkChangeReceive extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, final Intent intent) {
                // getActiveNetworkInfo returns null when no network is active, which leads to the
                // logout branch.
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isAvailable()) {

                            String name = netInfo.getTypeName();

                            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                            } else {
                            }
                            System.out.println("----000");
                            // 网络恢复后重新登录聊天服务器
                            if(!chatLoggedIn){
                            	
                            	// The result arrives later through onLogin; until chatLoggedIn
                            	// turns true, every broadcast that reports a network as up calls
                            	// initLogin again.
                            	JNICallbackService.initLogin(Web.getgUserID(), "sample_user", 10000000L);
                            } 
	                    } else {
							// Clearing the flag when the network drops makes the next reconnect
							// broadcast log in again.
							JNI.loginOutClassRoom();
							chatLoggedIn = false;
							
                    }
            }

        }

}


	private void showMyDialog(){
		
		
		// The queding button sends its click to this activity's onClick, which dismisses the
		// dialog and opens UserInfoActivity.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
		view.findViewById(R.id.queding).setOnClickListener(this);
		
		mdialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		mdialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
        Window window = mdialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        //设置dialog宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mdialog.onWindowAttributesChanged(wl);
        //设置点击外围不解散
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.show();
        mdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Consuming the back key, together with
				// setCanceledOnTouchOutside(false), leaves the queding button as the only way to
				// close the dialog.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		
	}
	/**
	 * 再按一次退出程序
	 */
	long backTime = 0;
 	/**
 	 * Two presses less than 2000 ms apart exit. For example, a press at 10000 ms stores backTime;
 	 * a press at 11500 ms gives 1500 and exits, while a press at 12500 ms gives 2500 and only
 	 * shows the toast again.
 	 */
 	@Override
 	public void onBackPressed() {
 		long time = System.currentTimeMillis();
 		if(time - backTime < 2000){
 			System.exit(0);
 		}else{
 			backTime = time;
 			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
 		}
 	}
 	
 	/**
 	 * 显示红点数
 	 * @param count
 	 */
 	public static void setUnreadCount(int count){
 		// A count of 0 or less hides the badge; 3 shows "3".
 		if(count > 0){
 			drop2.setVisibility(View.VISIBLE);
 			drop2.setText(count+"");
 		}else{
 			drop2.setVisibility(View.GONE);
 		}
 	}
 	/**
 	 * 显示消息
 	 */
 	public static void setRemindCount(int count){
 		// Same rule as setUnreadCount, applied to the other badge.
 		if(count > 0){
 			drop1.setVisibility(View.VISIBLE);
 			drop1.setText(count+"");
 		}else{
 			drop1.setVisibility(View.GONE);
 		}
 	}
	@Override
	public void onClick(View v) {
		
		trans = fm.beginTransaction();
		switch(v.getId()){
		case R.id.bottom_1:
			// Each tab case checks position first, so tapping the tab already shown does nothing.
			if(position != 0){
				switchContent(home);
				changeBottom(0);
			}
			break;
		case R.id.bottom_2:
			if(position != 1){
				if(consulting == null){
					consulting = new ConsultingFragment();
				}
				switchContent(consulting);
				changeBottom(1);
			}
			break;
		case R.id.bottom_3:
			if(position != 2){
				if(medical == null){
					medical = new MedicalFragment();
				}
				switchContent(medical);
				changeBottom(2);
				
			}
			break;
		case R.id.bottom_4:
			if(position != 3){
				if(channel == null){
					channel = new ChannelFragment();
				}
				switchContent(channel);
				changeBottom(3);
			}
			break;
		case R.id.bottom_5:
			if(position != 4){
				if(userfg == null){
					userfg = new SetFragment();
				}
				switchContent(userfg);	
				changeBottom(4);
			}
			break;
		// Opens UserInfoActivity with type 1 in its bundle.
		case R.id.queding:
			
			mdialog.dismiss();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			ActivityJump.jumpActivity(this, UserInfoActivity.class, bundle);
			break;
		}
	}
	
	

	/**
	 * A fragment is added the first time it is shown and only shown after that, so none is
	 * recreated. Passing the fragment already in mContent does nothing.
	 */
	public void switchContent(Fragment to) {
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { 
                transaction.hide(mContent).add(R.id.linear_id, to).commit(); 
            } else {
                transaction.hide(mContent).show(to).commit();
            }
            mContent = to;
        }
    }
	
	/**
	 * 切换底部 i 下标
	 * @param i
	 */
	public static void changeBottom(int i ){
		// The loop runs over all five indices but toggles only the images and texts. position
		// changes only when i is between 0 and 4; for example, changeBottom(2) selects index 2 and
		// sets position to 2.
		for (int j= 0; j < bottom_lines.length; j++) {
			if(j == i){
				bottom_img[j].setSelected(true);
				bottom_text[j].setSelected(true);
				position = i;
			}else{
				bottom_img[j].setSelected(false);
				bottom_text[j].setSelected(false);
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(networkChangeReceive);
		
	}



	@Override
	public void onLogin(int ret, String error) {
		
		// ret 0 means success. Each success starts a new thread running sessionRunnable.
		if(ret == 0){
			System.out.println("---0---聊天服务器"+error);
			chatLoggedIn = true;
	        new Thread(sessionRunnable).start();
		}else{
			System.out.println("---2---聊天服务器"+error);
			chatLoggedIn = false;
		}
		
	}
	 
	Runnable sessionRunnable = new Runnable() {
		
		@Override
		public void run() {

			// 会话表Db
			DBlastMessage = DatabaseManager.queryInterface(DBMLastMessage.class,
					IDatabaseManager.IDType.ID_LASTMESSAGE_DBM);
			// 聊天表 Db
			DBchatMessage = DatabaseManager.queryInterface(DBMChatMessage.class,
					IDatabaseManager.IDType.ID_CHATMESSAGE_DBM);
			// 群聊db
			DBgroupChatMessage = DatabaseManager.queryInterface(DBMGroupChatMessage.class,
					IDatabaseManager.IDType.ID_GROUPCHATMESSAGE_DBM);

			// ChatManager is taken as a singleton and then receives each rebuilt offline message.
			chatmanager = ChatManager.getInstance();

			new ChatMsgutil().getSession(Web.getgUserID(), new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
				
					// If the request fails, no session is stored and nothing is replayed.
					if (isSuccess) {
						List<Sessions> list = (List<Sessions>) obj;
						
						for (int i = 0; i < list.size(); i++) {
							Sessions session = list.get(i);
							
							// Every session is written to the last-message table, including the
							// user's own session, before that session is skipped below.
							DBlastMessage.inser(session);
							// 是个人添加
							if(session.getUserId() == Web.getgUserID()){

								System.out.println("-----jjjj");	
								continue;
							}
							//  有离线消息。
							if (session.getOfflinecount() > 1) {

								// The target is the peer's user ID for sessiontype 0 and the group
								// ID for sessiontype 1; any other type leaves it at 0.
								int destId = 0;
								if (session.getSessiontype() == 0) { // 单聊

									destId = session.getUserId();
								} else if (session.getSessiontype() == 1) { // 群聊

									destId = session.getGroupid();
								}
								// The request passes the message ID after the session's last one
								// and the offline count; for example, msgId 40 with 3 offline
								// messages sends 41 and 3.
								new ChatMsgutil().getChatMsg(Web.getgUserID(), session.getSessiontype(), destId,
										1, session.getMsgId() + 1, session.getOfflinecount(),
										new OnResultListener() {

											@Override
											public void onResult(boolean isSuccess, int errorCode, Object obj) {
												if (isSuccess) {
													List<ChatMsg> list = (List<ChatMsg>) obj;
													if (list != null && list.size() > 0) {

														 // 倒叙插入
														for (int j = list.size() - 1; j >= 0; j--) {
															
															// The loop runs from the end of the list to the
															// start, so the last element returned is handed to
															// the chat manager first.
															ChatMsg chatmsg = list.get(j);
															
															ChatMessage message = new ChatMessage();
															message.setContent(chatmsg.getContent());
															message.setCreateDate(chatmsg.getCreateTime());
															message.setDirecTion(2);
															message.setIsread(2);
															message.setMessageID(chatmsg.getMsgId());
															message.setMsgtype(chatmsg.getMsgType());
															message.setSourceUid(chatmsg.getFromId());
															
			
															// 是单聊还是群聊
															int useid = 0;
															int destid = 0;
															 
															
															// For a single chat the message goes to the current
															// user, and getUnreadMsg gets (peer, type, self).
															// For a group it goes to the group, and the first
															// and third arguments swap to (self, type, group).
															if (session.getSessiontype() == 0) { // 单聊
	
																message.setDestUid(Web.getgUserID());
																destid = session.getUserId();
																useid =  Web.getgUserID();
																
															} else if (session.getSessiontype() == 1) { // 群聊
																
																message.setDestUid(session.getGroupid());
																useid = session.getGroupid();
																destid = Web.getgUserID();
															}
															
															// getUnreadMsg is called once for each replayed
															// message, and its empty callback ignores the
															// result.
															chatmanager.receiveChatMessage(message);
															new ChatMsgutil().getUnreadMsg(destid,session.getSessiontype(), useid, new OnResultListener() {
																
																@Override
																public void onResult(boolean isSuccess, int errorCode, Object obj) {
															
																}
															});
														}
														
													}
												}
											}
										});

							} else if (session.getOfflinecount() == 1) { // 只有一条离线消息

								// With exactly one offline message, the message is built from the
								// session's own fields, and no getChatMsg request is made.
								ChatMessage message = new ChatMessage();
								message.setContent(session.getContent());
								message.setCreateDate(session.getCreateTime());
								message.setDirecTion(2);
								message.setIsread(2);
								message.setMessageID(session.getMsgId());
								message.setMsgtype(session.getMsgType());
								message.setSourceUid(session.getUserId());
								
								// 是单聊还是群聊
								int destId = 0;
								int useid = 0;
								if (session.getSessiontype() == 0) { // 单聊

									message.setDestUid(Web.getgUserID());
									destId = session.getUserId();
									useid = Web.getgUserID();
								} else if (list.get(i).getSessiontype() == 1) { // 群聊
									
									message.setDestUid(session.getGroupid());
									destId = Web.getgUserID();
									useid = session.getGroupid();
								}
								
								chatmanager.receiveChatMessage(message);
								new ChatMsgutil().getUnreadMsg(destId,session.getSessiontype(), useid, new OnResultListener() {
									
									@Override
									public void onResult(boolean isSuccess, int errorCode, Object obj) {
								
									}
								});

							}
						}
					}
					// This print runs whether or not the session request succeeded.
					System.out.println("-----sessionjnmp");
				}
			});

		}
	};
	
	
}
