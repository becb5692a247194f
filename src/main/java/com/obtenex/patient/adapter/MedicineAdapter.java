/*
 * Drives an alphabetically grouped, single-choice list of names with a pinned section header.
 * getView shows each name in a checkbox and shows a letter divider above the first row of each
 * section. A click marks only that row selected, then forwards the click to the ListView's item
 * listener. The section indexer maps positions to sections. getPinnedHeaderState and
 * configurePinnedHeader use it for the floating header, and onScroll passes the first visible
 * position to a PinnedHeaderListView, which asks for them.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.util.MySectionIndexer;
import com.obtenex.patient.util.PinYin;
import com.obtenex.patient.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class MedicineAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private List<DiseaseInfo> list = new ArrayList<DiseaseInfo>();
	private int mLocationPosition = -1;
	private MySectionIndexer mIndexer;
	private Context mContext;
	private LayoutInflater mInflater;

	public MedicineAdapter(Context context, List<DiseaseInfo> medicine, MySectionIndexer indexer) {
		this.setData(medicine);
		this.mIndexer = indexer;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces only the list, not the indexer, so a new list must keep the positions and sections
	 * the indexer was built for.
	 */
	public void setData(List<DiseaseInfo> medicine) {
		this.list = medicine;
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.medicine_list_item_checkbox, null);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.medicine_line = (CheckBox) convertView.findViewById(R.id.medicine_raidobutton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.medicine_line.setText(list.get(position).getMpName());
		holder.medicine_line.setChecked(list.get(position).isSelect());
		// A new listener is attached on every bind, so the captured position matches the row the
		// recycled checkbox now shows.
		holder.medicine_line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				// Clearing every other row's flag keeps at most one item selected.
				// notifyDataSetChanged then redraws all checkboxes from those flags.
				for (int i = 0; i < list.size(); i++) {
					if (i != position) {
						list.get(i).setSelect(false);
					} else {
						list.get(i).setSelect(true);
					}
				}
				notifyDataSetChanged();

				// The parent is cast to ListView, so this adapter must back a ListView. The
				// forwarded click passes the position as the id, matching getItemId.
				ListView listView = (ListView) parent;
				if (listView.getOnItemClickListener() != null) {
					listView.getOnItemClickListener().onItemClick(listView, v, position, position);
				}
			}
		});

		// For example, if a section starts at position 4, row 4 shows its letter and the later
		// rows of that section hide it.
		int section = mIndexer.getSectionForPosition(position);
		// 当前位置等于该分组出现的位置就显示（证明是新的数组了）
		if (mIndexer.getPositionForSection(section) == position) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(PinYin.getAlpha(PinYin.getPinYin1(list.get(position).getMpName())));
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// The header should get pushed up if the top item shown
		// is the last item in a section for a particular letter.
		// Returns 0 for a negative position. Returns 2 when the position is the last row before
		// the next section; for example, if the next section starts at 12, position 11 returns 2.
		// Otherwise returns 1.
		if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
			return 0;
		}

		mLocationPosition = -1;
		int section = mIndexer.getSectionForPosition(position);
		// When the next-section lookup gives -1, no row returns 2 and the header is not pushed up.
		int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int section = mIndexer.getSectionForPosition(position);
		// A negative section leaves the header text unchanged. Otherwise the header shows the
		// first letter of the row's pinyin, the same letter the in-row divider shows.
		if (section >= 0) {
			// 修改悬浮布局要显示的内容
			String pinyin = PinYin.getPinYin1(list.get(position).getMpName());
			((TextView) header.findViewById(R.id.group_title)).setText(PinYin.getAlpha(pinyin));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView reacts, and only once this adapter is registered as the
		// list's scroll listener.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	class ViewHolder {
		TextView alpha;
		CheckBox medicine_line;
	}

}
