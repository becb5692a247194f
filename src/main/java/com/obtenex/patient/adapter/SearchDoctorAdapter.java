/*
 * Binds a list of SeProfessionInfo items to rows that show an avatar, a name and a title, and
 * gives each row a button that opens SubmitOrdersActivity for that item. Rows are recycled through
 * a ViewHolder kept in the view's tag. Avatars load through the static image loader and options
 * that YLApplication sets up in onCreate, so the application must have started before any row is
 * drawn.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.SubmitOrdersActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.view.CircleImageView;

import java.util.List;

public class SearchDoctorAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<SeProfessionInfo> list;

	public SearchDoctorAdapter(Context context, List<SeProfessionInfo> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view draws nothing instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this expects a non-null list and a position in range.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes them from the
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_search, null);
			holder.head_portrait = (CircleImageView) convertView
					.findViewById(R.id.head_portrait);
			holder.f_name = (TextView) convertView.findViewById(R.id.f_name);
			holder.zhicheng = (TextView) convertView.findViewById(R.id.zhicheng);
			holder.shenqing = (TextView) convertView.findViewById(R.id.shenqing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Loads the avatar in the background; the shared options reset the recycled image and show
		// the default avatar while loading, for an empty URI or on failure.
		YLApplication.imageLoader.displayImage(list.get(position)
				.getHeadportrait(), holder.head_portrait, YLApplication.options);
		holder.f_name.setText(list.get(position).getUsername());
		holder.zhicheng.setText(list.get(position).getType_desc());
		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position and not the one it first showed.
		holder.shenqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubmitOrdersActivity.class);
				// SubmitOrdersActivity reads the item under this key.
				intent.putExtra("seprofessioninfo",
						list.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * ViewHolder类
	 * 
	 */
	class ViewHolder {
		private CircleImageView head_portrait;
		private TextView f_name;
		private TextView zhicheng;
		private TextView shenqing;
	}

}
