/*
 * Stores friend records in the friends table, one row per userid, using a SQLiteDatabase handed in
 * by the caller. Writes go through an update-then-insert upsert keyed on userid. buildValues and
 * read map every FriendInfo field to and from its column, so a stored friend reads back unchanged.
 * Batch writes reuse the single-row path inside an outer transaction, and lookups return either
 * the full list or one friend.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.db.DatabaseHelper.Friends;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表 friends，每个好友(userid)一行
 */
public class DBMFriends implements IDatabaseManager.IDBMFriends {
	private SQLiteDatabase db;

	public DBMFriends(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 按 userid 插入或更新
	 */
	@Override
	public void insert(FriendInfo info) {
		ContentValues cv = buildValues(info);
		String[] args = new String[] { String.valueOf(info.getUserId()) };
		db.beginTransaction();
		try {
			// update returns the number of rows changed, so 0 means the userid is new and a row is
			// inserted. For an existing userid 5 the update returns 1 and no second row is added.
			if (db.update(Friends.TABLE_NAME, cv, Friends.USERID + " = ?", args) == 0) {
				db.insert(Friends.TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void insertList(List<FriendInfo> infos) {
		// Each insert opens its own transaction, which Android nests inside this one, so the whole
		// list is committed together at the outer endTransaction.
		db.beginTransaction();
		try {
			for (FriendInfo info : infos) {
				insert(info);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void delete(FriendInfo info) {
		db.delete(Friends.TABLE_NAME, Friends.USERID + " = ?", new String[] { String.valueOf(info.getUserId()) });
	}

	@Override
	public void deleteAll() {
		db.delete(Friends.TABLE_NAME, null, null);
	}

	@Override
	public List<FriendInfo> queryAll() {
		List<FriendInfo> list = new ArrayList<FriendInfo>();
		Cursor c = db.query(Friends.TABLE_NAME, null, null, null, null, null, null);
		// Rows come back in table order; an empty table gives an empty list, never null.
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
		return list;
	}

	/** 不是好友时返回 null */
	@Override
	public FriendInfo queryFriendId(int friendId) {
		FriendInfo info = null;
		Cursor c = db.query(Friends.TABLE_NAME, null, Friends.USERID + " = ?", new String[] { String.valueOf(friendId) }, null, null, null);
		// Only the first matching row is read.
		if (c.moveToFirst()) {
			info = read(c);
		}
		c.close();
		return info;
	}

	private FriendInfo read(Cursor c) {
		FriendInfo info = new FriendInfo();
		info.setGroupId(c.getInt(c.getColumnIndex(Friends.GROUPID)));
		info.setUserId(c.getInt(c.getColumnIndex(Friends.USERID)));
		info.setFriendType(c.getInt(c.getColumnIndex(Friends.FRIENDTYPE)));
		info.setSex(c.getInt(c.getColumnIndex(Friends.SEX)));
		info.setUserName(c.getString(c.getColumnIndex(Friends.USERNAME)));
		info.setHeadportrait(c.getString(c.getColumnIndex(Friends.HEADPORTRAIT)));
		info.setJobTitle(c.getString(c.getColumnIndex(Friends.JOBTITLE)));
		info.setIntroduce(c.getString(c.getColumnIndex(Friends.INTRODUCE)));
		return info;
	}

	private ContentValues buildValues(FriendInfo info) {
		ContentValues cv = new ContentValues();
		cv.put(Friends.GROUPID, info.getGroupId());
		cv.put(Friends.USERID, info.getUserId());
		cv.put(Friends.FRIENDTYPE, info.getFriendType());
		cv.put(Friends.SEX, info.getSex());
		cv.put(Friends.USERNAME, info.getUserName());
		cv.put(Friends.HEADPORTRAIT, info.getHeadportrait());
		cv.put(Friends.JOBTITLE, info.getJobTitle());
		cv.put(Friends.INTRODUCE, info.getIntroduce());
		return cv;
	}
}
