/*
 * Lists medical record entries, each row showing the time of day and the year of the record's
 * creation time together with its content text. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.MedicalRecordDetail;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * @Package com.obtenex.patient.adapter
 * 
 */
public class ArchivesAdapter extends BaseAdapter {

	private Context context;
	private List<MedicalRecordDetail> xlist;

	public ArchivesAdapter(Context context, List<MedicalRecordDetail> xlist) {
		this.context = context;
		this.xlist = xlist;
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means getView is never asked to index into it.
		return xlist == null ? 0 : xlist.size();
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
			convertView = View.inflate(context, R.layout.itme_lmendicarcords,
					null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.date2 = (TextView) convertView.findViewById(R.id.date2);
			holder.diary_content1 = (TextView) convertView
					.findViewById(R.id.diary_content1);
			holder.dianji = (LinearLayout) convertView
					.findViewById(R.id.dianji);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The same createTime is formatted twice through DateUtil.showDate: "HH:mm" gives hour and
		// minute such as 14:05 for date, and "yyyy" gives the four-digit year for date2.
		String time = DateUtil.showDate("HH:mm", xlist.get(position)
				.getCreateTime());
		String year = DateUtil.showDate("yyyy", xlist.get(position)
				.getCreateTime());
		holder.date.setText(time);
		holder.date2.setText(year);
		System.out.println("str" + time);
		holder.diary_content1.setText(xlist.get(position).getContent());

		return convertView;
	}

	class ViewHolder {
		private TextView date, date2, diary_content1;
		private LinearLayout dianji;
	}
}
