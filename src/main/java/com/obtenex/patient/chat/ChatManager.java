/*
 * Routes one-to-one and group chat messages between the local database, the UI listeners and the
 * SendMsg transport. Incoming messages pass through receiveChatMessage, which stores them in the
 * private or group table, updates the last-message session row and notifies either the open chat
 * or the session list, depending on the target set by setId. Outgoing messages are saved first and
 * recorded as a session. Text is then sent directly, while picture, voice and video files are
 * checked and uploaded by UpLoadTask before their returned URL is sent. Each server receipt stamps
 * status, id and time onto the message, saves it again and calls the current send listener.
 */
package com.obtenex.patient.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.rensabex.ndk.OnResponseListener;
import com.obtenex.db.IChatManager;
import com.obtenex.db.SendMsg;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.bean.TaskInfo;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.imagemanager.AudioFileManager;
import com.obtenex.patient.imagemanager.IAudioFileManager;
import com.obtenex.patient.imagemanager.IImageFileManager;
import com.obtenex.patient.imagemanager.IVideoFileManager;
import com.obtenex.patient.imagemanager.ImageFileManager;
import com.obtenex.patient.imagemanager.VideoFileManager;
import com.obtenex.patient.simple.SimpleOnFileUploaderListener;
import com.obtenex.patient.util.BitmapUtil;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.FileOperation;
import com.obtenex.patient.util.PathUtil;
import com.obtenex.patient.web.util.Web;

import java.io.File;
import java.util.List;
import java.util.Random;

//聊天功能业务逻辑具体实现类
public class ChatManager implements IChatManager {

	//日志标签
	private static final String TAG = "ChatManager";

	//当前聊天用户Id
	private int destId = -1;

	//当前聊天类型
	private int chatType;

	//当前聊天目标名字
	private String destName;

	/**
	 * Single shared instance, created lazily by getInstance and never replaced, so setId and every
	 * listener setter act on one global chat state.
	 */
	private static IChatManager instance;

	/**
	 * Receives incoming messages that belong to the chat currently open via setId; these arrive
	 * already marked as read.
	 */
	private OnReceivedChatMsgListener onReceivedChatMsgListener;

	private IChatManager.OnGetRemind onGetRemindListener;

	/**
	 * When set, its name, portrait and sex are copied into the session row built by
	 * sendChatMessage, and notifySessionIsF compares sender ids against it.
	 */
	private ChatFriend chatFriend;

	private OnUpdateShareListener updatesharelistener;

	/**
	 * Holds only the listener passed to the most recent sendChatMessage call, so receipts and
	 * upload failures of earlier in-flight sends are reported to that latest listener.
	 */
	private OnSendChatMessageListener onSendChatMessageListener;

	/**
	 * The four database handles are static and are fetched again on every getInstance call, so
	 * each caller of getInstance refreshes them for all users of the singleton.
	 */
	private static IDatabaseManager.IDBMChatMessage chatMsgDBM;

	private static IDatabaseManager.IDBMLastMessage lastmessage;

	private static IDatabaseManager.IDBMFriends friendsDBM;

	private static IDatabaseManager.IDBMGroupChatMessage groupchatmessage;

	private OnSetSessionRefreshListener onSessionRefreshListener;

	// 发送序号：每次发送加一，回执凭它回到自己的发送者
	private int count = 0;

	/**
	 * Shared transport used by every send path; each call passes a response listener that runs
	 * when the server answers.
	 */
	private SendMsg sendMsg = SendMsg.getInstance();

	private ChatManager() {

	}

	/**
	 * Synchronized so that two threads cannot both see a null instance and create two managers.
	 */
	public static synchronized IChatManager getInstance() {

		if (null == instance)
			instance = new ChatManager();
		chatMsgDBM = DatabaseManager.queryInterface(
				IDatabaseManager.IDBMChatMessage.class, IDatabaseManager.IDBMChatMessage.ID);

		friendsDBM = DatabaseManager.queryInterface(
				IDatabaseManager.IDBMFriends.class, IDatabaseManager.IDBMFriends.ID);
		groupchatmessage = DatabaseManager
				.queryInterface(IDatabaseManager.IDBMGroupChatMessage.class,
						IDatabaseManager.IDBMGroupChatMessage.ID);
		lastmessage = DatabaseManager.queryInterface(
				IDatabaseManager.IDBMLastMessage.class, IDatabaseManager.IDBMLastMessage.ID);
		return instance;
	}

