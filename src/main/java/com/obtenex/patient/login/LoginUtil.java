/*
 * Logs a patient in with one request and, on success, opens that user's local database and fills
 * it from three background loads run in parallel: friend groups, friends and the patient's own
 * profile. Each load's callback calls jump, which counts finished loads in the shared sum field.
 * The listener given to login hears success only after the third load ends. A failed login request
 * is reported to it straight away.
 */
package com.obtenex.patient.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.db.DBDiseasesMsg;
import com.obtenex.patient.db.DBMFriends;
import com.obtenex.patient.db.DBMGroupFriends;
import com.obtenex.patient.db.DBMUserMsg;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * 登录工具类
 */
public class LoginUtil extends Web implements ILoginUtil {

	private static final String url = "/register";

	private static final int cmd = 10003;

	/**
	 * Kept in a field so that jump, which runs from the loader callbacks, can reach the caller's
	 * listener.
	 */
	private OnResultListener loginListener;

	/**
	 * Parsed from the login reply and later handed to the listener by jump as the success payload.
	 */
	private int userId;

	/** 好友 */
	private IDatabaseManager.IDBMFriends friendsDBM;

	/** 分组 */
	private IDatabaseManager.IDBMGroupFriends groupFriendsDBM;
	
	/** 患者病种信息表 */
	private DBDiseasesMsg diseasesDBM;

	/** 患者详情基本信息表 */
	private DBMUserMsg userMsgDBM;

	public LoginUtil() {
		super(url);
	}

	@Override
	public void login(final String account, final String password, final OnResultListener listener) {

		IWebKVParam valuePairs = new WebParam();
		valuePairs.put("account", account);
		valuePairs.put("password", password);
		valuePairs.put("userType", Common.HUANGZHE);
		query(cmd, valuePairs, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int code, String errMsg, String result) {

				// Success needs both code 0 and a non-null body; any other reply reaches the
				// listener as (false, code, errMsg).
				if (code == 0 && result != null) {
					JSONObject jsonObject = JSON.parseObject(result);
					userId = jsonObject.getIntValue("userId");
					String chcode = jsonObject.getString("chcode");

					// Opened before the loaders start, since each of them looks up its table
					// through DatabaseManager.queryInterface.
					DatabaseManager.init(YLApplication.getContext(), userId + "");

					// Stores the check code, id and account through the inherited Web setters
					// before the loaders send their own requests.
					setCheckCode(chcode);
					setUserID(userId);
					setUserName(account);
					loginListener = listener;
					// The three loads run on separate threads in no set order, and each callback
					// ends with jump whatever its outcome.
					new Thread(loadGroups).start();
					new Thread(loadFriends).start();
					new Thread(loadPatientInfo).start();
				} else {
					System.out.println("登录失败--");
					if (listener != null) {
						listener.onResult(false, code, errMsg);
					}
				}
			}
		});
	}

	/**
	 * 每个线程结束后调用这个方法，判断所有线程都运行完后再进行下一步
	 */
	private void jump() {
		// Counts finished loads: the first and second calls only raise sum, and the third makes it
		// 3 and reports (true, 0, userId).
		sum++;
		if (sum == 3) {
			if (null != loginListener) {
				System.out.println("-------jump");
				loginListener.onResult(true, 0, userId);
			}
		}
	}
	// 使用一个变量来计数
	private int sum = 0;

	// 获取分组
	Runnable loadGroups = new Runnable() {
		public void run() {

			groupFriendsDBM = DatabaseManager.queryInterface(DBMGroupFriends.class, IDatabaseManager.IDType.ID_GROUP_DBM);

			FriendManaUtil utlFriendGroup = new FriendManaUtil();

			utlFriendGroup.getFriendGroup(getgUserID(), new OnResultListener() {

				@Override
				public void onResult(boolean success, int code, Object object) {
					// On failure nothing is written, but jump below still counts this load as
					// finished.
					if (success) {
						List<FriendGroupInfo> friendList = (List<FriendGroupInfo>) object;
						groupFriendsDBM.inserts(friendList);
					}
					jump();
				}
			});

		}
	};

	// 获取朋友
	Runnable loadFriends = new Runnable() {

		@Override
		public void run() {
			friendsDBM = DatabaseManager.queryInterface(DBMFriends.class, IDatabaseManager.IDType.ID_FRIENDS_DBM);

			FriendManaUtil util = new FriendManaUtil();

			util.getAllFriendByGroup(getgUserID(), Common.HUANGZHE, 0, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						List<FriendInfo> lisInfos = (List<FriendInfo>) obj;
						// A null list leaves the table untouched, an empty list clears all stored
						// friends, and a non-empty one is inserted.
						if(lisInfos!=null){
							if (lisInfos.size() > 0) {
								System.out.println("jin");
								friendsDBM.insertList(lisInfos);
							} else {
								friendsDBM.deleteAll();
							}
						}
						
					}
					jump();
				}
			});
		}
	};

	private Runnable loadPatientInfo = new Runnable() {

		@Override
		public void run() {
			userMsgDBM = DatabaseManager.queryInterface(DBMUserMsg.class, IDatabaseManager.IDType.ID_USER_MSG);
			diseasesDBM = DatabaseManager.queryInterface(DBDiseasesMsg.class, IDatabaseManager.IDType.ID_DISEASES_MSG);

			UserInfoUtil util = new UserInfoUtil();

			util.getPatientInfo(getgUserID(), new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						PatientInfo userinfo = (PatientInfo) obj;
						System.out.println("ifo" + userinfo.getUserId());
						// The profile's user name overwrites the account name set at login, and
						// the avatar and full profile are stored as well.
						setHeadPortrait(userinfo.getHeadportrait());
						setUserName(userinfo.getUserName());
						setInfo(userinfo);
						if (userinfo != null) {
							userMsgDBM.insert(userinfo);

							// Only the first medicine entry is saved, after it is stamped with the
							// patient's userId.
							if (userinfo.getMedicinelist().size() > 0) {
								userinfo.getMedicinelist().get(0).setUserId(userinfo.getUserId());
								diseasesDBM.insert(userinfo.getMedicinelist().get(0));
							}

						}
					}
					jump();
				}
			});
		}
	};

}
