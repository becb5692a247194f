/*
 * Keeps one process-wide manager that opens a writable SQLite database through DatabaseHelper for
 * a given uuid and wraps it in seven table accessors, one per IDType. Callers reach an accessor
 * through queryInterface, which builds the manager on first use and then lets getInterface pick
 * the accessor by IDType and check it against the requested class. Calling init with a different
 * uuid replaces the manager, helper and database references, while accessors fetched earlier stay
 * the old objects.
 */
package com.obtenex.patient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.web.util.Web;

/**
 * 数据库统一管理类 (接口)
 *
 */
public class DatabaseManager implements IDatabaseManager{

	private static DatabaseManager manager;
	/**
	 * The uuid the current manager was built for; init compares each incoming uuid with it to
	 * decide whether to rebuild.
	 */
	private static String uuid;

	private static DatabaseHelper helper;

	private static SQLiteDatabase db;

	private DatabaseManager(Context context){
		System.out.println("---------创建manager");
		// The helper reads the static uuid, not a parameter, so init sets uuid just before each
		// construction.
		helper = new DatabaseHelper(context, uuid);

		db = helper.getWritableDatabase();
		// Every accessor receives this same writable handle, so all of them work on one database.
		initSubInterface(db);
	}

	private void initSubInterface(SQLiteDatabase db){
		chatmessage = new DBMChatMessage(db);
		groupChatMessage = new DBMGroupChatMessage(db);
		dbmlastmessage = new DBMLastMessage(db);
		idbmfriends = new DBMFriends(db);
		idbmgroupfriends = new DBMGroupFriends(db);
		dbmusermsg = new DBMUserMsg(db);
		idbdiseasesmsg = new DBDiseasesMsg(db);
	}

	public static void deleteDatabase(Context mcontext,String name){
		if(helper != null){
			// Does nothing before the first manager exists, because only the constructor sets
			// helper.
			helper.deleteDatabase(mcontext,name);
		}
	}

	/** 首次调用时创建管理对象，uuid变化时重新创建 */
	public static void init(Context context,String uuid){
		System.out.println("-------------:"+uuid);
		if(manager == null){
			System.out.println("------manager  new1");
			DatabaseManager.uuid = uuid;
			manager = new DatabaseManager(context);
		}else{
			System.out.println("-----manager!=null 创建DatabaseManager对象");
		}
		// On the first call this is false, since uuid was just set to the same value; a later call
		// with "42" after "7" builds a fresh manager for "42".
		if(!DatabaseManager.uuid.equals(uuid)){
			System.out.println("另一个uuid登录，需要创建DatabaseManager对象");
			DatabaseManager.uuid = uuid;
			System.out.println("------manager  new3");
			manager = new DatabaseManager(context);
		}

	}

	public static synchronized <T> T queryInterface(Class<T> clazz,IDType interfaceId){
		if(manager == null){
			System.out.println("------manager  new2");
			// The fallback turns the global user id into a string, so a query made before any
			// explicit init still builds a manager keyed by that id.
			init(YLApplication.getContext(), Web.getgUserID()+"");
		}
		return manager.getInterface(clazz,interfaceId);
	}

	private IDBMChatMessage chatmessage;
	private IDBMGroupChatMessage groupChatMessage;
	private IDBMLastMessage dbmlastmessage;
	private IDBMFriends idbmfriends;
	private IDBMGroupFriends idbmgroupfriends;
	private IDBMUserMsg dbmusermsg;
	private IDBDiseasesMsg idbdiseasesmsg;

	private <T> T getInterface(Class<T> clazz,IDType interfaceId){

		if(clazz == null){
			return null;
		}
		Object obj = null;
		// Returns null when clazz is null, when the id has no case, or when the stored accessor is
		// not an instance of clazz. For example, ID_FRIENDS_DBM with IDBMChatMessage.class yields
		// null. isInstance is also false for a null field, so the cast below sees only a matching
		// object or null.
		switch(interfaceId){
		case ID_CHATMESSAGE_DBM:
			if(clazz.isInstance(chatmessage)){
				obj = chatmessage;
			}
			break;
		case ID_GROUPCHATMESSAGE_DBM:
			if(clazz.isInstance(groupChatMessage)){
				obj = groupChatMessage;
			}
			break;
		case ID_LASTMESSAGE_DBM:
			if(clazz.isInstance(dbmlastmessage)){
				obj = dbmlastmessage;
			}
			break;
		case ID_FRIENDS_DBM:
			if(clazz.isInstance(idbmfriends)){
				obj = idbmfriends;
			}
			break;
		case ID_GROUP_DBM:
			if(clazz.isInstance(idbmgroupfriends)){
				obj = idbmgroupfriends;
			}
			break;
		case ID_USER_MSG:
			if(clazz.isInstance(dbmusermsg)){
				obj = dbmusermsg;
			}
			break;
		case ID_DISEASES_MSG:
			if(clazz.isInstance(idbdiseasesmsg)){
				obj = idbdiseasesmsg;
			}
			break;
		default:
			break;
		}
		return (T) obj;
	}
}
