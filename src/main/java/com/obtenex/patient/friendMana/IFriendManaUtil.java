/*
 * Contract for friend and friend-group server calls; every method is asynchronous and reports back
 * through an OnResultListener instead of returning a value.
 */
package com.obtenex.patient.friendMana;

import com.obtenex.patient.web.util.OnResultListener;

/**
 * 好友及好友分组
 */
public interface IFriendManaUtil {

	public void getFriendGroup(int userId, OnResultListener listener);
	public void getAllFriendByGroup(int userId, int userType, int groupId, OnResultListener listener);
	public void addFriendGroup(int userId, int userType, String groupName, OnResultListener listener);
	public void modifyFriendGrouping(int friendId, long oldGroupId, long newGroupId, OnResultListener listener);
	public void addFriend(int userId, int userType, int objectiveId, int objectiveType, int groupId, OnResultListener listener);
	public void deleteFriendGrouping(int userId, int groupId, int friendId, OnResultListener listener);

}
