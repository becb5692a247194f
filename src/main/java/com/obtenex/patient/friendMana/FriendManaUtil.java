/*
 * Wraps the friend and friend-group server commands behind IFriendManaUtil. Every method builds a
 * WebParam of key/value pairs and sends it through the inherited query under one of the command
 * numbers below. It answers through an OnResultListener callback with a success flag, the server
 * state and a payload. Listeners may be null, and results are then dropped. The three lookups
 * parse the JSON body, while the three change operations look only at the state and pass a fixed
 * message.
 */
package com.obtenex.patient.friendMana;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

/**
 * 好友管理
 */
public class FriendManaUtil extends Web implements IFriendManaUtil {

	/**
	 * Path handed to the Web base constructor; every command in this class goes through it.
	 */
	private static final String url = "/friend";
	/**
	 * Command numbers select the server operation inside query, and each method uses exactly one
	 * of them.
	 */
	private static final int friend_group_cmd = 70001;// 获取好友分组
	private static final int all_friend_cmd = 70002;// 按分组获取好友
	private static final int add_group_cmd = 70003;// 新建分组
	private static final int modify_grouping_cmd = 70004;// 修改好友分组
	private static final int add_friend_cmd = 70005;// 添加好友
	private static final int del_friend_cmd = 70006;// 删除好友

	public FriendManaUtil() {
		super(url);
	}

	@Override
	public void getFriendGroup(int userId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		query(friend_group_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// A non-zero state or a missing body counts as failure, and the listener then gets
				// the server msg as payload instead of a list.
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					// The body is a JSON object whose "list" field is parsed a second time as an
					// array, so the listener receives a List<FriendGroupInfo>.
					String s = JSON.parseObject(body).getString("list");
					List<FriendGroupInfo> list = JSON.parseArray(s, FriendGroupInfo.class);
					if (listener != null) {
						listener.onResult(true, state, list);
					}
				}
			}
		});
	}

	@Override
	public void getAllFriendByGroup(int userId, int userType, int groupId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("userType", userType);
		param.put("groupId", groupId);
		query(all_friend_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					// Same two-step parse as getFriendGroup, giving a List<FriendInfo>.
					String s = JSON.parseObject(body).getString("list");
					List<FriendInfo> list = JSON.parseArray(s, FriendInfo.class);
					if (listener != null) {
						listener.onResult(true, state, list);
					}
				}
			}
		});
	}

	@Override
	public void addFriendGroup(int userId, int userType, String groupName, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("userType", userType);
		param.put("groupName", groupName);
		query(add_group_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (state != 0 || body == null) {
					if (listener != null) {
						listener.onResult(false, state, msg);
					}
				} else {
					// fastjson's getLongValue yields 0 when groupId is absent, so a success
					// carrying 0 means the body had no id.
					long groupId = JSON.parseObject(body).getLongValue("groupId");
					if (listener != null) {
						listener.onResult(true, state, groupId);
					}
				}
			}
		});
	}

	@Override
	public void modifyFriendGrouping(int friendId, long oldGroupId, long newGroupId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("friendId", friendId);
		param.put("oldGroupId", oldGroupId);
		param.put("newGroupId", newGroupId);
		query(modify_grouping_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Only the state decides success here and the body is ignored, so state 0 with a
				// null body still counts as success.
				if (listener != null) {
					if (state == 0) {
						listener.onResult(true, state, "修改好友分组成功");
					} else {
						listener.onResult(false, state, msg);
					}
				}
			}
		});
	}

	@Override
	public void addFriend(int userId, int userType, int objectiveId, int objectiveType, int groupId,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("userType", userType);
		param.put("objectiveId", objectiveId);
		param.put("objectiveType", objectiveType);
		param.put("groupId", groupId);
		query(add_friend_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				// Same state-only handling as modifyFriendGrouping.
				if (listener != null) {
					if (state == 0) {
						listener.onResult(true, state, "添加好友成功");
					} else {
						listener.onResult(false, state, msg);
					}
				}
			}
		});
	}

	@Override
	public void deleteFriendGrouping(int userId, int groupId, int friendId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("groupId", groupId);
		param.put("friendId", friendId);
		query(del_friend_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String body) {
				if (listener != null) {
					if (state == 0) {
						listener.onResult(true, state, "删除好友成功");
					} else {
						listener.onResult(false, state, msg);
					}
				}
			}
		});
	}

}
