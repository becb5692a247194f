package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.MeasureInfo;

import java.util.List;

/**
 * 五步疗法：测量指标
 */
public class TreatmentAdapter2 extends BaseAdapter {

	private Context context;
	private List<MeasureInfo> list;

	public TreatmentAdapter2(Context context, List<MeasureInfo> list) {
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
			convertView = View.inflate(context, R.layout.itme_material, null);
			holder.lie_name = (TextView) convertView.findViewById(R.id.lie_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lie_name.setText(list.get(position).getMeasureDesc());
		return convertView;
	}

	class ViewHolder {
		private TextView lie_name;
	}
}
