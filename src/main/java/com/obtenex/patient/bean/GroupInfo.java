/*
 * Holds a group's member list, which starts empty and is replaced, not merged, by setMembers.
 */
package com.obtenex.patient.bean;

import com.obtenex.patient.web.util.IWebBeanParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息
 */
public class GroupInfo implements IWebBeanParam {

	private List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();//群成员

	public List<GroupMemberInfo> getMembers() {
		return members;
	}
	public void setMembers(List<GroupMemberInfo> members) {
		this.members = members;
	}
}
