package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Remark;

import java.util.List;

/**
 * 五步疗法：医生治疗方案
 */
public class TreatmentAdapter3 extends BaseAdapter {

	private Context context;
	private List<Remark> list;

	public TreatmentAdapter3(Context context, List<Remark> list) {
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
			convertView = View.inflate(context, R.layout.itme_text, null);
			holder.font_s = (TextView) convertView.findViewById(R.id.font_s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.font_s.setText(list.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		private TextView font_s;
	}
}
