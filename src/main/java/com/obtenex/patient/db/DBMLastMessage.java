/*
 * Keeps one row per conversation in the lastmessage table, holding the newest message, the sender
 * details and the time. Rows are keyed by session type plus userid for single chats, or plus
 * groupid for group chats. inser is the upsert used both alone and by insertList, buildValues
 * decides which columns an update may overwrite, and read turns a row back into Sessions for the
 * session list.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.db.DatabaseHelper.LastMessage;

import java.util.List;

/**
 * 会话表 lastmessage，每个会话(单聊的 userid、群聊的 groupid)一行，保存最后一条消息
 */
public class DBMLastMessage implements IDatabaseManager.IDBMLastMessage {
	private SQLiteDatabase db;

	public DBMLastMessage(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 单聊按 userid、群聊按 groupid 插入或更新，返回该行的 _id
	 */
	@Override
	public int inser(Sessions ss) {
		ContentValues cv = buildValues(ss);
		// Session type 1 is matched on groupid and every other type on userid. For type 1 with
		// groupid 7, the filter is session_type = 1 and groupid = 7.
		boolean group = ss.getSessiontype() == 1;
		String where = LastMessage.SESSION_TYPE + " = ? and " + (group ? LastMessage.GROUPID : LastMessage.USERID) + " = ?";
		String[] args = new String[] { String.valueOf(ss.getSessiontype()), String.valueOf(group ? ss.getGroupid() : ss.getUserId()) };
		db.beginTransaction();
		try {
			int id;
			// The existing _id is selected first because update returns only a row count, and
			// inser must return the row id in both cases. A failed insert gives -1.
			Cursor c = db.query(LastMessage.TABLE_NAME, new String[] { DatabaseHelper.ID }, where, args, null, null, null);
			if (c.moveToFirst()) {
				id = c.getInt(0);
				db.update(LastMessage.TABLE_NAME, cv, where, args);
			} else {
				id = (int) db.insert(LastMessage.TABLE_NAME, null, cv);
			}
			c.close();
			db.setTransactionSuccessful();
			return id;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void insertList(List<Sessions> list) {
		// The nested per-item transactions commit together when this outer one ends.
		db.beginTransaction();
		try {
			for (Sessions ss : list) {
				inser(ss);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 按时间倒序取出全部会话 */
	@Override
	public void queryAll(List<Sessions> list) {
		// Rows are appended to the caller's list without clearing it, newest create_date first.
		Cursor c = db.query(LastMessage.TABLE_NAME, null, null, null, null, null, LastMessage.CREATE_DATE + " desc");
		while (c.moveToNext()) {
			list.add(read(c));
		}
		c.close();
	}

	@Override
	public void delete(int friendId) {
		// Every row whose userid matches is removed, whatever its session type.
		db.delete(LastMessage.TABLE_NAME, LastMessage.USERID + " = ?", new String[] { String.valueOf(friendId) });
	}

	@Override
	public void delete(Sessions ss) {
		delete(ss.getUserId());
	}

	/** 没有该消息 id 的会话时返回 null */
	@Override
	public Sessions queryMsgId(int msgId) {
		Sessions ss = null;
		Cursor c = db.query(LastMessage.TABLE_NAME, null, LastMessage.MSG_ID + " = ?", new String[] { String.valueOf(msgId) }, null, null, null);
		if (c.moveToFirst()) {
			ss = read(c);
		}
		c.close();
		return ss;
	}

	private Sessions read(Cursor c) {
		Sessions ss = new Sessions();
		ss.setUserId(c.getInt(c.getColumnIndex(LastMessage.USERID)));
		ss.setUerType(c.getInt(c.getColumnIndex(LastMessage.USER_TYPE)));
		ss.setUserName(c.getString(c.getColumnIndex(LastMessage.USER_NAME)));
		ss.setSex(c.getInt(c.getColumnIndex(LastMessage.SEX)));
		ss.setHeadPortrait(c.getString(c.getColumnIndex(LastMessage.HEADPORTRAIT)));
		ss.setMsgId(c.getInt(c.getColumnIndex(LastMessage.MSG_ID)));
		ss.setMsgType(c.getInt(c.getColumnIndex(LastMessage.MSG_TYPE)));
		ss.setContent(c.getString(c.getColumnIndex(LastMessage.CONTENT)));
		ss.setCreateTime(c.getLong(c.getColumnIndex(LastMessage.CREATE_DATE)));
		ss.setSessiontype(c.getInt(c.getColumnIndex(LastMessage.SESSION_TYPE)));
		ss.setGroupid(c.getInt(c.getColumnIndex(LastMessage.GROUPID)));
		return ss;
	}

	/** 对方名称未知时不改已存的名称、头像和性别 */
	private ContentValues buildValues(Sessions ss) {
		ContentValues cv = new ContentValues();
		cv.put(LastMessage.USERID, ss.getUserId());
		cv.put(LastMessage.USER_TYPE, ss.getUerType());
		// With a null name these three columns are left out of the ContentValues. An update then
		// keeps the stored values, and an insert leaves them to the table's defaults.
		if (ss.getUserName() != null) {
			cv.put(LastMessage.USER_NAME, ss.getUserName());
			cv.put(LastMessage.HEADPORTRAIT, ss.getHeadPortrait());
			cv.put(LastMessage.SEX, ss.getSex());
		}
		cv.put(LastMessage.MSG_ID, ss.getMsgId());
		cv.put(LastMessage.MSG_TYPE, ss.getMsgType());
		cv.put(LastMessage.CONTENT, ss.getContent());
		cv.put(LastMessage.CREATE_DATE, ss.getCreateTime());
		cv.put(LastMessage.SESSION_TYPE, ss.getSessiontype());
		cv.put(LastMessage.GROUPID, ss.getGroupid());
		return cv;
	}
}
