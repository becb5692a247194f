/*
 * Wraps seven group operations of a remote service. Each method builds a key-value parameter set
 * and passes it, with a fixed command code, to the inherited query method of a Web bound to the
 * "/group" path. It then reports the reply through the OnResultListener it was given. A nonzero
 * state always counts as failure and hands the server message back. On success, four methods pass
 * a fixed text, and the other three pass values parsed from the JSON result with fastjson.
 */
package com.obtenex.patient.group;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtenex.patient.bean.GroupInfo;
import com.obtenex.patient.web.util.CustomRequest;
import com.obtenex.patient.web.util.IWebKVParam;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;
import com.obtenex.patient.web.util.WebParam;

import java.util.List;

public class GroupUtil extends Web implements IGroupUtil {

	/**
	 * Path handed to the Web constructor; every command below is sent with it.
	 */
	private static final String url = "/group";
	/**
	 * Command codes 110001 to 110007, one per method in this class; the server tells the
	 * operations apart only by this number, so each value must stay paired with its method.
	 */
	private static final int create_group_cmd = 110001;
	private static final int update_groupname_cmd = 110002;
	private static final int add_group_user_cmd =110003;
	private static final int del_groups_cmd =110004;
	private static final int dissolved_friends_cmd =110005;
	private static final int group_info_cmd =110006;
    private static final int all_group_cmd =110007;
	public GroupUtil() {
		super(url);
	}
	

	@Override
	public void getCreateGroup(long userId, String friendIds,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("friendIds", friendIds);
		// The reply arrives later through onResponse, so getCreateGroup returns before the group
		// exists.
		query(create_group_cmd, param, new CustomRequest.OnRespListener() {

			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				// A null result is treated as failure here because the success path parses it; the
				// listener gets the server message as its payload.
				if(state!=0||result==null){
					System.out.println("创建群失败");
					// A null listener is allowed: the request is still sent and the reply is
					// simply dropped.
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				// Example: result {"GROUPID":25} gives groupId 25 and onResult(true, 0, 25).
				// getIntValue yields 0 when the key is absent, so a reply without GROUPID reports
				// success with id 0.
				JSONObject obj=JSON.parseObject(result);
				int groupId=obj.getIntValue("GROUPID");
				if(listener != null){
					listener.onResult(true, state,groupId);
				}
			}
		});
	}
	

	/**
	 * Only state is checked; result is never read, so a successful rename reports a fixed text
	 * rather than server data.
	 */
	@Override
	public void updateGroupName(long userId, long groupId, String groupName,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		param.put("groupId", groupId);
		param.put("groupName", groupName);
		query(update_groupname_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				if(state!=0){
					System.out.println("修改群名称失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				if(listener != null){
					listener.onResult(true, state,"修改群名称成功");
				}
			}
		});
	}


	/**
	 * The argument order here is groupId, toIds, userId, unlike getCreateGroup, and toIds is
	 * forwarded as one string exactly as given.
	 */
	@Override
	public void getAddGroupUser(long groupId,String toIds,long userId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("groupId", groupId);
		param.put("toIds", toIds);
		param.put("userId", userId);
		query(add_group_user_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				if(state!=0){
					System.out.println("群用户添加失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				if(listener != null){
					listener.onResult(true, state,"群用户添加成功");
				}
				
			}
		});
	}


	/**
	 * Same flow as getAddGroupUser, but it sends the list under the key "dstIds" and uses the
	 * removal command code.
	 */
	@Override
	public void getDeleteGroupUser(long groupId,String dstIds,long userId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("groupId", groupId);
		param.put("dstIds", dstIds);
		param.put("userId", userId);
		query(del_groups_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				if(state!=0){
					System.out.println("群用户删除失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				if(listener != null){
					listener.onResult(true, state,"群用户删除成功");
				}
			}
		});
	}


	/**
	 * Sends the dissolve command code, but its log and success text speak of a group user leaving;
	 * only state decides the outcome.
	 */
	@Override
	public void getdissolvedGroup(long groupId,long userId,final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("groupId", groupId);
		param.put("userId", userId);
		query(dissolved_friends_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				if(state!=0){
					System.out.println("群用户退出失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				if(listener != null){
					listener.onResult(true, state,"群用户退出成功");
				}
			}
		});
		
		
	}


	/**
	 * Takes int ids, while the other operations take long.
	 */
	@Override
	public void getGroupInfo(int userId, int groupId,
			final OnResultListener listener) {
		IWebKVParam param = new WebParam();
        param.put("userId", userId);
		param.put("groupId", groupId);
		query(group_info_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				// Failure covers both a nonzero state and a missing result, because the result is
				// parsed below.
				if(state!=0||result==null){
					System.out.println("获取群数据失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				// Two-step parse: getString yields the GROUPINFO field as JSON text, which is then
				// parsed again into a GroupInfo.
				JSONObject items=JSON.parseObject(result);
				String info=items.getString("GROUPINFO");
				GroupInfo groupInfo=JSON.parseObject(info,GroupInfo.class);
				if(listener != null){
					listener.onResult(true, state,groupInfo);
			   }
			}
		});
		
	}


	/**
	 * Reports the user's groups as a List of GroupInfo built from the GROUPLIST field.
	 */
	@Override
	public void getAllGroup(int userId, final OnResultListener listener) {
		IWebKVParam param = new WebParam();
		param.put("userId", userId);
		query(all_group_cmd, param, new CustomRequest.OnRespListener() {
			@Override
			public void onResponse(int cmd, int state, String msg, String result) {
				if(state!=0||result==null){
					System.out.println("获取用户所有群失败");
					if(listener != null){
						listener.onResult(false, state, msg);
					}
					return;
				}
				JSONObject items=JSON.parseObject(result);
				String groupList=items.getString("GROUPLIST");
				// Example: {"GROUPLIST":[{...},{...}]} yields a two-element list handed to
				// onResult(true, 0, groups).
				List<GroupInfo> groups=JSON.parseArray(groupList,GroupInfo.class);
				if(listener != null){
					listener.onResult(true, state,groups);
				}
			}
		});
		
	}

}