	/**
	 * Until this is first called destId is -1, so incoming messages only count as the open chat if
	 * a source or destination id is also -1.
	 */
	@Override
	public void setId(int destid, int type, String destName) {
		this.chatType = type;
		this.destId = destid;
		this.destName = destName;

	}

	@Override
	public void receiveChatMessage(ChatMessage msg) {
		System.out.println("-------jinlaile");
		// Echoes of the user's own messages are dropped before any notification or storage.
		if (msg.getSourceUid() == Web.getgUserID())
			return;

		if (null == chatMsgDBM)
			return;
		if (null == msg.getContent())
			return;
		if (Common.isSound) {
			NotificationManager notificationManager = (NotificationManager) YLApplication
					.getContext().getSystemService(
							android.content.Context.NOTIFICATION_SERVICE);
			Notification nt = new Notification();
			nt.defaults |= Notification.DEFAULT_SOUND;
			nt.defaults |= Notification.DEFAULT_VIBRATE;

			// 每次使用不同的id，使每条通知都能提示
			int soundId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
			notificationManager.notify(soundId, nt);

		}
		// Types 1 and 3 (picture and video) get a thumbnail URL derived from the content.
		if (msg.getMsgtype() == 1 || msg.getMsgtype() == 3) {
			String thumb = FileOperation.getThumbUrl(msg.getContent());
			msg.setThumb(thumb);
		}
		// Every stored incoming message gets direction 11, which outgoing messages never receive
		// here.
		msg.setDirecTion(11);
		Sessions ss = new Sessions();
		ss.setUserId(msg.getSourceUid());
		ss.setUerType(msg.getSrctype());
		ss.setMsgId(msg.getMessageID());
		ss.setMsgType(msg.getMsgtype());
		ss.setContent(msg.getContent());
		ss.setCreateTime(msg.getCreateDate());
		ss.setSessiontype(msg.getChatType());
		// When no friend row exists, the session keeps no name, portrait or sex, and only the ids
		// and content are saved.
		FriendInfo friend = friendsDBM.queryFriendId(msg
				.getSourceUid());
		if (null != friend) {
			ss.setUserName(friend.getUserName());
			ss.setHeadPortrait(friend.getHeadportrait());
			ss.setSex(friend.getSex());
		}
		// A message belongs to the open chat if it comes from destId, or if it is addressed to
		// destId with a matching type. For example, with destId 42 and chatType 1, a group message
		// whose destUid is 42 and destType is 1 takes this branch and is marked read.
		if (msg.getSourceUid() == destId
				|| (msg.getDestUid() == destId && msg.getDestType() == chatType)) {
			msg.setIsread(1);
			if (msg.getChatType() == 0) {
				ss.setUserId(msg.getSourceUid());
				ss.setGroupid(0);
				long result = chatMsgDBM.inser(msg);
				// An insert result of 88 ends the method here, before the session row is written
				// and before the listener is called.
				if (result == 88)
					return;
				System.out.println("-----jll");
			} else if (msg.getChatType() == 1) {
				ss.setUserId(msg.getSourceUid());
				ss.setGroupid(msg.getDestUid());
				long result = groupchatmessage.inser(msg);
				if (result == 88)
					return;
			}
			// With a chat type other than 0 or 1, no message row is written, but the session row
			// is still saved and the listener is still called.
			lastmessage.inser(ss);
			if (onReceivedChatMsgListener != null) {
				onReceivedChatMsgListener.onReceivedChatMsg(msg);
			}
		} else {
			System.out.println("----------55555");
			// Messages for other chats are stored as read state 2, with no check on the insert
			// result, and only the session list is asked to refresh.
			msg.setIsread(2);
			if (msg.getChatType() == 0) {
				ss.setUserId(msg.getSourceUid());
				ss.setGroupid(0);
				chatMsgDBM.inser(msg);
				
			} else if (msg.getChatType() == 1) {
				ss.setUserId(msg.getSourceUid());
				ss.setGroupid(msg.getDestUid());
				groupchatmessage.inser(msg);
				
				
			}
			lastmessage.inser(ss);
			if (onSessionRefreshListener != null) {
				System.out.println("---------调用");
				onSessionRefreshListener.onSetSessionRefresh();
			}

		}

	}

