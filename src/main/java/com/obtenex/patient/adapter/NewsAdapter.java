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
			convertView = View.inflate(context, R.layout.item_info, null);
			holder.info_img = (ImageView) convertView.findViewById(R.id.info_img);
			holder.info_title = (TextView) convertView.findViewById(R.id.info_title);
			holder.info_time = (TextView) convertView.findViewById(R.id.info_time);
			holder.info_conetent = (TextView) convertView.findViewById(R.id.info_conetent);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Information info = list.get(position);
		YLApplication.imageLoader.displayImage(info.getImgUrl(), holder.info_img, YLApplication.options);
		holder.info_title.setText(info.getTitle());
		holder.info_time.setText(DateUtil.showDate("yyyy-MM-dd", info.getCreateTime()));
		holder.info_conetent.setText(info.getSummary());
		holder.tv_zan.setText(info.getPraiseCount() + "");
		holder.tv_pinglun.setText(info.getCommentCount() + "");
		return convertView;
	}

	class ViewHolder {
		private ImageView info_img;
		private TextView info_title, info_time, info_conetent;
		private TextView tv_zan, tv_pinglun;// 点赞数，评论数
	}
}
