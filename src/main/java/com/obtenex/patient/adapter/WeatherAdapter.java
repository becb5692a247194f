/*
 * Lists Weather items, each row showing an image loaded from imgurl, the weather description and a
 * tip line. getView inflates item_weather only when no row is recycled and keeps the three child
 * views in a ViewHolder stored in the row tag. All three are set again on every call, so a reused
 * row never keeps old content.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Weather;

import java.util.List;

/**
 * 首页天气适配器
 */
public class WeatherAdapter extends BaseAdapter {

	private Context context;
	private List<Weather> list;

	public WeatherAdapter(Context context, List<Weather> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
			convertView = View.inflate(context, R.layout.item_weather, null);
			holder.weather_img = (ImageView) convertView.findViewById(R.id.weather_img);
			holder.weather_desc = (TextView) convertView.findViewById(R.id.weather_desc);
			holder.weather_tip = (TextView) convertView.findViewById(R.id.weather_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is read once and used for all three fields; position stays below getCount,
		// which the list size sets.
		Weather weather = list.get(position);
		YLApplication.imageLoader.displayImage(weather.getImgurl(), holder.weather_img,
				YLApplication.options);
		holder.weather_desc.setText(weather.getWeatherdesc());
		holder.weather_tip.setText(weather.getTip());// 每日一句
		return convertView;
	}

	class ViewHolder {
		private ImageView weather_img;
		private TextView weather_desc;
		private TextView weather_tip;
	}
}
