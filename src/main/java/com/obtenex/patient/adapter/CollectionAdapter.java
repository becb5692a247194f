/*
 * Lists collected Information items in rows whose right part is a cancel button. Each row reuses
 * NewsAdapter's holder to fill in the item and adds the left content and the right button. Taps on
 * the button go, with the row position, to a listener set by the caller.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Information;

import java.util.List;

/**
 * 收藏列表适配器，右侧滑出"取消收藏"
 */
public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private List<Information> list;
	/**
	 * Width of the button part in pixels; the left part fills the row, so the button lies past it
	 * until the row is scrolled.
	 */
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
		// Returns the position, not the item; callers index the list themselves.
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
			convertView = View.inflate(context, R.layout.item_collection, null);
			holder = new ViewHolder(convertView);
			// 左侧占满一行，右侧按钮宽度由列表给出
			holder.item_left.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			holder.item_right.setLayoutParams(new LinearLayout.LayoutParams(
					mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused row may still be scrolled open from an earlier swipe; this brings back the left
		// part.
		convertView.scrollTo(0, 0);// 复用的行收起右侧按钮
		holder.bind(list.get(position));
		// A new listener each time captures this call's position, so a reused row reports its
		// current one. With no listener set, the tap does nothing.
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

	class ViewHolder extends NewsAdapter.ViewHolder {
		private LinearLayout item_left;
		private TextView item_right;// 取消收藏

		ViewHolder(View row) {
			super(row);
			item_left = (LinearLayout) row.findViewById(R.id.item_left);
			item_right = (TextView) row.findViewById(R.id.item_right);
		}
	}

	public interface OnRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
