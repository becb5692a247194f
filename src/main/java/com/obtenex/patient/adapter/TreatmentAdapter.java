package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Question;

import java.util.List;

/**
 * 五步疗法：问卷
 */
public class TreatmentAdapter extends BaseAdapter {

	private Context context;
	private List<Question> list;

	public TreatmentAdapter(Context context, List<Question> list) {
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
			convertView = View.inflate(context, R.layout.itme_treatment, null);
			holder.q_name = (TextView) convertView.findViewById(R.id.q_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.q_name.setText(list.get(position).getPaperDesc());
		return convertView;
	}

	class ViewHolder {
		private TextView q_name;
	}
}
