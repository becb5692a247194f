/*
 * Shows the conversation tab: saved sessions from the lastmessage table with unread badges, and
 * below them the user's doctors grouped under their group names, fetched from the server. refresh
 * rebuilds both lists whenever the fragment becomes visible. It reads sessions and unread counts
 * from the local chat databases and pushes the total unread count to MainActivity. Tapping a
 * session opens ChatActivity, tapping a doctor opens InformationActivity, and four header buttons
 * start the add, search and consultation screens.
 */
package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.AddTheDoctorAcitivity;
import com.obtenex.patient.activity.ConsultationInfoActivity;
import com.obtenex.patient.activity.InformationActivity;
import com.obtenex.patient.activity.MainActivity;
import com.obtenex.patient.activity.MyConsultationActivity;
import com.obtenex.patient.activity.SearchDoctorActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.FriendGroupInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.db.DBMChatMessage;
import com.obtenex.patient.db.DBMGroupChatMessage;
import com.obtenex.patient.db.DBMLastMessage;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.friendMana.FriendManaUtil;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表，按分组列出的医生，以及添加医生、申请会诊、我的会诊、会诊信息的入口
 */
public class ConsultingFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView listview, attending_listview;
	private TextView wushuju;
	/**
	 * refresh refills this list, and SessionAdapter and onItemClick index into it by row position.
	 */
	private List<Sessions> list = new ArrayList<Sessions>();
	private SessionAdapter adapter;
	/**
	 * Flat mixed list: each FriendGroupInfo is followed by the FriendInfo entries of that group.
	 * The doctor adapter and the click handler branch on the element type.
	 */
	private List<Object> doctors = new ArrayList<Object>();// 分组名与其下的医生
	private ArrayAdapter<Object> doctorAdapter;
	private IDatabaseManager.IDBMLastMessage DBlastMessage;
	private IDatabaseManager.IDBMChatMessage DBchatMessage;
	private IDatabaseManager.IDBMGroupChatMessage DBgroupChatMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.consulting_fragment, null);
		TextView title_name = (TextView) view.findViewById(R.id.title_name);
		title_name.setText("会话");
		listview = (ListView) view.findViewById(R.id.listview);
		wushuju = (TextView) view.findViewById(R.id.wushuju);
		// Each manager is fetched once here and reused by refresh and the adapter, so refresh
		// relies on onCreateView having run first.
		DBlastMessage = DatabaseManager.queryInterface(DBMLastMessage.class,
				IDatabaseManager.IDType.ID_LASTMESSAGE_DBM);
		DBchatMessage = DatabaseManager.queryInterface(DBMChatMessage.class,
				IDatabaseManager.IDType.ID_CHATMESSAGE_DBM);
		DBgroupChatMessage = DatabaseManager.queryInterface(DBMGroupChatMessage.class,
				IDatabaseManager.IDType.ID_GROUPCHATMESSAGE_DBM);
		adapter = new SessionAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		attending_listview = (ListView) view.findViewById(R.id.attending_listview);
		// Resource id 0 is never inflated because getView is overridden. Rows are inflated fresh
		// each time because header and doctor rows use different layouts.
		doctorAdapter = new ArrayAdapter<Object>(getActivity(), 0, doctors) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (getItem(position) instanceof FriendGroupInfo) {
					convertView = View.inflate(getActivity(), R.layout.list_group_item, null);
					((TextView) convertView.findViewById(R.id.group_title))
							.setText(((FriendGroupInfo) getItem(position)).getGroupName());
					return convertView;
				}
				FriendInfo f = (FriendInfo) getItem(position);
				convertView = View.inflate(getActivity(), R.layout.itme_consulting, null);
				YLApplication.imageLoader.displayImage(f.getHeadportrait(),
						(ImageView) convertView.findViewById(R.id.head_portrait), YLApplication.options);
				((TextView) convertView.findViewById(R.id.yis_name)).setText(f.getUserName() + " " + f.getJobTitle());
				((TextView) convertView.findViewById(R.id.yis_goodAtContent)).setText(f.getIntroduce());
				convertView.findViewById(R.id.img_zhuguan).setVisibility(View.GONE);
				return convertView;
			}
		};
		attending_listview.setAdapter(doctorAdapter);
		attending_listview.setOnItemClickListener(this);
		// All four header buttons share onClick, which branches on the view id.
		for (int id : new int[] { R.id.right_tv, R.id.right_tv2, R.id.right_bt, R.id.right_bt2 }) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {// 隐藏着的标签在切换回来时刷新
			refresh();
		}
	}

	// 切换到本页时重新读取会话
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private void refresh() {
		list.clear();
		DBlastMessage.queryAll(list);
		// Sums the unread counts of all sessions for the badge in MainActivity; for example,
		// sessions with 2, 0 and 5 unread give 7.
		int drop = 0;
		for (Sessions ss : list) {
			drop += unread(ss);
		}
		MainActivity.setUnreadCount(drop);
		// The empty-state text shows only when there are no sessions.
		wushuju.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
		final FriendManaUtil util = new FriendManaUtil();
		// The group list is requested first, and the friend list only after that succeeds. doctors
		// is therefore rebuilt only when both calls succeed; otherwise it keeps its earlier
		// contents.
		util.getFriendGroup(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, final Object groups) {
				if (isSuccess) {
					util.getAllFriendByGroup(Web.getgUserID(), 2, 0, new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode, Object friends) {
							if (isSuccess) {
								doctors.clear();
								// Example: groups A (id 1) and B (id 2), with friends x and z in
								// group 1 and y in group 2, give [A, x, z, B, y]. A friend whose
								// group id is not in the group list is not shown, and a group
								// without friends still shows its header.
								for (FriendGroupInfo g : (List<FriendGroupInfo>) groups) {
									doctors.add(g);
									for (FriendInfo f : (List<FriendInfo>) friends) {
										if (f.getGroupId() == g.getGroupId()) {
											doctors.add(f);
										}
									}
								}
								doctorAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
		});
	}

	// 会话的未读数：群会话按群号数群消息，其余按对方数单聊消息
	private int unread(Sessions ss) {
		// This runs a count query on every call, and getView calls it for every row it binds.
		return ss.getSessiontype() == 1 ? DBgroupChatMessage.getUnreadMsgCount(ss.getGroupid())
				: DBchatMessage.getUnreadMsgCount(ss.getUserId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			startActivity(new Intent(getActivity(), AddTheDoctorAcitivity.class));
			break;
		case R.id.right_tv2:
			startActivity(new Intent(getActivity(), SearchDoctorActivity.class));
			break;
		case R.id.right_bt:
			startActivity(new Intent(getActivity(), MyConsultationActivity.class));
			break;
		case R.id.right_bt2:
			startActivity(new Intent(getActivity(), ConsultationInfoActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == attending_listview) {
			// Group header rows ignore taps. A doctor row passes its FriendInfo as the list extra,
			// together with type 2.
			if (doctors.get(position) instanceof FriendInfo) {
				Intent intent = new Intent(getActivity(), InformationActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("list", (FriendInfo) doctors.get(position));
				startActivity(intent);
			}
			return;
		}
		Sessions ss = list.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// For group sessions (type 1) ChatActivity receives the group id as userId, and otherwise
		// the other user's id. The session type is passed as chatType.
		intent.putExtra("userId", ss.getSessiontype() == 1 ? ss.getGroupid() : ss.getUserId());
		intent.putExtra("userName", ss.getUserName());
		intent.putExtra("chatType", ss.getSessiontype());
		startActivity(intent);
	}

	class SessionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Sessions object; callers read list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled through the ViewHolder kept in the view's tag, so the view
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.itme_consu_f, null);
				holder.head_portrait = (CircleImageView) convertView.findViewById(R.id.head_portrait);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.drop = (TextView) convertView.findViewById(R.id.drop);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Sessions ss = list.get(position);
			YLApplication.imageLoader.displayImage(ss.getHeadPortrait(), holder.head_portrait,
					YLApplication.options);
			holder.name.setText(ss.getUserName());
			// The time is shown as month-day hour:minute, taken from the session's create time.
			holder.time.setText(DateUtil.showDate("MM-dd HH:mm", ss.getCreateTime()));
			// 消息类型 0文字 1图片 2语音 3视频
			switch (ss.getMsgType()) {
			case 1:
				holder.content.setText("[图片]");
				break;
			case 2:
				holder.content.setText("[语音]");
				break;
			case 3:
				holder.content.setText("[视频]");
				break;
			default:
				holder.content.setText(ss.getContent());
				break;
			}
			int unread = unread(ss);
			// The badge is hidden at 0 unread, but its text is set either way.
			holder.drop.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			holder.drop.setText(unread + "");
			return convertView;
		}
	}

	class ViewHolder {
		private CircleImageView head_portrait;
		private TextView name, time, content;
		private TextView drop;// 未读数
	}
}