	/**
	 * Marks the message read (1) only when it comes from chatFriend, and otherwise unread (0) with
	 * a session-list refresh. It always inserts into the private message table, whatever the chat
	 * type.
	 */
	private void notifySessionIsF(Sessions ss, ChatMessage msg) {

		if (null != chatFriend) {
			if (msg.getSourceUid() == chatFriend.getUserId()) {
				msg.setIsread(1);
				if (onReceivedChatMsgListener != null) {
					onReceivedChatMsgListener.onReceivedChatMsg(msg);
				}
			} else {
				msg.setIsread(0);
				if (onSessionRefreshListener != null) {
					onSessionRefreshListener.onSetSessionRefresh();
				}
			}
		} else {
			msg.setIsread(0);
			if (onSessionRefreshListener != null) {
				onSessionRefreshListener.onSetSessionRefresh();
			}
		}
		chatMsgDBM.inser(msg);

	}

	@Override
	public void setOnReceivedChatMsgListener(OnReceivedChatMsgListener listener) {
		onReceivedChatMsgListener = listener;
	}

	@Override
	public void setOnUpdateShareListener(OnUpdateShareListener listener) {
		updatesharelistener = listener;
	}

	/**
	 * Returns 0 without touching msgList when the private message table is unavailable; otherwise
	 * the query fills msgList and its result is returned.
	 */
	@Override
	public int getChatMessageList(int myid, int friendid, int maxMsgId,
			int size, List<ChatMessage> msgList) {
		if (chatMsgDBM == null) {
			return 0;
		}
		return chatMsgDBM.queryPersonal(myid, friendid, maxMsgId, size, msgList);
	}

	@Override
	public void sendChatMessage(final ChatMessage msg, boolean isReSend,
			OnSendChatMessageListener listener) {

		if (!isReSend) {
			// Saving before the send creates the local row that the later receipt updates by its
			// id. A resend skips this step because the row already exists.
			saveChatMsg(msg);
		}

		// The session row starts with destUid as its user. For private chats that is then replaced
		// by destId, while for group chats destId becomes the group id and destUid stays as the
		// user.
		Sessions ss = new Sessions();
		ss.setUserId(msg.getDestUid());
		ss.setUerType(msg.getDestType());
		ss.setMsgId(msg.getMessageID());
		ss.setMsgType(msg.getMsgtype());
		ss.setContent(msg.getContent());
		// Uses the local clock, since the server time is not known until the receipt arrives.
		ss.setCreateTime(System.currentTimeMillis());
		ss.setSessiontype(chatType);
		if (chatType == 0) {
			ss.setUserId(destId);
		} else if (chatType == 1) {
			ss.setGroupid(destId);

		}
		System.out.println("----------" + msg.getDestType());
		if (null != chatFriend) {
			ss.setUserName(chatFriend.getUserName());
			ss.setHeadPortrait(chatFriend.getHeadPortrait());
			ss.setSex(chatFriend.getSex());
		}

		lastmessage.inser(ss);

		// Set after the session is saved but before any send starts, so every callback of this
		// send sees the new listener.
		this.onSendChatMessageListener = listener;

		// A message type outside 0 to 3 is saved and recorded as a session, but nothing is sent
		// and the listener is never called.
		switch (msg.getMsgtype()) {
		case 0: {
			sendNormalMsg(msg);
			break;
		}
		case 1:// 1表示图片消息
		case 2:// 2表示语音消息
		case 3:// 3表示视频消息

			// Media paths need external storage, so without it the send fails at once and no
			// upload task starts.
			if (!FileOperation.hasSDcard()) {
				onSendChatMessageListener.onSendChatMessage(false, null);
			} else {
				new UpLoadTask().execute(msg);
			}
			break;
		}
	}

