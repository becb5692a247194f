/*
 * Holds one friend group's id and name; FriendInfo.groupId points to a group by that id.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

/**
 * 好友分组
 */
public class FriendGroupInfo implements IWebBeanParam {

	private int groupId;
	private String groupName;

	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
