/*
 * Keeps group chat messages in the groupchatmessage table, where dest_userid holds the group id
 * and _id is the local row key used for paging. inser skips messages already stored under the same
 * messageid, update rewrites a row by _id, and queryMessageById pages backwards from a given _id
 * while marking the group read. The private count helper backs the duplicate check, isExist and
 * the unread count, and buildValues writes the same columns that the query reads back.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.db.DatabaseHelper.TGroupChatMessage;
import com.obtenex.patient.util.FileOperation;

import java.util.List;

/**
 * 群聊消息，存于 groupchatmessage 表，dest_userid 为群 id
 */
public class DBMGroupChatMessage implements IDatabaseManager.IDBMGroupChatMessage {
	private SQLiteDatabase db;

	public DBMGroupChatMessage(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 与单聊相同：返回新的 _id 并写入 msg；messageid 非 0 且已存在时不插入，返回 88
	 */
	@Override
	public int inser(ChatMessage msg) {
		// A messageid of 0 skips the duplicate check, so such messages are always inserted. A
		// nonzero id that is already present makes inser return 88 without writing.
		if (msg.getMessageID() != 0 && count(TGroupChatMessage.MESSAGEID + " = ?", msg.getMessageID()) > 0) {
			return 88;
		}
		// db.insert returns -1 when the row is not written, and in that case msg keeps its old id.
		int id = (int) db.insert(TGroupChatMessage.TABLE_NAME, null, buildValues(msg));
		if (id != -1) {
			msg.setId(id);
		}
		return id;
	}

	@Override
	public boolean isExist(ChatMessage msg) {
		return count(DatabaseHelper.ID + " = ?", msg.getId()) > 0;
	}

	/** 未读(isread = 2)的群消息数 */
	@Override
	public int getUnreadMsgCount(int groupId) {
		return count(TGroupChatMessage.DEST_USERID + " = ? and " + TGroupChatMessage.ISREAD + " = 2", groupId);
	}

	/** 该群最后一条消息的 _id，没有时为 -1 */
	@Override
	public int getLastId(String groupId) {
		int id = -1;
		// max over no rows still yields one row holding NULL, which is why the isNull test is
		// needed to return -1.
		Cursor c = db.rawQuery("select max(_id) from groupchatmessage where dest_userid = ?", new String[] { groupId });
		if (c.moveToFirst() && !c.isNull(0)) {
			id = c.getInt(0);
		}
		c.close();
		return id;
	}

	@Override
	public void update(ChatMessage msg) {
		db.update(TGroupChatMessage.TABLE_NAME, buildValues(msg), DatabaseHelper.ID + " = ?", new String[] { String.valueOf(msg.getId()) });
	}

	/**
	 * 按 _id 倒序取群 destID 中 _id 小于 msgKey 的第 page 页(从 0 起)，每页 rows 条，并把该群标为已读。
	 * fromUID 为自己的 id，用来区分收发方向。
	 */
	@Override
	public void queryMessageById(int destID, int msgKey, int fromUID, int page, int rows, List<ChatMessage> list) {
		// The read flag is changed before the select runs, so the returned messages already carry
		// isread 1.
		db.execSQL("update groupchatmessage set isread = ? where isread = ? and dest_userid = ?", new Object[] { 1, 2, destID });
		// Paging example: page 2 with rows 20 skips the 40 newest rows below msgKey and returns
		// the next 20, newest first.
		Cursor c = db.rawQuery("select * from groupchatmessage where dest_userid = ? and _id < ? order by _id desc limit ? offset ?",
				new String[] { String.valueOf(destID), String.valueOf(msgKey), String.valueOf(rows), String.valueOf(page * rows) });
		while (c.moveToNext()) {
			ChatMessage msg = new ChatMessage();
			msg.setId(c.getInt(c.getColumnIndex(DatabaseHelper.ID)));
			msg.setMessageID(c.getInt(c.getColumnIndex(TGroupChatMessage.MESSAGEID)));
			msg.setSourceUid(c.getInt(c.getColumnIndex(TGroupChatMessage.SOURCE_USERID)));
			msg.setDestUid(c.getInt(c.getColumnIndex(TGroupChatMessage.DEST_USERID)));
			msg.setMsgtype(c.getInt(c.getColumnIndex(TGroupChatMessage.MESSAGETYPE)));
			msg.setContent(c.getString(c.getColumnIndex(TGroupChatMessage.CONTENT)));
			// Message types 1 to 3 also get a thumbnail URL, derived from content by
			// FileOperation.getThumbUrl.
			if (msg.getMsgtype() >= 1 && msg.getMsgtype() <= 3) {
				msg.setThumb(FileOperation.getThumbUrl(msg.getContent()));
			}
			msg.setFileSize(c.getInt(c.getColumnIndex(TGroupChatMessage.FILESIZE)));
			msg.setTimeLen(c.getInt(c.getColumnIndex(TGroupChatMessage.TIMELEN)));
			msg.setStatus(c.getInt(c.getColumnIndex(TGroupChatMessage.STATUS)));
			msg.setIsread(c.getInt(c.getColumnIndex(TGroupChatMessage.ISREAD)));
			msg.setCreateDate(c.getLong(c.getColumnIndex(TGroupChatMessage.CREATEDATE)));
			msg.setChatType(1);
			// Direction is 10 when fromUID sent the message and 11 otherwise; chatType is fixed at
			// 1 for every row read here.
			msg.setDirecTion((fromUID == msg.getSourceUid()) ? 10 : 11);
			list.add(msg);
		}
		c.close();
	}

	/** 删除该群的全部聊天记录 */
	@Override
	public void deleteChatRecord(int grid) {
		db.delete(TGroupChatMessage.TABLE_NAME, TGroupChatMessage.DEST_USERID + " = ?", new String[] { String.valueOf(grid) });
	}

	private int count(String where, int arg) {
		// where is appended as raw SQL and must contain exactly one placeholder, which receives
		// arg.
		Cursor c = db.rawQuery("select count(*) from " + TGroupChatMessage.TABLE_NAME + " where " + where, new String[] { String.valueOf(arg) });
		int n = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return n;
	}

	private ContentValues buildValues(ChatMessage msg) {
		ContentValues cv = new ContentValues();
		cv.put(TGroupChatMessage.MESSAGEID, msg.getMessageID());
		cv.put(TGroupChatMessage.SOURCE_USERID, msg.getSourceUid());
		cv.put(TGroupChatMessage.DEST_USERID, msg.getDestUid());
		cv.put(TGroupChatMessage.MESSAGETYPE, msg.getMsgtype());
		cv.put(TGroupChatMessage.CONTENT, msg.getContent());
		cv.put(TGroupChatMessage.FILESIZE, msg.getFileSize());
		cv.put(TGroupChatMessage.TIMELEN, msg.getTimeLen());
		cv.put(TGroupChatMessage.STATUS, msg.getStatus());
		cv.put(TGroupChatMessage.ISREAD, msg.getIsread());
		cv.put(TGroupChatMessage.CREATEDATE, msg.getCreateDate());
		return cv;
	}
}