	private void sendNormalMsg(final ChatMessage msg) {
		System.out.println("----------------发送");
		System.out.println("destId:" + destId + "/" + chatType + "/"
				+ destName + "/" + msg.getDestUid());
		// The length argument is the character count of the content string, and ++count gives each
		// request the next sequence number.
		sendMsg.sendMsg(new OnResponseListener() {

			@Override
			public void onResponse(int confirm, int msgid, int sequence,
					long time) {

				// Confirm 0 means success (status 1); anything else gives status 2. The server
				// time is multiplied by 1000, so 1700000000 becomes 1700000000000 ms. The msgid is
				// copied onto the message as for media sends.
				msg.setStatus(confirm == 0 ? 1 : 2);
				msg.setMessageID(msgid);
				msg.setCreateDate(time * 1000);
				saveAndNotify(confirm == 0, msg);
			}

		}, msg.getDestUid(), Common.YISHENG, chatType, msg.getMsgtype(),
				msg.getContent(), msg.getContent().length(), msg.getFileSize(),
				msg.getTimeLen(), ++count);

	}

	/**
	 * 保存数据库，并回调发送成功监听
	 * 
	 * @param isSendSuc
	 *            发送是否成功
	 * @param msg
	 *            消息
	 */
	private void saveAndNotify(final boolean isSendSuc, final ChatMessage msg) {
		// The listener gets the message only on success, and null on failure. The message is saved
		// again either way, with status 1 or 2. That updates the row saved before sending, because
		// saveChatMsg matches on the local id.
		System.out.println("!!!!!!!!!!!!!"
				+ (isSendSuc ? "发送成功" : "发送失败") + ",msg:" + msg.getContent());
		if (onSendChatMessageListener != null) {
			onSendChatMessageListener.onSendChatMessage(isSendSuc,
					isSendSuc ? msg : null);
		}
		System.out.println(">>>>>>>>>>>>>>saveAndNotify");
		saveChatMsg(msg);
	}

	/**
	 * Returns the row id from an insert, the message's own id after an update, or -1 when msg is
	 * null or the needed table is unavailable.
	 */
	@Override
	public long saveChatMsg(ChatMessage msg) {
		System.out.println("jinl");
		long result = -1;
		// 群聊消息存群消息表，群聊记录从那里读
		if (msg != null && msg.getChatType() == 1 && groupchatmessage != null) {
			// Group rows are matched on the whole message, while private rows are matched on the
			// local id alone.
			if (groupchatmessage.isExist(msg)) {
				groupchatmessage.update(msg);
				result = msg.getId();
			} else {
				result = groupchatmessage.inser(msg);
			}
		} else if (msg != null && chatMsgDBM != null) {
			if (chatMsgDBM.isExist(msg.getId())) {
				chatMsgDBM.update(msg);
				System.out.println("jinls");
				result = msg.getId();
			} else {
				System.out.println("jinlx");
				result = chatMsgDBM.inser(msg);
			}
		}
		return result;
	}

	// 异步上传任务
	class UpLoadTask extends AsyncTask<ChatMessage, Integer, Boolean> {
		private ChatMessage msg;

		private IImageFileManager imageFileManager;

		private IVideoFileManager videoFileManager;

		private IAudioFileManager audioFileManager;

		public UpLoadTask() {

			this.imageFileManager = ImageFileManager.getInstance();
			videoFileManager = VideoFileManager.getInterface();
			audioFileManager = AudioFileManager.getInterface();
		}

		@Override
		protected Boolean doInBackground(ChatMessage... params) {

			// Only the first message passed to execute is used; any others are ignored.
			msg = params[0];
			boolean result = false;
			switch (msg.getMsgtype()) {
			case 1:// 1表示图片消息
			case 2:// 2表示语音消息
			case 3:// 3表示视频消息
				result = checkMultiMediaMsg(msg);
				break;
			}
			return result;
		}

