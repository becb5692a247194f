/*
 * Stores chat messages in the SQLite table chatmessage, which has a local _id and a messageid.
 * inser writes a message and skips one whose non-zero messageid already exists. It then reads the
 * new row id with getLastId and stores it on the message. The paging queries first call markRead
 * for the conversation, then read rows newest first into a list the caller supplies. Other methods
 * count unread rows, switch status values and delete rows.
 */
package com.obtenex.patient.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.util.FileOperation;
import com.obtenex.patient.web.util.Web;

import java.util.List;

public class DBMChatMessage
  implements IDatabaseManager.IDBMChatMessage
{
  private SQLiteDatabase db;

  public DBMChatMessage(SQLiteDatabase db)
  {
    this.db = db;
  }

  
  public int inser(ChatMessage message)
  {
	  // A message skipped as a duplicate returns this starting value unchanged.
	  int id = 88;
	  // A messageID of 0 skips the duplicate check, so such messages are always inserted.
	  if (message.getMessageID() != 0) {
		  if(!isExistByMessageId(message)){
		  this.db.beginTransaction();
		  try {
			  ContentValues cv = buildValues(message);
			  System.out.println("------------charu");
			  this.db.insert("chatmessage", null, cv);
			  // Runs right after insert, on the same connection and inside the transaction, so
			  // last_insert_rowid refers to this row.
			  id = getLastId("chatmessage");
			  
			  if(id != -1){
				  message.setId(id);
			  }
		 
		      this.db.setTransactionSuccessful();
		  } finally {
		      this.db.endTransaction();
		   }
		  }
	  } else {
	     this.db.beginTransaction();
	      try {
	    	  ContentValues cv = buildValues(message);
	    	  System.out.println("------------charu");
	    	  this.db.insert("chatmessage", null, cv);
	    	  id = getLastId("chatmessage");
	    	  
	      if(id != -1){
	    	  message.setId(id);
	    	}
			 
	    	  this.db.setTransactionSuccessful();
		  } finally {
			  this.db.endTransaction();
	      }
		  
	  }
	  return  id;
  }

  public int getLastId(String tableName)
  {
    int id = -1;

    // last_insert_rowid() belongs to the connection, not the table; the FROM clause repeats it
    // once per table row, and only the first is read. An empty table gives no row, so -1 is
    // returned.
    Cursor cursor = this.db.rawQuery("select last_insert_rowid() from " + tableName, null);
    if (cursor.moveToFirst()) {
      id = cursor.getInt(0);
    }
    cursor.close();
    return id;
  }

  private ContentValues buildValues(ChatMessage message)
  {
    ContentValues cv = null;

    if (message == null) return cv;

    cv = new ContentValues();
    cv.put("messageid", message.getMessageID());
    cv.put("source_userid", message.getSourceUid());
    cv.put("dest_userid", message.getDestUid());

    cv.put("messagetype", message.getMsgtype());
    cv.put("content", message.getContent());
    cv.put("filesize", message.getFileSize());
    cv.put("timelen", message.getTimeLen());
    cv.put("status", message.getStatus());
    cv.put("isread", message.getIsread());
    cv.put("createdate", message.getCreateDate());

    return cv;
  }
  /**
   * Changes isread from 2 to 1 on rows sent either way between the two users.
   */
  private void markRead(int myId, int  fromId){
	  System.out.println( "------------------修改聊天记录" );
	  String sql = "update chatmessage set isread= ? where isread= ? and (source_userid = ? AND dest_userid = ? OR source_userid = ? AND dest_userid = ?)";
	  this.db.execSQL(sql, new Object[] { 1, 2,fromId,myId, myId, fromId });	  
  }
  public void queryMessageById(int myid,int friendid, int maxMsgId, int size, List<ChatMessage> msgList)
  {
	  // Marking happens before the read, so the returned messages already show the changed isread.
	  markRead(myid,friendid);
	  // Matches any row where friendid is sender or receiver, whoever the other side is; _id below
	  // maxMsgId, newest first. Example: maxMsgId 100, size 20 returns up to 20 rows from _id 99
	  // downward.
	  Cursor c = this.db.rawQuery("select * from chatmessage where _id<? and (source_userid = ?  OR dest_userid = ?)order by _id desc limit ?", new String[] { String.valueOf(maxMsgId), String.valueOf(friendid), String.valueOf(friendid),String.valueOf(size) });
	  while (c.moveToNext()) { 
		  ChatMessage msg = new ChatMessage();

		  msg.setId(c.getInt(c.getColumnIndex("_id")));
		  msg.setSourceUid(c.getInt(c.getColumnIndex("source_userid")));
		  msg.setDestUid(c.getInt(c.getColumnIndex("dest_userid")));
		  
		  msg.setMessageID(c.getInt(c.getColumnIndex("messageid")));
		  msg.setMsgtype(c.getInt(c.getColumnIndex("messagetype")));

		  msg.setContent(c.getString(c.getColumnIndex("content")));
		  msg.setFileSize(c.getInt(c.getColumnIndex("filesize")));
		  msg.setTimeLen(c.getInt(c.getColumnIndex("timelen")));
		  msg.setStatus(c.getInt(c.getColumnIndex("status")));
		  msg.setCreateDate(c.getLong(c.getColumnIndex("createdate")));
		  msg.setIsread(c.getInt(c.getColumnIndex("isread")));
		  
		 // direction depends on whether myid sent the message
		 msg.setDirecTion((myid == msg.getSourceUid()) ? 10 : 11);
		  // Destination type is fixed at 0 here rather than read from the row.
		  msg.setDestType(0);

		  msgList.add(msg);
	  	}
	  	if (c != null) {
      		c.close();
  		}
	  
	  }
	  /**
	   * Looks up by local _id; isExistByMessageId looks up by messageid.
	   */
	  public boolean isExist(ChatMessage msg)
	  {
	    Cursor c = this.db.query("chatmessage", null, "_id = ?", new String[] { String.valueOf(msg.getId()) }, null, null, null);

	    // True when at least one row has that _id.
	    boolean result = c.moveToFirst();
	    c.close();
	    return result;
	  }

  public boolean isExistByMessageId(ChatMessage msg)
  {
    Cursor c = this.db.query("chatmessage", null, "messageid = ?", new String[] { String.valueOf(msg.getMessageID()) }, null, null, null);

    boolean result = c.moveToFirst();
    c.close();
    return result;
  }

  /**
   * Overwrites every column buildValues fills, matched by _id. srctype and desttype are
   * not written.
   */
  public void update(ChatMessage msg)
  {
    ContentValues cv = buildValues(msg);
    this.db.update("chatmessage", cv, "_id = ?", new String[] { String.valueOf(msg.getId()) });
  }

  /**
   * Removes every message with friendid as sender or receiver.
   */
  public void delete(int friendid)
  {
	  this.db.delete("chatmessage", "source_userid = ? OR dest_userid = ? ", new String[] {String.valueOf(friendid),String.valueOf(friendid) });
  }


  /**
   * Counts rows with isread 2 between friendid and the global user id from Web.getgUserID(), one
   * cursor step per row.
   */
  public int getUnreadMsgCount(int friendid)
  {
    Cursor c = this.db.rawQuery("select * from chatmessage where (source_userid = ? AND dest_userid = ? OR source_userid = ? AND dest_userid = ?) and isread = 2", new String[] {  String.valueOf(friendid), String.valueOf(Web.getgUserID()),String.valueOf(Web.getgUserID()), String.valueOf(friendid) });
    int count = 0;
    while (c.moveToNext()) {
      count++;
    }
    c.close();
    return count;
  }
  /**
   * Loads every row with status 3, the rows that updateMessageStatue later switches.
   */
  public void queryOnSendingAll( List<ChatMessage> msgList)
  {
    Cursor c = this.db.rawQuery("select * from chatmessage where status = ?  ", new String[] { String.valueOf(3)});
    while (c.moveToNext()) {
      ChatMessage msg = new ChatMessage();

      msg.setId(c.getInt(c.getColumnIndex("_id")));
      msg.setSourceUid( c.getInt(c.getColumnIndex("source_userid")));
      msg.setDestUid(c.getInt(c.getColumnIndex("dest_userid")));
      msg.setMessageID(c.getInt(c.getColumnIndex("messageid")));
      msg.setMsgtype(c.getInt(c.getColumnIndex("messagetype")));

      msg.setContent(c.getString(c.getColumnIndex("content")));
      msg.setFileSize(c.getInt(c.getColumnIndex("filesize")));
      msg.setTimeLen(c.getInt(c.getColumnIndex("timelen")));
      msg.setStatus(c.getInt(c.getColumnIndex("status")));
      msg.setCreateDate(c.getLong(c.getColumnIndex("createdate")));
      msg.setIsread(c.getInt(c.getColumnIndex("isread")));
     
      // Direction here compares with the global user id and uses 1 or 2, not the 10 or 11 of the
      // paging queries.
      msg.setDirecTion((Web.getgUserID() == msg.getSourceUid()) ? 1 : 2);
      msg.setDestType(0);

      msgList.add(msg);
    }

    c.close();
  }

  public void updateMessageStatue()
  {
    // Switches every status 3 row to 2, across all conversations.
    String sql = "update chatmessage set status= ? where status= ? ";
    this.db.execSQL(sql, new Object[] { 2, 3 });
  }

  public void deleteAll()
  {
    this.db.delete("chatmessage", null, null);
  }

  @Override
  public int queryPersonal(int myid, int friendid, int maxMsgId, int size,List<ChatMessage> msgList) {
	  markRead(myid,friendid);
	  int ret = maxMsgId;
	  System.out.println("myid:"+myid+"friendid"+friendid+"maxMsgId"+maxMsgId+"size"+size);
		 Cursor c = this.db.rawQuery("select * from chatmessage where _id<? and (source_userid = ? AND dest_userid = ? OR source_userid = ? AND dest_userid = ?)order by _id desc limit ?", new String[] { String.valueOf(maxMsgId), String.valueOf(friendid), String.valueOf(myid),String.valueOf(myid), String.valueOf(friendid),String.valueOf(size) });
		int count=0;
		  while (c.moveToNext()) { 
			  ChatMessage msg = new ChatMessage();

			  msg.setId(c.getInt(c.getColumnIndex("_id")));
			  msg.setSourceUid(c.getInt(c.getColumnIndex("source_userid")));
			  msg.setDestUid(c.getInt(c.getColumnIndex("dest_userid")));
			  // Unlike queryMessageById, this query reads srctype and desttype from the row.
			  msg.setSrctype(c.getInt(c.getColumnIndex("srctype")));
			  msg.setDestType(c.getInt(c.getColumnIndex("desttype")));
			  msg.setMessageID(c.getInt(c.getColumnIndex("messageid")));
			  msg.setMsgtype(c.getInt(c.getColumnIndex("messagetype")));
			  String content = c.getString(c.getColumnIndex("content"));
			  // Content is set through resolveContent, so message types other than 0 to 3 keep no
			  // content.
			  resolveContent(msg,content);
			  msg.setFileSize(c.getInt(c.getColumnIndex("filesize")));
			  msg.setTimeLen(c.getInt(c.getColumnIndex("timelen")));
			  msg.setStatus(c.getInt(c.getColumnIndex("status")));
			  msg.setCreateDate(c.getLong(c.getColumnIndex("createdate")));
			  msg.setIsread(c.getInt(c.getColumnIndex("isread")));
			 
			  // direction depends on whether myid sent the message
			 msg.setDirecTion((myid == msg.getSourceUid()) ? 10 : 11);
			  msgList.add(msg);
			  
			 ret = Math.min(ret, msg.getId());
			 count++;
		  	}
		  	
		  	if (c != null) {
	      		c.close();
	  		}
		   // A short page, including an empty one, returns -1 instead of the smallest id.
		   if(count!=size){
		    	ret = -1;
		    }
		  	return ret;
	}
  
  	/**
  	 * Type 0 sets content only; types 1 to 3 also set a thumbnail from FileOperation.getThumbUrl;
  	 * any other type sets neither.
  	 */
  	private void resolveContent(ChatMessage msg,String content) {
	
  		switch(msg.getMsgtype()){
			case 0:
				msg.setContent(content);
				break;
			case 1:
				case 2:
				case 3:
					msg.setThumb(FileOperation.getThumbUrl(content));
					msg.setContent(content);
					break;
				default:

					break;
		}
	}

	@Override
  public boolean isExist(long id) {
	  
	    Cursor c = this.db.query("chatmessage", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);

	    boolean result = c.moveToFirst();
	    c.close();
	    return result;
  }
  
  
}
