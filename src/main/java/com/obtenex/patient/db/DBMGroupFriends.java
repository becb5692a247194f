/*
 * Stores friend groups in the groupfriends table, one row per groupid holding its name. insert
 * upserts by updating the row for that groupid and inserting only when no row matched. inserts
 * runs that path for a whole list, and queryFriendGroup reads every row back into FriendGroupInfo
 * objects in table order.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.db.DatabaseHelper.GroupFriends;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友分组表 groupfriends，每个分组(groupid)一行
 */
public class DBMGroupFriends implements IDatabaseManager.IDBMGroupFriends {
	private SQLiteDatabase db;

	public DBMGroupFriends(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 按 groupid 插入或更新
	 */
	@Override
	public void insert(FriendGroupInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(GroupFriends.GROUPID, info.getGroupId());
		cv.put(GroupFriends.GROUPNAME, info.getGroupName());
		db.beginTransaction();
		try {
			if (db.update(GroupFriends.TABLE_NAME, cv, GroupFriends.GROUPID + " = ?", new String[] { String.valueOf(info.getGroupId()) }) == 0) {
				db.insert(GroupFriends.TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void inserts(List<FriendGroupInfo> infos) {
		// The per-item transactions nest inside this outer one, so the list is committed as one
		// unit when it ends.
		db.beginTransaction();
		try {
			for (FriendGroupInfo info : infos) {
				insert(info);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public List<FriendGroupInfo> queryFriendGroup() {
		List<FriendGroupInfo> list = new ArrayList<FriendGroupInfo>();
		Cursor c = db.query(GroupFriends.TABLE_NAME, null, null, null, null, null, null);
		// An empty table gives an empty list.
		while (c.moveToNext()) {
			FriendGroupInfo info = new FriendGroupInfo();
			info.setGroupId(c.getInt(c.getColumnIndex(GroupFriends.GROUPID)));
			info.setGroupName(c.getString(c.getColumnIndex(GroupFriends.GROUPNAME)));
			list.add(info);
		}
		c.close();
		return list;
	}
}
