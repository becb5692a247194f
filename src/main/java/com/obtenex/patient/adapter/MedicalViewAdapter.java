/*
 * Builds a fixed two-row list in which each row holds a title and a nested ListView. Row 0 lists
 * the latest follow-up answers as plain strings, and row 1 hands the lastMonth list to
 * MeidiAdapter. Both lists are kept by reference and read on every getView call, so any change to
 * them shows on the next redraw.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.FollwInfo;
import com.obtenex.patient.bean.FollwNextInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医护页：第一行为最近一次随访的回答，第二行为近一个月的指标曲线
 */
public class MedicalViewAdapter extends BaseAdapter {

	private Context context;
	private List<FollwInfo> lastRecord;
	private List<FollwNextInfo> lastMonth;

	public MedicalViewAdapter(Context context, List<FollwInfo> lastRecord, List<FollwNextInfo> lastMonth) {
		this.context = context;
		this.lastRecord = lastRecord;
		this.lastMonth = lastMonth;
	}

	@Override
	public int getCount() {
		// There are always two rows, whatever the lists' sizes; a null or empty lastRecord still
		// gives a titled row with an empty inner list.
		return 2;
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
			convertView = View.inflate(context, R.layout.medical_view, null);
			holder.textvi2 = (TextView) convertView.findViewById(R.id.textvi2);
			holder.medical_listview2 = (ListView) convertView.findViewById(R.id.medical_listview2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position picks the content, not the data, so a recycled row from either position
		// gets both its title and its inner adapter replaced.
		if (position == 0) {
			holder.textvi2.setText("最近一次随访");
			List<String> answers = new ArrayList<String>();
			if (lastRecord != null) {
				for (FollwInfo info : lastRecord) {
					// Each answer becomes one line joined by a full-width colon, so a type "Sleep"
					// with the answer "Good" gives "Sleep：Good".
					answers.add(info.getQtypename() + "：" + info.getAnswertext());
				}
			}
			holder.medical_listview2.setAdapter(new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, answers));
		} else {
			holder.textvi2.setText("近一个月");
			holder.medical_listview2.setAdapter(new MeidiAdapter(context, lastMonth));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView textvi2;// 标题
		private ListView medical_listview2;
	}
}
