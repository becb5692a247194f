/*
 * Binds doctor search results to rows of the itme_consulting layout, reusing inflated rows through
 * a ViewHolder kept in the view's tag. Each row shows the doctor's portrait, the name and job
 * title, and the introduction, with img_zhuguan always hidden.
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
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.view.CircleImageView;

import java.util.List;

/**
 * @Package com.obtenex.patient.adapter
 */
public class AddTheDoctorAdapter extends BaseAdapter {

	private List<SearchInfo> list;
	private Context context;

	public AddTheDoctorAdapter(Context context, List<SearchInfo> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving no rows.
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
		// Views are looked up once, when a row is first inflated, and are reached through the tag
		// when a recycled row is passed back.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(context, R.layout.itme_consulting, null);

			holder.head_portrait = (CircleImageView) convertView
					.findViewById(R.id.head_portrait);
			holder.yis_name = (TextView) convertView
					.findViewById(R.id.yis_name);
			holder.yis_id = (TextView) convertView.findViewById(R.id.yis_id);
			holder.yis_goodAtContent = (TextView) convertView
					.findViewById(R.id.yis_goodAtContent);
			holder.img_zhuguan = (ImageView) convertView
					.findViewById(R.id.img_zhuguan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		YLApplication.imageLoader.displayImage(
				list.get(position).getHeadPortrait(), holder.head_portrait,
				YLApplication.options);
		// Name and job title are joined with a single space; a null part appears as the text null
		// through string concatenation.
		holder.yis_name.setText(list.get(position).getUserName() + " "
				+ list.get(position).getJobTitle());
		holder.yis_goodAtContent.setText(list.get(position).getIntroduce());
		holder.img_zhuguan.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		private CircleImageView head_portrait;
		private TextView yis_name, yis_id, yis_goodAtContent;
		private ImageView img_zhuguan;
	}
}
