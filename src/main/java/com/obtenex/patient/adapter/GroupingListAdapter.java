/*
 * Shows each friend group as one text row holding its group name, using the shared TextListAdapter
 * row handling.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.FriendGroupInfo;

import java.util.List;

/**
 * 好友分组列表适配器
 */
public class GroupingListAdapter extends TextListAdapter<FriendGroupInfo> {

	public GroupingListAdapter(Context context, List<FriendGroupInfo> list) {
		super(context, list, R.layout.itme_grouping, R.id.name);
	}

	@Override
	protected String text(FriendGroupInfo item) {
		return item.getGroupName();// 分组名称
	}
}
