/*
 * Declares what DatabaseManager offers: an IDType key for each table accessor, and one nested
 * interface per accessor for single chats, group chats, last-message sessions, friends, friend
 * groups, patient records and diseases. Each nested interface carries its own ID constant, so a
 * caller can pass X.class together with X.ID to DatabaseManager.queryInterface. Several query
 * methods fill a list the caller supplies instead of returning a new one.
 */
package com.obtenex.patient.db;

import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.bean.Sessions;

import java.util.List;

public interface IDatabaseManager {

	/**
	 * Each constant matches one case in DatabaseManager.getInterface; a constant with no case
	 * there makes queryInterface return null.
	 */
	enum IDType {
		ID_CHATMESSAGE_DBM, //单聊数据库
		ID_GROUPCHATMESSAGE_DBM, //群聊数据库
		ID_LASTMESSAGE_DBM,//最后一次记录数据库
		ID_FRIENDS_DBM,// 好友
		ID_GROUP_DBM,//群组
		ID_USER_MSG,//病历
		ID_DISEASES_MSG //疾病
	}

	/**
	 * 单聊数据库
	 */
	public static interface IDBMChatMessage{
		/**
		 * The class and the ID must name the same accessor when passed to queryInterface, or the
		 * result is null; the same holds for each ID below.
		 */
		final static IDType ID = IDType.ID_CHATMESSAGE_DBM;
		public int inser(ChatMessage msg);//插入消息
		public boolean isExist(ChatMessage chatmessage);//判断是否存在数据库
		/**
		 * Overloads the ChatMessage version, and a plain numeric argument selects this one.
		 */
		public boolean isExist(long id);//判断是否存在数据库
		public int  getUnreadMsgCount(int sessionId);
		public int getLastId(String tableName);
		/**
		 * The caller passes in the list that receives the results.
		 */
		public void queryOnSendingAll(List<ChatMessage> list);
		public void update(ChatMessage msg);//更新
		public void delete(int sessionId);
		public void deleteAll();
		public int queryPersonal(int myid, int friendid,int maxMsgId,int size, List<ChatMessage> list);
		public void queryMessageById(int myid, int friendid, int maxMsgId, int size, List<ChatMessage> list);
		
		public void updateMessageStatue();
	}

	/**
	 * 群聊数据库
	 */
	public static interface IDBMGroupChatMessage{
		final static IDType ID = IDType.ID_GROUPCHATMESSAGE_DBM;
		public int inser(ChatMessage msg);//插入消息
		public boolean isExist(ChatMessage chatmessage);//判断是否存在数据库
		public int  getUnreadMsgCount(int groupId);
		/**
		 * Takes the group id as a String, while getUnreadMsgCount takes it as an int, so callers
		 * must convert between the two.
		 */
		public int getLastId(String groupId);
		public void update(ChatMessage msg);//更新
		public void queryMessageById(int destID, int msgKey, int fromUID,int page,int rows, List<ChatMessage> list); 
	
		public void deleteChatRecord(int grid);
		
	}

	/**
	 * 最后一次记录数据库
	 */
	public static interface IDBMLastMessage{
		final static IDType ID = IDType.ID_LASTMESSAGE_DBM;
		public int inser(Sessions ss);
		public void insertList(List<Sessions> list);//插入多条
		public void queryAll(List<Sessions> list);
		/**
		 * Overloaded with delete(Sessions), so a session can be removed either by friend id or by
		 * the session object.
		 */
		public void delete(int friendId);
		public void delete(Sessions ss);

		public Sessions queryMsgId(int msgId);
	}

	/**
	 * 朋友数据库
	 */
	public static interface IDBMFriends{
		final static IDType ID = IDType.ID_FRIENDS_DBM;
		public void insert(FriendInfo info);
		public void insertList(List<FriendInfo> infos);//插入多条
		public void delete(FriendInfo info);
		public void deleteAll();
		public List<FriendInfo> queryAll();//查找所有的

		public FriendInfo queryFriendId(int friendId);
	}

	/**
	 * 分组数据库
	 */
	public static interface IDBMGroupFriends{
		final static IDType ID = IDType.ID_GROUP_DBM;
		public void insert(FriendGroupInfo info);
		public void inserts(List<FriendGroupInfo> infos);
		public List<FriendGroupInfo> queryFriendGroup();//查找所有的
	}

	/**
	 * 用户数据库
	 */
	public static interface IDBMUserMsg{
		final static IDType ID = IDType.ID_USER_MSG;
		public void insert(PatientInfo info);//插入信息
		public void update(PatientInfo info);//更新

		/**
		 * These overloads split on int versus long. An int argument resolves to this one, so
		 * reaching the long version needs a long value.
		 */
		public PatientInfo queryPatientInfo(int userid);
		public PatientInfo queryPatientInfo(long userid);

	}
	
	/**
	 * 病种数据库
	 */
	public static interface IDBDiseasesMsg{
		final static IDType ID = IDType.ID_DISEASES_MSG;
		public void insert(DiseaseInfo info);//插入信息

		/**
		 * There is no int overload, so an int argument widens to long here.
		 */
		public DiseaseInfo queryDiseaseInfo(long userid);

	}
}