		/**
		 * 为图片和视频创建缩略图
		 * 
		 * @param filepath
		 * @param msgType
		 * @return
		 */
		private String createThumbnail(String filepath, byte msgType) {
			Bitmap thrumBmp = null;
			String filename = null;
			String savePath = null;
			if (msgType == 1) {// 对图片创建缩略图
				thrumBmp = BitmapUtil.createImageThumbnail(filepath);
			} else if (msgType == 3) {// 对视频创建缩略图
				thrumBmp = BitmapUtil.getVideoThumbnail(filepath, 200, 200,
						MediaStore.Images.Thumbnails.MICRO_KIND);
			}
			if (thrumBmp == null) {
				Log.e(TAG, "生成图片缩略图失败");
			} else {

				// Names the file from the current time, so a time of 1700000000000 ms gives
				// THUMB_1700000000000.jpg in the friends picture folder.
				filename = "THUMB_" + System.currentTimeMillis() + ".jpg";
				savePath = PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD + filename;
				boolean saveFlag = BitmapUtil
						.saveBitmap2file(thrumBmp, savePath);
				if (!saveFlag) {
					Log.e(TAG, "保存图片缩略图失败");
					savePath = null;
				} else if (!thrumBmp.isRecycled()) {
					thrumBmp.recycle();
				}
			}
			return savePath;
		}

		/**
		 * Uploads the local voice file named by the content. On success the content is replaced
		 * with the server URL before sending, so the receipt saves the remote address.
		 */
		private void sendAudio() {

			audioFileManager.upload(msg.getContent(), new SimpleOnFileUploaderListener() {
				@Override
				public void onUploadSuccess(int flag, String urlStr,
						String urlThumb) {
					// A nonzero flag is treated as a failed upload, even though this is the
					// success callback.
					if (flag != 0) {
						// 上传失败
						onSendChatMessageListener.onSendChatMessage(false,
								null);
					} else if (urlStr == null) {
						Log.e(TAG, "上传失败");
						msg.setStatus(2);// 1表示发送成功,2失败
						onSendChatMessageListener.onSendChatMessage(false,
								null);

					} else {
						msg.setContent(urlStr);
						System.out.println("-----msg.getTimeLen"
								+ msg.getTimeLen());
						sendMsg.sendMsg(new OnResponseListener() {

							@Override
							public void onResponse(int confirm, int msgid,
									int sequence, long time) {

								msg.setStatus(confirm == 0 ? 1 : 2);
								msg.setMessageID(msgid);
								msg.setSequence(sequence);
								msg.setCreateDate(time * 1000);
								saveAndNotify(confirm == 0, msg);

							}
						}, msg.getDestUid(), Common.YISHENG, chatType,
								msg.getMsgtype(), msg.getContent(), msg
										.getContent().length(),
								msg.getFileSize(), msg.getTimeLen(), ++count);

					}

				}

				@Override
				public void onFailure(Exception e) {
					onSendChatMessageListener.onSendChatMessage(false, null);

				}

				@Override
				public void onNoFileError() {
					onSendChatMessageListener.onSendChatMessage(false, null);

				}
			});
		}

		/**
		 * Works like sendAudio, but also stores the server's thumbnail URL on the message before
		 * it is sent.
		 */
		private void sendVideo() {

			videoFileManager.upload(msg.getContent(), new SimpleOnFileUploaderListener() {

				@Override
				public void onUploadSuccess(int flag, String urlStr,
						String urlThumb) {

					if (flag != 0) {
						onSendChatMessageListener.onSendChatMessage(false,
								null);

					} else {

						if (urlStr == null) {
							Log.e(TAG, "上传失败");
							msg.setStatus(2);
							onSendChatMessageListener.onSendChatMessage(false,
									null);

						} else {
							System.out.println("------缩略图路径：" + urlThumb);
							msg.setThumb(urlThumb);
							msg.setContent(urlStr);

							sendMsg.sendMsg(new OnResponseListener() {

								@Override
								public void onResponse(int confirm, int msgid,
										int sequence, long time) {

									msg.setStatus(confirm == 0 ? 1 : 2);
									msg.setMessageID(msgid);
									msg.setSequence(sequence);
									msg.setCreateDate(time * 1000);
									saveAndNotify(
											confirm == 0, msg);

								}
							}, msg.getDestUid(), Common.YISHENG, chatType,
									msg.getMsgtype(), msg.getContent(),
									msg.getContent().length(),
									msg.getFileSize(), msg.getTimeLen(), ++count);
						}

					}

				}

				@Override
				public void onFailure(Exception e) {
					onSendChatMessageListener.onSendChatMessage(false, null);

				}

				@Override
				public void onNoFileError() {
					onSendChatMessageListener.onSendChatMessage(false, null);

				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					System.out.println("上传：" + current + "/" + count);
				}

			});

		}

