/*
 * Shows one image per InfoFile, loading each item's filePath into the row's ImageView through the
 * application-wide imageLoader and options. Rows use ViewHolder recycling, and the holder is kept
 * in the row tag.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.InfoFile;

import java.util.List;

/**
 * 病历图片列表适配器
 */
public class RecordslistAdapter extends BaseAdapter {

	private Context context;
	private List<InfoFile> list;

	public RecordslistAdapter(Context context, List<InfoFile> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = View.inflate(context, R.layout.itme_recordslist, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The load starts on every bind, recycled rows included, so each row is pointed at its
		// current item's filePath.
		YLApplication.imageLoader.displayImage(list.get(position).getFilePath(), holder.iv,
				YLApplication.options);
		return convertView;
	}

	class ViewHolder {
		private ImageView iv;
	}
}
