/*
 * Lists filled-in questionnaire records (Papers), each row showing its creation time and a delete
 * control. A click on the delete view is passed, with the row position, to the listener set
 * through setOnRightItemClickListener. setData swaps in a whole new list and refreshes the view.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Papers;

import java.util.List;

/**
 * 问卷填写记录适配器
 */
public class QuestionnaireRecordAdapter extends BaseAdapter {

	private Context context;
	private List<Papers> list;
	/**
	 * This is optional; while it is null, taps on the delete view do nothing.
	 */
	private CollectionAdapter.OnRightItemClickListener mListener;

	public QuestionnaireRecordAdapter(Context context, List<Papers> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnRightItemClickListener(CollectionAdapter.OnRightItemClickListener listener) {
		mListener = listener;
	}

	public void setData(List<Papers> list) {
		// The reference is stored, not copied, so the caller's list becomes the backing data.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_wenjuan, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.trash = (TextView) convertView.findViewById(R.id.trash);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time.setText(list.get(position).getCreateTime());
		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was first built for.
		holder.trash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView time;// 填写时间
		private TextView trash;// 删除
	}
}
