/*
 * Lists Information items as rows showing an image, title, date, summary, like count and comment
 * count. getView inflates item_info only when no recycled row is given and stores a ViewHolder in
 * the row's tag. It then binds the item at that position on every call, so a reused row always
 * shows current data.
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
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 资讯列表适配器
 */
public class NewsAdapter extends BaseAdapter {

	private Context context;
	private List<Information> list;

	public NewsAdapter(Context context, List<Information> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows, so no row is requested and list.get is not reached.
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_info, null);
			// The holder looks up the six child views once for each inflated row, and later binds
			// reuse those references.
			convertView.setTag(new ViewHolder(convertView));
		}
		((ViewHolder) convertView.getTag()).bind(list.get(position));
		return convertView;
	}

	/** 一条资讯的行：图片、标题、时间、摘要、点赞数、评论数；收藏列表的行也用它 */
	static class ViewHolder {
		private ImageView info_img;
		private TextView info_title, info_time, info_conetent;
		private TextView tv_zan, tv_pinglun;// 点赞数，评论数

		ViewHolder(View row) {
			info_img = (ImageView) row.findViewById(R.id.info_img);
			info_title = (TextView) row.findViewById(R.id.info_title);
			info_time = (TextView) row.findViewById(R.id.info_time);
			info_conetent = (TextView) row.findViewById(R.id.info_conetent);
			tv_zan = (TextView) row.findViewById(R.id.tv_zan);
			tv_pinglun = (TextView) row.findViewById(R.id.tv_pinglun);
		}

		void bind(Information info) {
			// The image goes through the application-wide imageLoader and options, which
			// WeatherAdapter and RecordslistAdapter also use.
			YLApplication.imageLoader.displayImage(info.getImgUrl(), info_img, YLApplication.options);
			info_title.setText(info.getTitle());
			// createTime is formatted by DateUtil.showDate with the year-month-day pattern.
			info_time.setText(DateUtil.showDate("yyyy-MM-dd", info.getCreateTime()));
			info_conetent.setText(info.getSummary());
			tv_zan.setText(info.getPraiseCount() + "");
			tv_pinglun.setText(info.getCommentCount() + "");
		}
	}
}
