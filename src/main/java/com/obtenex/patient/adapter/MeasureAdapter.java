/*
 * Renders one row per vital-sign record, with a single category code chosen at construction
 * deciding the labels, units and whether the second value row is shown. The list calls getView for
 * each visible row. A row view is inflated once and then reused through the ViewHolder stored in
 * its tag, so each bind overwrites the fields it uses. Every row shows the record's creation time
 * as year-month-day hour:minute, its advice text, and one or two values formatted for the
 * category.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Measures;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 体征数据列表适配器
 */
public class MeasureAdapter extends BaseAdapter {
	
	private List<Measures> mList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Category code shared by every row. getView casts it to int and switches on it; a code
	 * outside the handled cases sets only the time and advice.
	 */
	private long meaType;
	
	public MeasureAdapter(Context context, List<Measures> list , long type) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		meaType = type;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the Measures record itself, while getItemId returns the position.
		return mList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters on the row layout's root are
			// not taken from the list.
			convertView = mInflater.inflate(R.layout.item_measure, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			holder.value = (TextView) convertView.findViewById(R.id.text2);
			holder.ll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.text4 = (TextView) convertView.findViewById(R.id.text4);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.advice = (TextView) convertView.findViewById(R.id.advice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Measures m = mList.get(position);
		String time = DateUtil.showDate("yyyy-MM-dd HH:mm", m.getCREATETIME());
		holder.time.setText(time);
		holder.advice.setText(m.getADVICECONTENT());
		
		switch ((int)meaType) {
		case 1:
			// 血压
			holder.title.setText("收缩压：");
			// Category 1 truncates both pressures to whole numbers: VALUE1 120.7 and VALUE2 80.2
			// display as "120mmHg" and "80mmHg". This is the only case that makes the second row
			// visible; every other numbered case hides it.
			holder.value.setText((int)m.getVALUE1() + "mmHg");
			// 舒张压
			holder.ll_2.setVisibility(View.VISIBLE);
			holder.text3.setText("舒张压：");
			holder.text4.setText((int)m.getVALUE2() + "mmHg");
			break;
		case 2:
			// 血糖
			holder.title.setText("血糖：");
			// Blood sugar keeps the float's decimals, so 5.6 shows as "5.6mmol/L"; weight in
			// category 9 likewise shows 65.5 as "65.5kg".
			holder.value.setText(m.getVALUE1() + "mmol/L");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 3:
			// 体温
			String tiWen = null;
			// The record's own MEATYPE picks the temperature label, not the list category. Values
			// 3, 4 and 5 select armpit, oral and rectal; any other value leaves the title null.
			if (m.getMEATYPE() == 3) {
				tiWen = "腋下温度";
			} if(m.getMEATYPE() == 4) {
				tiWen = "口腔体温";
			} if (m.getMEATYPE() == 5) {
				tiWen = "肛门体温";
			} 
			
			float tiWenValue = m.getVALUE1();// 温度
			holder.title.setText(tiWen);
			holder.value.setText(tiWenValue + " ℃");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 6:
			// 脉搏
			holder.title.setText("脉搏：");
			holder.value.setText((int)m.getVALUE1() + "次/分");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 7:
			// 体脂
			holder.title.setText("体脂：");
			holder.value.setText((int)m.getVALUE1() + "%");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 8:
			// 吸烟量
			holder.title.setText("吸烟量：");
			holder.value.setText((int)m.getVALUE1() + "支/天");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 9:
			// 体重
			holder.title.setText("体重：");
			holder.value.setText(m.getVALUE1() + "kg");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 10:
			// 身高
			holder.title.setText("身高：");
			holder.value.setText((int)m.getVALUE1() + "cm");
			holder.ll_2.setVisibility(View.GONE);
			break;
		case 11:
			// 血氧
			holder.title.setText("血氧：");
			holder.value.setText((int)m.getVALUE1() + "%");
			holder.ll_2.setVisibility(View.GONE);
			break;
			
		default:
			break;
		}
		return convertView;
	}
	public static class ViewHolder {
		TextView title;
		TextView value;
		TextView time;
		TextView advice;
		TextView text3;
		TextView text4;
		LinearLayout ll_2;
	}

}
