/*
 * Lists follow-up records with the form name, creation date and status. Status 1 means finished,
 * and the row is not clickable. Any other status makes the row store the record id in the static
 * crid and then open AnswerActivity with the record and form ids.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.AnswerActivity;
import com.obtenex.patient.bean.FollowRecord;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 随访记录适配器，点击未完成的记录去填写随访表
 */
public class FollowUpRecordsAdapter extends BaseAdapter {

	// 正在填写的随访记录编号
	public static int crid;
	private Context context;
	private List<FollowRecord> list;

	public FollowUpRecordsAdapter(Context context, List<FollowRecord> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = View.inflate(context, R.layout.itme_follow_records, null);
			holder.q_name = (TextView) convertView.findViewById(R.id.q_name);
			holder.q_time = (TextView) convertView.findViewById(R.id.q_time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FollowRecord record = list.get(position);
		holder.q_name.setText(record.getPaperName());
		holder.q_time.setText(DateUtil.showDate("yyyy-MM-dd", record.getCreateTime()));
		if (record.getStatus() == 1) {
			holder.state.setText("已完成");
			holder.state.setTextColor(context.getResources().getColor(R.color.state3));
			// Rows are reused, so a finished row must drop any listener an earlier unfinished
			// record left behind.
			convertView.setOnClickListener(null);
		} else {
			holder.state.setText("未完成");
			holder.state.setTextColor(context.getResources().getColor(R.color.state1));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Set before the activity starts, so crid already holds this record when
					// AnswerActivity opens.
					crid = record.getCR_ID();
					Intent intent = new Intent(context, AnswerActivity.class);
					intent.putExtra("recordId", record.getCR_ID());
					intent.putExtra("papersId", record.getPaperId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private TextView q_name;// 随访表名称
		private TextView q_time;
		private TextView state;// 完成状态
	}
}
