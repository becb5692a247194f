/*
 * Runs a chat screen with one user or one group, covering text, hold-to-record voice, images and
 * video. onCreate registers the screen with the ChatManager singleton as the open conversation and
 * message listener, then loads the newest page of stored history; onDestroy undoes both. Every
 * message lives in msgs, oldest first, which ChatAdapter renders and onItemClick indexes by
 * position. Outgoing messages flow through send, sendMsg and chatManager.sendChatMessage, with
 * status values driving the row icons. Incoming ones arrive through onReceivedChatMsg, and
 * loadHistory prepends older pages when the list is scrolled to the top.
 */
package com.obtenex.patient.chat;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.db.IChatManager;
import com.obtenex.patient.R;
import com.obtenex.patient.activity.BaseTitleActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.ChatMessage;
import com.obtenex.patient.db.DBMGroupChatMessage;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.fileloader.IUUFileLoader;
import com.obtenex.patient.imagemanager.AudioFileManager;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.util.PathUtil;
import com.obtenex.patient.view.ViewPagerActivity;
import com.obtenex.patient.web.util.FileSelector;
import com.obtenex.patient.web.util.Web;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 与一个用户聊天: 文字、语音、图片和视频
 */
public class ChatActivity extends BaseTitleActivity implements View.OnClickListener,
		IChatManager.OnReceivedChatMsgListener, AdapterView.OnItemClickListener {
	/**
	 * Number of rows asked for per history query; a group page shorter than this is taken as the
	 * last page.
	 */
	private static final int PAGE_SIZE = 20;

	private IChatManager chatManager;
	/**
	 * The peer user id for a single chat, or the group id when chatType is 1, which is how
	 * loadHistory's group branch uses it.
	 */
	private int userId;
	/**
	 * The value 1 sends loadHistory to the group message table, and the value is also copied into
	 * every outgoing message.
	 */
	private int chatType;
	/**
	 * Ordered oldest first, so a list position, an adapter index and an onItemClick position all
	 * refer to the same entry.
	 */
	private List<ChatMessage> msgs = new ArrayList<ChatMessage>();
	// 下一页历史的起点, -1表示没有更多
	private int maxId = Integer.MAX_VALUE;
	private ChatAdapter adapter;
	private ListView lvChatContent;
	private EditText etChatMessage;
	private Button btChatMode, btVoice, btChatMenu;
	private View menu, voiceHint;
	/**
	 * The path returned by FileSelector.startPhotoCapture, kept until the capture result arrives,
	 * because that result case reads this field instead of the Intent.
	 */
	private String photoPath;
	/**
	 * Non-null only between a successful start and stopRecord; stopRecord uses null to skip a
	 * release when recording never began.
	 */
	private MediaRecorder recorder;
	private String voicePath;
	private long voiceStart;
	/**
	 * One player is reused for all clips; play releases the previous one, and onDestroy releases
	 * the last.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		Bundle b = getIntent().getExtras();
		// The extras must be present. The chatType key wins, and userType fills in only when it is
		// absent; for example, extras with userType 0 and no chatType give chatType 0.
		userId = b.getInt("userId");
		// DoctorDetailsActivity传userType, InformationActivity传chatType
		chatType = b.getInt("chatType", b.getInt("userType"));
		String userName = b.getString("userName");
		chatManager = ChatManager.getInstance();
		// Marks this conversation as the open one in the shared manager; onDestroy resets it with
		// id -1.
		chatManager.setId(userId, chatType, userName);
		chatManager.setOnReceivedChatMsgListener(this);

		((TextView) findViewById(R.id.title_name)).setText(userName);
		findViewById(R.id.title_img).setOnClickListener(this);
		findViewById(R.id.left_tv).setOnClickListener(this);
		lvChatContent = (ListView) findViewById(R.id.lvChatContent);
		etChatMessage = (EditText) findViewById(R.id.etChatMessage);
		btChatMode = (Button) findViewById(R.id.btChatMode);
		btVoice = (Button) findViewById(R.id.btVoice);
		btChatMenu = (Button) findViewById(R.id.btChatMenu);
		menu = findViewById(R.id.layout_chat_menu_controller);
		voiceHint = findViewById(R.id.layout_popup_voice);
		btChatMode.setOnClickListener(this);
		btChatMenu.setOnClickListener(this);
		etChatMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				btChatMenu.setText(s.length() > 0 ? "发送" : "+");
			}
		});
		btVoice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopRecord();
				}
				// Returning true consumes the down event, so the button keeps receiving the later
				// up or cancel that ends the recording.
				return true;
			}
		});
		GridView gvExMenu = (GridView) findViewById(R.id.gvExMenu);
		gvExMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "拍照", "相册", "录像", "视频" }));
		gvExMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menu.setVisibility(View.GONE);
				switch (position) {
				case 0:
					// Only the camera case keeps a path, because onActivityResult reads photoPath
					// for this request code.
					photoPath = FileSelector.startPhotoCapture(ChatActivity.this);
					break;
				case 1:
					FileSelector.selectPhoto(ChatActivity.this);
					break;
				case 2:
					FileSelector.startVideoCapture(ChatActivity.this);
					break;
				case 3:
					FileSelector.selectVideo(ChatActivity.this);
					break;
				}
			}
		});

		adapter = new ChatAdapter();
		lvChatContent.setAdapter(adapter);
		lvChatContent.setOnItemClickListener(this);
		lvChatContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到顶部时加载更早的消息
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && maxId != -1) {
					// Selecting the count of newly prepended rows keeps the old top message in
					// place: after 20 rows are added, the former first message is at index 20.
					lvChatContent.setSelection(loadHistory());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		loadHistory();
		lvChatContent.setSelection(msgs.size() - 1);
	}

	// 从本地库取一页更早的消息放到前面, 返回取到的条数
	private int loadHistory() {
		List<ChatMessage> page = new ArrayList<ChatMessage>();
		if (chatType == 1) {
			// 群聊的消息在群消息表, userId是群号
			DatabaseManager.queryInterface(DBMGroupChatMessage.class, IDatabaseManager.IDType.ID_GROUPCHATMESSAGE_DBM)
					.queryMessageById(userId, maxId, Web.getgUserID(), 0, PAGE_SIZE, page);
			// Sets the next cursor. A full page of 20 keeps the id of its last row. A short page,
			// such as 7 rows, or an empty one sets -1, which stops further scroll loading. The
			// size check runs first, so an empty page never reaches get.
			maxId = page.size() < PAGE_SIZE ? -1 : page.get(page.size() - 1).getId();
		} else {
			// For a single chat, the manager fills page and returns the next cursor itself.
			maxId = chatManager.getChatMessageList(Web.getgUserID(), userId, maxId, PAGE_SIZE, page);
		}
		// Reversed to oldest first, then inserted ahead of everything already shown, because this
		// page is older than all of it.
		Collections.reverse(page);
		msgs.addAll(0, page);
		adapter.notifyDataSetChanged();
		return page.size();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.btChatMode:
			// Voice mode hides the text box and shows the hold-to-talk button; the same visibility
			// tells btChatMenu whether typed text counts.
			boolean toVoice = etChatMessage.getVisibility() == View.VISIBLE;
			etChatMessage.setVisibility(toVoice ? View.GONE : View.VISIBLE);
			btVoice.setVisibility(toVoice ? View.VISIBLE : View.GONE);
			btChatMode.setText(toVoice ? "键盘" : "语音");
			break;
		case R.id.btChatMenu:
			String text = etChatMessage.getText().toString();
			// Blank input such as three spaces opens the menu instead; the text sent is the
			// untrimmed string, and the box is cleared before sending.
			if (etChatMessage.getVisibility() == View.VISIBLE && text.trim().length() > 0) {
				etChatMessage.setText("");
				send(0, text, 0, 0);
			} else {
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
			break;
		}
	}

	// msgtype: 0文字 1图片 2语音 3视频; 媒体消息的content是本地文件路径
	private void send(int msgtype, String content, int fileSize, int timeLen) {
		// Direction 10 is what ChatAdapter and onItemClick read as an own message, and isread is
		// set to 1 for it.
		ChatMessage msg = new ChatMessage();
		msg.setSourceUid(Web.getgUserID());
		msg.setSrctype(Common.HUANGZHE);
		msg.setDestUid(userId);
		msg.setDestType(Common.YISHENG);
		msg.setChatType(chatType);
		msg.setMsgtype(msgtype);
		msg.setContent(content);
		msg.setFileSize(fileSize);
		msg.setTimeLen(timeLen);
		msg.setIsread(1);
		msg.setDirecTion(10);
		msgs.add(msg);
		sendMsg(msg, false);
		lvChatContent.setSelection(msgs.size() - 1);
	}

	private void sendMsg(final ChatMessage msg, boolean isReSend) {
		// In ChatAdapter, status 3 shows the progress view and status 2 shows the warning icon,
		// and status 2 also makes the row resend on tap. The time is reset here, so a resent
		// message gets a new timestamp.
		msg.setStatus(3);
		msg.setCreateDate(System.currentTimeMillis());
		adapter.notifyDataSetChanged();
		chatManager.sendChatMessage(msg, isReSend, new IChatManager.OnSendChatMessageListener() {
			@Override
			public void onSendChatMessage(boolean success, ChatMessage chatMsg) {
				// 失败时回传null, 用自己持有的消息记下失败
				if (!success) {
					msg.setStatus(2);
					chatManager.saveChatMsg(msg);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onReceivedChatMsg(ChatMessage chatMsg) {
		msgs.add(chatMsg);
		adapter.notifyDataSetChanged();
		lvChatContent.setSelection(msgs.size() - 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes msgs directly, because the list has no header rows and getItemId
		// returns the position.
		ChatMessage m = msgs.get(position);
		// Resend is checked first, so a failed own image or voice message resends on tap instead
		// of opening.
		if (m.getDirecTion() == 10 && m.getStatus() == 2) {
			sendMsg(m, true);
		} else if (m.getMsgtype() == 1) {
			Intent intent = new Intent(this, ViewPagerActivity.class);
			intent.putExtra(ViewPagerActivity.KEY_DATA, new String[] { m.getContent() });
			startActivity(intent);
		} else if (m.getMsgtype() == 2) {
			playVoice(m.getContent());
		} else if (m.getMsgtype() == 3) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(isUrl(m.getContent()) ? Uri.parse(m.getContent()) : Uri.fromFile(new File(m.getContent())),
					"video/*");
			startActivity(intent);
		}
	}

	private static boolean isUrl(String s) {
		// Any content starting with "http" counts, so both http and https addresses match;
		// everything else is treated as a local path.
		return s.startsWith("http");
	}

	private void startRecord() {
		new File(PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD).mkdirs();
		voicePath = PathUtil.FRIENDS_PICTURE_PATH_IN_SDCARD + "VOICE_" + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(voicePath);
		// If prepare throws IOException, the recorder is released and nulled, so the stopRecord
		// that follows on finger up returns at once.
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		voiceStart = System.currentTimeMillis();
		voiceHint.setVisibility(View.VISIBLE);
	}

	private void stopRecord() {
		if (recorder == null) {
			return;
		}
		voiceHint.setVisibility(View.GONE);
		// stop throws a RuntimeException when nothing was recorded; it is caught so that release
		// and the length check still run.
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就松开时没有录到数据
		}
		recorder.release();
		recorder = null;
		// Counted in whole seconds, truncated: 1900 ms gives 1 and is sent, while 900 ms gives 0
		// and the file is deleted.
		int timeLen = (int) ((System.currentTimeMillis() - voiceStart) / 1000);
		if (timeLen < 1) {
			new File(voicePath).delete();
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		send(2, voicePath, (int) new File(voicePath).length(), timeLen);
	}

	private void playVoice(String content) {
		if (!isUrl(content)) {
			play(content);
			return;
		}
		AudioFileManager.getInterface().download(content, PathUtil.FRIENDS_PICTURE_PATH_IN_DOWNLOAD,
				new IUUFileLoader.OnFileDownLoaderListener() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public boolean onLoadSD(String localSavePath) {
						return false;
					}

					@Override
					public void onFailure(Exception e) {
						Toast.makeText(ChatActivity.this, "语音下载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onDownloadSuccess(String localSavePath) {
						play(localSavePath);
					}
				});
	}

	private void play(String path) {
		// Releasing the previous player stops any clip still playing, so only one plays at a time.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException e) {
			Toast.makeText(this, "无法播放语音", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case FileSelector.REQUEST_CODE_TAKEPHOTO:
			// Camera results use the saved photoPath, because this case ignores data.
			sendFile(1, photoPath);
			break;
		case FileSelector.REQUEST_CODE_GALLERY:
			sendFile(1, getPath(data));
			break;
		case FileSelector.REQUEST_CODE_MAKEVIDEO:
		case FileSelector.REQUEST_CODE_SELECTVIDEO:
			sendFile(3, getPath(data));
			break;
		}
	}

	private void sendFile(int msgtype, String path) {
		// A null or missing file shows a toast; otherwise the file size is sent as an int, with
		// timeLen 0.
		if (path == null || !new File(path).exists()) {
			Toast.makeText(this, "找不到文件", Toast.LENGTH_SHORT).show();
			return;
		}
		send(msgtype, path, (int) new File(path).length(), 0);
	}

	// 选取结果的Uri转成文件路径
	private String getPath(Intent data) {
		// A file Uri gives its path directly. Other Uris, such as content ones, are resolved
		// through the DATA column, and the result is null when the cursor is null or empty.
		Uri uri = data == null ? null : data.getData();
		if (uri == null || "file".equals(uri.getScheme())) {
			return uri == null ? null : uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes onCreate's registration, so incoming messages and the open-conversation id no
		// longer point at this finished screen.
		chatManager.setOnReceivedChatMsgListener(null);
		chatManager.setId(-1, chatType, null);
		if (player != null) {
			player.release();
		}
	}

	class ChatAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return msgs.size();
		}

		@Override
		public Object getItem(int position) {
			return msgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, own and other, so a recycled row is never reused for the other side's
			// layout.
			return 2;
		}

		// 0对方的消息, 1自己的消息
		@Override
		public int getItemViewType(int position) {
			return msgs.get(position).getDirecTion() == 10 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage m = msgs.get(position);
			boolean mine = getItemViewType(position) == 1;
			ViewHolder h;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(mine ? R.layout.item_chat_right : R.layout.item_chat_left, null);
				h = new ViewHolder();
				h.tvTag = (TextView) convertView.findViewById(R.id.tvTag);
				h.content = (TextView) convertView.findViewById(mine ? R.id.rightContent : R.id.leftContent);
				h.image = (ImageView) convertView.findViewById(mine ? R.id.ivRightImage : R.id.ivLeftImage);
				if (mine) {
					h.sending = convertView.findViewById(R.id.pbRightUpload);
					h.warning = convertView.findViewById(R.id.ivRightWarning);
					// The own avatar is set once, at inflation, because every right-hand row shows
					// the same user's head portrait.
					YLApplication.imageLoader.displayImage(Web.getHeadPortrait(),
							(ImageView) convertView.findViewById(R.id.hvRightHead), YLApplication.options);
				}
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			h.tvTag.setText(DateUtil.showDate("MM-dd HH:mm", m.getCreateDate()));
			switch (m.getMsgtype()) {
			case 0:
				h.content.setText(m.getContent());
				break;
			case 1:
				h.content.setText("[图片]");
				break;
			case 2:
				h.content.setText("[语音] " + m.getTimeLen() + "″");
				break;
			case 3:
				h.content.setText("[视频] 点击播放");
				break;
			}
			// 图片用缩略图, 还在发送的用本地文件
			String thumb = m.getMsgtype() == 1 || m.getMsgtype() == 3 ? m.getThumb() : null;
			if (thumb == null && m.getMsgtype() == 1) {
				thumb = isUrl(m.getContent()) ? m.getContent() : "file://" + m.getContent();
			}
			h.image.setVisibility(thumb == null ? View.GONE : View.VISIBLE);
			if (thumb != null) {
				YLApplication.imageLoader.displayImage(thumb, h.image, YLApplication.options);
			}
			if (mine) {
				// Only own rows have these views; they follow status 3 and status 2 as set by
				// sendMsg.
				h.sending.setVisibility(m.getStatus() == 3 ? View.VISIBLE : View.GONE);
				h.warning.setVisibility(m.getStatus() == 2 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView tvTag, content;
		ImageView image;
		View sending, warning;
	}
}
