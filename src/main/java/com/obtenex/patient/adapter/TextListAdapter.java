/*
 * Base class for lists with one line of text per row. A subclass passes the row layout and the
 * text view id to the constructor and supplies text(item). getView inflates the layout, caches the
 * TextView in the row tag and sets it to text(list.get(position)).
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的列表适配器：子类给出行布局、其中的文字控件和每一项的文字
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> list;
	private int layout, textId;

	public TextListAdapter(Context context, List<T> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	/** 一项显示的文字 */
	protected abstract String text(T item);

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
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
			// The tag holds the TextView itself rather than a holder object, so a recycled row
			// skips the findViewById lookup.
			convertView.setTag(convertView.findViewById(textId));
		}
		((TextView) convertView.getTag()).setText(text(list.get(position)));
		return convertView;
	}
}
