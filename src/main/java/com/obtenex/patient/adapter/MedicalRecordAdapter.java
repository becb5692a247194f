/*
 * Binds visit records to rows showing their content, where each record came from, and its date.
 * Views are reused through the ViewHolder in the tag. setData swaps the list without notifying the
 * view, so the rows change only after notifyDataSetChanged is called.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 就诊记录适配器
 */
public class MedicalRecordAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<MedicalRecordDetail> mList;
	private LayoutInflater mInflater;
	
	public MedicalRecordAdapter(Context context, List<MedicalRecordDetail> list) {
		mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces only the reference; a null list gives zero rows through getCount.
	 */
	public void setData(List<MedicalRecordDetail> list) {
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position rather than the MedicalRecordDetail.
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
			convertView = mInflater.inflate(R.layout.item_me_re, null);
			holder.me_content = (TextView) convertView.findViewById(R.id.me_content);
			holder.me_time = (TextView) convertView.findViewById(R.id.me_time);
			holder.me_type = (TextView) convertView.findViewById(R.id.me_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MedicalRecordDetail me = mList.get(position);
		holder.me_content.setText(me.getContent());
		
		// Type 1 labels the record as added by the user, and type 2 as fetched from the hospital.
		// Other types set no source label.
		if (me.getType() == 1) {
			holder.me_type.setText("自己添加");
		} else if (me.getType() == 2) {
			holder.me_type.setText("医院获取");
		}
		
		// Only the date part is shown, formatted as year-month-day.
		holder.me_time.setText(DateUtil.showDate("yyyy-MM-dd", me.getCreateTime()));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView me_content;
		TextView me_time;
		TextView me_type;
	}

}
