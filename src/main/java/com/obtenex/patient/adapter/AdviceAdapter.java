package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.DoctorAdviceDetail;

import java.util.List;

/**
 * 医嘱列表适配器
 */
public class AdviceAdapter extends BaseAdapter {

	private Context context;
	private List<DoctorAdviceDetail> list;

	public AdviceAdapter(Context context, List<DoctorAdviceDetail> list) {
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
			convertView = View.inflate(context, R.layout.itme_father, null);
			holder.doctor_advice = (TextView) convertView.findViewById(R.id.doctor_advice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.doctor_advice.setText(list.get(position).getChargeRemark());
		return convertView;
	}

	class ViewHolder {
		private TextView doctor_advice;// 医嘱内容
	}
}
