/*
 * Opens a per-user SQLite file named from a user uuid and defines its eight tables. Each nested
 * class holds the column names for one table, plus a creatTable method issuing CREATE TABLE IF NOT
 * EXISTS and an upgradeTable method that drops the table. SQLiteOpenHelper calls onCreate for a
 * new file and onUpgrade when the requested version is higher than the stored one. onUpgrade drops
 * every table and then calls onCreate, so an upgrade discards all stored rows and rebuilds the
 * schema. Data-access classes such as DBMUserMsg use the nested constants to build their SQL.
 */
package com.obtenex.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on existing files, which wipes all tables.
	 */
	public static final int DATABASE_VERSION = 1;
	// 用户数据库文件名前辍
	public static final String USER_DATABASE_NAME_PREFIX = "db_uu_";
	// 用户数据库文件名后辍
	public static final String USER_DATABASE_NAME_SUFFIX = ".db";
	// 用户UUID
	public String uuid;

	// 表主键
	public static final String ID = "_id";

	/**
	 * 
	 * @param context
	 * @param uuid
	 *            user uuid
	 * 
	 * 构造方法
	 */
	public DatabaseHelper(Context context, String uuid) {
		// Example: uuid "abc" opens or creates the file "db_uu_abc.db" at version 1.
		super(context, uuid == null ? "" : USER_DATABASE_NAME_PREFIX + uuid + USER_DATABASE_NAME_SUFFIX, null,
				DATABASE_VERSION);
	}

	/**
	 * @param context
	 * @param uuid
	 *            user uuid
	 * @param version
	 *            database version
	 * 
	 * 构造方法
	 */
	public DatabaseHelper(Context context, String uuid, int version) {
		// Same file naming as the other constructor; a version above the one stored in the file
		// triggers onUpgrade, which ignores the old and new numbers.
		super(context, uuid == null ? "" : USER_DATABASE_NAME_PREFIX + uuid + USER_DATABASE_NAME_SUFFIX, null, version);
	}

	/**
	 * Called by SQLiteOpenHelper only when the file has no schema yet; the tables have no foreign
	 * keys, so their creation order does not matter.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		TChatMessage.creatTable(db);// 聊天信息
		TGroupChatMessage.creatTable(db);// 群聊天信息
		LastMessage.creatTable(db);// 最后一条聊天信息
		Friends.creatTable(db);// 好友信息
		GroupFriends.creatTable(db);// 群好友分组信息
		TGroup.creatTable(db);// 群信息
		TUserMsg.creatTable(db);// 用户信息
		TDiseases.creatTable(db);// 疾病表

	}

	/**
	 * Ignores oldVersion and newVersion, so every upgrade, whatever its step, empties the whole
	 * database.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TChatMessage.upgradeTable(db);// 聊天信息
		TGroupChatMessage.upgradeTable(db);// 群聊天信息
		LastMessage.upgradeTable(db);// 最后一条聊天信息
		Friends.upgradeTable(db);// 好友信息
		GroupFriends.upgradeTable(db);// 群好友分组信息
		TGroup.upgradeTable(db);// 群信息
		TUserMsg.upgradeTable(db);// 用户信息
		TDiseases.upgradeTable(db);// 疾病表
		// Must come after the drops: each creatTable uses IF NOT EXISTS, so without them old table
		// layouts would be kept unchanged.
		onCreate(db);
	}

	/**
	 * delete database
	 * 
	 * @return if the return is true,database has been deleted,else is false
	 */
	public boolean deleteDatabase(Context mContext, String userId) {
		// Builds the name the same way as the constructors, so userId must equal the uuid used
		// when opening; "abc" deletes "db_uu_abc.db". The file should not be open while it is
		// deleted.
		return mContext.deleteDatabase(USER_DATABASE_NAME_PREFIX + userId + USER_DATABASE_NAME_SUFFIX);
	}

	/**
	 * 最后一条聊天信息表
	 */
	public static class LastMessage {
		public static final String TABLE_NAME = "lastmessage";// 表名
		public static final String USERID = "userid";// 用户id
		public static final String USER_TYPE = "usertype";// 用户类型
		public static final String USER_NAME = "username";// 用户名称
		public static final String SEX = "sex";// 用户性别
		public static final String HEADPORTRAIT = "headportrait";// 用户头像
		public static final String MSG_ID = "msgid";// 信息ID
		public static final String MSG_TYPE = "messagetype";// 信息类型
		public static final String CONTENT = "content";// 信息内容
		public static final String CREATE_DATE = "createdate";// 信息创建日期
		/**
		 * Per the field comment, 0 marks a one-to-one session and 1 a group session.
		 */
		public static final String SESSION_TYPE = "sessiontype";// 会话类型 0单聊 1群聊
		public static final String GROUPID = "groupid";// 群聊的群ID
		
		/**
		 * Reached only through onCreate, which is called on a new file or after onUpgrade has
		 * dropped this table.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			// INTEGER PRIMARY KEY AUTOINCREMENT makes _id an alias of the SQLite rowid and keeps
			// generated ids from being reused after deletes.
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ USERID + " INTEGER NOT NULL,"
					+ USER_TYPE + " INTEGER,"
					+ USER_NAME + " TEXT," 
					+ SEX + " INTEGER," 
					+ HEADPORTRAIT + " TEXT," 
					+ MSG_ID + " INTEGER," 
					+ MSG_TYPE + " INTEGER," 
					+ CONTENT + " TEXT,"
					+ CREATE_DATE + " INTEGER)";
			db.execSQL(sql);
			// 群聊的会话按群ID区分
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + SESSION_TYPE + " INTEGER DEFAULT 0");
			db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + GROUPID + " INTEGER DEFAULT 0");
		}

		/**
		 * Only drops the table; the table is rebuilt only because onUpgrade calls onCreate
		 * afterwards.
		 */
		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 群信息
	 */
	public static class TGroup {
		public static final String TABLE_NAME = "grouptable";// table name
		public static final String USERID = "userid";// 群拥有者ID
		public static final String GROUPID = "groupid";// ID
		public static final String GROUPNAME = "groupname";
		public static final String NOEXECUSE = "noexecuse";
		public static final String USERNUM = "usernum";
		
		/**
		 * The group id column has no unique or NOT NULL constraint, so any de-duplication must
		 * happen in the code that writes this table.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ GROUPID + " INTEGER ,"
					+ GROUPNAME + " TEXT," 
					+ USERID + " INTEGER," 
					+ NOEXECUSE + " INTEGER," 
					+ USERNUM + " INTEGER)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 好友信息
	 */
	public static class Friends {
		public static final String TABLE_NAME = "friends";// table name
		public static final String GROUPID = "groupid";// 分组ＩＤ
		public static final String RELATIONID = "relationid";// ＩＤ
		public static final String USERID = "userid";
		public static final String FRIENDTYPE = "friendtype";
		public static final String SEX = "sex";
		public static final String USERNAME = "username";
		public static final String DOCTORTYPE = "doctortype";
		public static final String HEADPORTRAIT = "headportrait";
		public static final String INTRODUCE = "introduce";
		public static final String MOBILE = "mobile";
		public static final String JOBTITLE = "jobtitle";

		/**
		 * The column order in this statement differs from the constant order, which is harmless
		 * because callers look columns up by name.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ GROUPID + " INTEGER NOT NULL,"
					+ RELATIONID + " INTEGER," 
					+ USERID + " INTEGER," 
					+ FRIENDTYPE + " INTEGER," 
					+ SEX + " INTEGER," 
					+ USERNAME + " TEXT," 
					+ DOCTORTYPE + " INTEGER," 
					+ HEADPORTRAIT + " TEXT,"
					+ JOBTITLE + " TEXT," 
					+ INTRODUCE + " TEXT," 
					+ MOBILE + " TEXT)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 群好友分组信息
	 */
	public static class GroupFriends {
		public static final String TABLE_NAME = "groupfriends";// table name
		public static final String GROUPID = "groupid";
		public static final String GROUPTYPE = "grouptype";
		public static final String GROUPNAME = "groupname" ;
		
		/**
		 * Holds only an id, a name and a type for each friend grouping; GROUPID is the only NOT
		 * NULL column besides _id.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ GROUPID + " INTEGER NOT NULL,"
					+ GROUPNAME + " TEXT," 
					+ GROUPTYPE + " INTEGER)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 聊天信息
	 */
	public static class TChatMessage {
		public static final String TABLE_NAME = "chatmessage";// table name
		public static final String MESSAGEID = "messageid";// ＩＤ
		public static final String SOURCE_USERID = "source_userid";// 来源用户ID
		public static final String DEST_USERID = "dest_userid";// 目标用户ID
		public static final String SRC_TYPE = "srctype";
		public static final String DEST_TYPE = "desttype";
		public static final String MESSAGETYPE = "messagetype";
		public static final String CONTENT = "content";
		public static final String FILESIZE = "filesize";
		public static final String TIMELEN = "timelen";
		public static final String STATUS = "status";
		public static final String ISREAD = "isread";
		public static final String CREATEDATE = "createdate";
		
		/**
		 * CREATEDATE is declared LONG, which SQLite gives NUMERIC affinity rather than INTEGER;
		 * whole-number timestamps are still stored as integers.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ MESSAGEID + " INTEGER ,"
					+ SOURCE_USERID + " INTEGER," 
					+ DEST_USERID + " INTEGER," 
					+ SRC_TYPE + " INTEGER," 
					+ DEST_TYPE + " INTEGER," 
					+ MESSAGETYPE + " INTEGER," 
					+ CONTENT + " TEXT,"
					+ FILESIZE + " INTEGER," 
					+ TIMELEN + " INTEGER," 
					+ STATUS + " INTEGER," 
					+ ISREAD + " INTEGER," 
					+ CREATEDATE + " LONG)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 群聊天信息
	 */
	public static class TGroupChatMessage {
		public static final String TABLE_NAME = "groupchatmessage";// table name
		public static final String MESSAGEID = "messageid";// ＩＤ
		public static final String SOURCE_USERID = "source_userid";// 来源用户ID
		public static final String DEST_USERID = "dest_userid";// 目标用户ID
		public static final String MESSAGETYPE = "messagetype";
		public static final String CONTENT = "content";
		public static final String FILESIZE = "filesize";
		public static final String TIMELEN = "timelen";
		public static final String STATUS = "status";
		public static final String ISREAD = "isread";
		public static final String CREATEDATE = "createdate";
		
		/**
		 * Same layout as the one-to-one chat table, but without the source and destination type
		 * columns.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ MESSAGEID + " INTEGER ,"
					+ SOURCE_USERID + " INTEGER," 
					+ DEST_USERID + " INTEGER," 
					+ MESSAGETYPE + " INTEGER," 
					+ CONTENT + " TEXT,"
					+ FILESIZE + " INTEGER," 
					+ TIMELEN + " INTEGER," 
					+ STATUS + " INTEGER," 
					+ ISREAD + " INTEGER," 
					+ CREATEDATE + " LONG)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 用户信息表
	 */
	public static class TUserMsg {
		/**
		 * Column names here are the ones DBMUserMsg writes and reads, one for each PatientInfo
		 * field.
		 */
		public static final String TABLE_NAME = "tusermsg";// table name
		public static final String USERID = "userid";// ＩＤ
		public static final String USERNAME = "username";
		public static final String HEADPORTRAIT = "headportrait";
		public static final String MOBILE = "mobile";
		public static final String IDNUMBER = "idnumber";
		public static final String SOCIALNUM = "socialnum";
		public static final String EMAIL = "email";
		public static final String SEX = "sex";
		public static final String BIRTHDAY = "birthday";
		public static final String PROVINCENO = "provinceno";
		public static final String CITYNO = "cityno";
		public static final String COUNTRYNO = "countryno";
		public static final String ADDRESS = "address";
		public static final String BODYHEIGHT = "bodyheight";
		public static final String BODYWEIGHT = "bodyweight";
		public static final String CREATETIME = "createtime";
		public static final String LOGINTIME = "logintime";
		public static final String SOURCE = "source";
		public static final String DOCTORID = "doctorid";
		public static final String PROVINCEID = "provinceid";
		public static final String CITYID = "cityid";
		public static final String COUNTRYID = "countryid";
		
		/**
		 * USERID is neither unique nor indexed, so one row per user is kept only by
		 * DBMUserMsg.insert checking before it writes.
		 */
		private static void creatTable(SQLiteDatabase db)
		{
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ USERID + " INTEGER ,"
					+ USERNAME + " TEXT," 
					+ HEADPORTRAIT + " TEXT," 
					+ MOBILE + " INTEGER," 
					+ IDNUMBER + " TEXT," 
					+ SOCIALNUM + " TEXT," 
					+ EMAIL + " TEXT," 
					+ SEX + " INTEGER,"
					+ BIRTHDAY + " INTEGER," 
					+ PROVINCENO + " INTEGER," 
					+ CITYNO + " INTEGER," 
					+ COUNTRYNO + " INTEGER," 
					+ ADDRESS + " TEXT," 
					+ BODYHEIGHT + " INTEGER," 
					+ BODYWEIGHT + " INTEGER,"
					+ CREATETIME + " INTEGER,"
					+ LOGINTIME + " INTEGER," 
					+ SOURCE + " TEXT," 
					+ DOCTORID + " INTEGER," 
					+ PROVINCEID + " INTEGER," 
					+ CITYID + " INTEGER," 
					+ COUNTRYID + " INTEGER)";
			db.execSQL(sql);
		}

		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}

	/**
	 * 疾病表
	 */
	public static class TDiseases {
		public static final String TABLE_NAME = "tdiseases";// table name
		public static final String USERID = "userid";// ＩＤ
		public static final String MPNAME = "mpname";
		public static final String MPID = "mpid";
		public static final String DESC = "desc";
		public static final String EXTENDTYPE = "extendtype";
		public static final String MPDESC = "mpdesc";
		public static final String ISSELECT = "isselect";
		
		private static void creatTable(SQLiteDatabase db)
		{
			// Creates the _id, userid, mpname, mpid, desc, extendtype and mpdesc columns; code
			// writing to this table must use only these.
			String sql = "CREATE TABLE IF NOT EXISTS" + " " + TABLE_NAME
					+ "(" + ID + " INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT,"
					+ USERID + " INTEGER ,"
					+ MPNAME + " TEXT," 
					+ MPID + " INTEGER," 
					+ DESC + " TEXT," 
					+ EXTENDTYPE + " INTEGER," 
					+ MPDESC + " TEXT)";
			db.execSQL(sql);
		}

		/**
		 * Like the other tables, dropped on every upgrade and recreated empty by onCreate.
		 */
		private static void upgradeTable(SQLiteDatabase db)
		{
			db.execSQL("DROP TABLE IF EXISTS" + " " + TABLE_NAME);
		}
	}
}
