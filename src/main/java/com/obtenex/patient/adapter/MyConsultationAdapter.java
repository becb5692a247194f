/*
 * Lists consultations the patient started, one row each with a user name, a type description, the
 * creation date and a coloured status label. Views are reused through the ViewHolder in the tag.
 * Each bind sets the name, type and date, and sets the status label for codes 0 to 4.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.ConsultationPat;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 我发起的会诊列表适配器
 */
public class MyConsultationAdapter extends BaseAdapter {

	private Context context;
	private List<ConsultationPat> list;
	
	public MyConsultationAdapter(Context context, List<ConsultationPat> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the ConsultationPat at the position, while getItemId returns the position.
		return list.get(position);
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
			convertView = View.inflate(context, R.layout.itme_my_consultation, null);
			holder.us_name = (TextView) convertView.findViewById(R.id.us_name);
			holder.zhic = (TextView) convertView.findViewById(R.id.zhic);
			holder.huizhen_time = (TextView) convertView.findViewById(R.id.huizhen_time);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.us_name.setText(list.get(position).getUsername());
		holder.zhic.setText(list.get(position).getTypedesc());
		// Shows the date only, formatted as year-month-day.
		holder.huizhen_time.setText(DateUtil.showDate("yyyy-MM-dd", list.get(position).getCreatetime()));
		
		// Statuses 0 to 2 share the state1 colour, 3 uses state2 and 4 uses state3. A status
		// outside 0 to 4 sets neither the text nor the colour.
		if (list.get(position).getStatus() == 0) {//状态[0已取消，1待付款，2待处理，3正在会诊，4已完成]
			holder.zhuangtai.setText("已取消");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.state1));
		} else if (list.get(position).getStatus() == 1) {
			holder.zhuangtai.setText("待付款");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.state1));
		} else if (list.get(position).getStatus() == 2) {
			holder.zhuangtai.setText("待处理");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.state1));
		} else if (list.get(position).getStatus() == 3) {
			holder.zhuangtai.setText("正在会诊");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.state2));
		} else if (list.get(position).getStatus() == 4) {
			holder.zhuangtai.setText("已完成");
			holder.zhuangtai.setTextColor(context.getResources().getColor(R.color.state3));
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView us_name;
		private TextView zhic;
		private TextView huizhen_time;
		private TextView zhuangtai;
	}

}
