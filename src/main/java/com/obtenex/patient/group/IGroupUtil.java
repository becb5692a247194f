/*
 * Contract for the asynchronous group operations implemented by GroupUtil. No method returns a
 * value; each reports only through the OnResultListener it is given, and the boolean argument
 * marks success or failure.
 */
package com.obtenex.patient.group;

import com.obtenex.patient.web.util.OnResultListener;

public interface IGroupUtil {
	
	public void getCreateGroup(long userId,String friendIds,final OnResultListener listener);
	public void updateGroupName(long userId,long groupId,String groupName,final OnResultListener listener);
	public void getAddGroupUser(long groupId,String toIds,long userId,final OnResultListener listener);
	public void getDeleteGroupUser(long groupId,String dstIds,long userId,final OnResultListener listener);
	public void getdissolvedGroup(long groupId,long userId,final OnResultListener listener);
	/**
	 * These two take int ids, while the methods above take long.
	 */
	public void getGroupInfo(int userId,int groupId,final OnResultListener listener);
	public void getAllGroup(int userId,final OnResultListener listener);

}
