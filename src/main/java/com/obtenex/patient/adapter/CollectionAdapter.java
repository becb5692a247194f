package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Information;
import com.obtenex.patient.util.DateUtil;

import java.util.List;

/**
 * 收藏列表适配器，右侧滑出"取消收藏"
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private List<Information> list;
	private int mRightWidth;// 右侧按钮宽度
	private OnRightItemClickListener mListener;

	public CollectionAdapter(Context context, List<Information> list, int rightViewWidth) {
		this.context = context;
		this.list = list;
		this.mRightWidth = rightViewWidth;
	}

	public void setOnRightItemClickListener(OnRightItemClickListener listener) {
		mListener = listener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_collection, null);
			holder.item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (TextView) convertView.findViewById(R.id.item_right);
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
		convertView.scrollTo(0, 0);// 复用的行收起右侧按钮
		// 左侧占满一行，右侧按钮宽度由列表给出
		holder.item_left.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		holder.item_right.setLayoutParams(new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

		Information info = list.get(position);
		YLApplication.imageLoader.displayImage(info.getImgUrl(), holder.info_img, YLApplication.options);
		holder.info_title.setText(info.getTitle());
		holder.info_time.setText(DateUtil.showDate("yyyy-MM-dd", info.getCreateTime()));
		holder.info_conetent.setText(info.getSummary());
		holder.tv_zan.setText(info.getPraiseCount() + "");
		holder.tv_pinglun.setText(info.getCommentCount() + "");
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout item_left;
		private TextView item_right;// 取消收藏
		private ImageView info_img;
		private TextView info_title, info_time, info_conetent;
		private TextView tv_zan, tv_pinglun;// 点赞数，评论数
	}

	public interface OnRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
