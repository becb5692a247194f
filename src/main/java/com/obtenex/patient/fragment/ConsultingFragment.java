package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Sessions;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.db.DBMChatMessage;
import com.obtenex.patient.db.DBMGroupChatMessage;
import com.obtenex.patient.db.DBMLastMessage;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表
 */
public class ConsultingFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listview;
	private TextView wushuju;
	private List<Sessions> list = new ArrayList<Sessions>();
	private SessionAdapter adapter;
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
		DBlastMessage = DatabaseManager.queryInterface(DBMLastMessage.class,
				IDatabaseManager.IDType.ID_LASTMESSAGE_DBM);
		DBchatMessage = DatabaseManager.queryInterface(DBMChatMessage.class,
				IDatabaseManager.IDType.ID_CHATMESSAGE_DBM);
		DBgroupChatMessage = DatabaseManager.queryInterface(DBMGroupChatMessage.class,
				IDatabaseManager.IDType.ID_GROUPCHATMESSAGE_DBM);
		adapter = new SessionAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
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
		wushuju.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Sessions ss = list.get(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			int unread = ss.getSessiontype() == 1
					? DBgroupChatMessage.getUnreadMsgCount(ss.getGroupid())
					: DBchatMessage.getUnreadMsgCount(ss.getUserId());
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
