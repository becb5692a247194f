package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.DiseaseInfo;

import java.util.List;

/**
 * 横向疾病列表适配器
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private Context context;
	private List<DiseaseInfo> list;

	public HorizontalListViewAdapter(Context context, List<DiseaseInfo> list) {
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
			convertView = View.inflate(context, R.layout.itme_biaot, null);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView1.setText(list.get(position).getMpName());
		return convertView;
	}

	class ViewHolder {
		private TextView textView1;// 疾病名称
	}
}