		/**
		 * The local path is captured before upload, because the content is overwritten with the
		 * remote URL once the upload succeeds.
		 */
		private void sendImage() {

			String content = msg.getContent();

			imageFileManager.upload(content, new SimpleOnFileUploaderListener() {
				@Override
				public void onUploadSuccess(int flag, String urlStr,
						String urlThumb) {

					if (flag != 0) {
						onSendChatMessageListener.onSendChatMessage(false,
								null);
					} else {
						if (urlStr == null) {
							Log.e(TAG, "上传图片失败");
							msg.setStatus(2);// 1表示发送成功,2失败
							onSendChatMessageListener.onSendChatMessage(false,
									null);

						} else {

							// Builds a local thumbnail from the original picture file, not from
							// the uploaded copy.
							String savePath = createThumbnail(content, (byte) 1);// 生成缩略图
							if (savePath != null) {// 保存缩略图
								// Passes the saved thumbnail to moveAndRenameImage with the server
								// thumbnail name, in the same picture folder; if the thumbnail
								// could not be made, the send still goes ahead.
								imageFileManager.moveAndRenameImage(savePath,
										PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD,
										urlThumb);
							}

							msg.setThumb(urlThumb);
							msg.setContent(urlStr);
							System.out.println("destId:" + destId + "/"
									+ chatType + "/" + destName);
							sendMsg.sendMsg(new OnResponseListener() {

								@Override
								public void onResponse(int confirm, int msgid,
										int sequence, long time) {

									msg.setStatus(confirm == 0 ? 1 : 2);
									msg.setMessageID(msgid);
									msg.setSequence(sequence);
									msg.setCreateDate(time * 1000);
									saveAndNotify(
											confirm == 0, msg);

								}
							}, msg.getDestUid(), Common.YISHENG, chatType,
									msg.getMsgtype(), msg.getContent(),
									msg.getContent().length(),
									msg.getFileSize(), msg.getTimeLen(), ++count);
						}
					}

				}

				@Override
				public void onNoFileError() {
					onSendChatMessageListener.onSendChatMessage(false, null);

				}

				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					System.out.println("上传：" + current + "/" + count);
				}

				@Override
				public void onFailure(Exception e) {
					Log.e(TAG, "上传失败onFailure");
					onSendChatMessageListener.onSendChatMessage(false, null);
				}
			});
		}

		// 检查多媒体消息的本地文件是否存在
		private boolean checkMultiMediaMsg(ChatMessage msg) {

			boolean validateResult = false;
			if (msg != null) {
				String path = msg.getContent();
				if (path != null && !path.equals("")) {
					File file = new File(path);
					if (file.exists()) {
						validateResult = true;
					}
				}
			}

			return validateResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A failed file check, or a message with no type from 1 to 3, reports a failure and
			// sends nothing.
			if (result && msg != null) {

				switch (msg.getMsgtype()) {
				case 1:
					sendImage();

					break;
				case 2:
					sendAudio();

					break;
				case 3:
					sendVideo();

					break;
				}
			} else {

				onSendChatMessageListener.onSendChatMessage(false, null);

			}
		}
	}

	@Override
	public void setSessionRefreshListener(OnSetSessionRefreshListener listener) {

		onSessionRefreshListener = listener;

	}

	@Override
	public void setOngetRemindListener(OnGetRemind listener) {
		onGetRemindListener = listener;

	}

	/**
	 * Task reminders are passed to the remind listener as they are, and dropped when no listener
	 * is set.
	 */
	@Override
	public void receiveTask(TaskInfo taskInfo) {
		System.out.println("jinlaileoo22");
		if (onGetRemindListener != null) {

			onGetRemindListener.OngetRemind(taskInfo);
		}

	}

}
