/*
 * Supplies the cells of an image grid from two lists: images already on the server (getimgs),
 * followed by local files (addimgs). In type 1 the grid is editable. Each image has a delete
 * button that removes it from its list and refreshes the grid, and a final cell shows the
 * add-picture icon. In type 2 only the server images are counted and shown, without delete
 * buttons.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Filel;
import com.obtenex.patient.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.obtenex.patient.adapter
 * 
 */
public class AddImgAdapter extends BaseAdapter {

	private Context context;
	private List<Filel> getimgs = new ArrayList<Filel>();
	private List<Filel> addimgs = new ArrayList<Filel>();
	private int type;

	public AddImgAdapter(Context context, int type, List<Filel> getimgs,
			List<Filel> addimgs) {
		this.context = context;
		this.type = type;
		setData(getimgs, addimgs);
	}

	/**
	 * Keeps the caller's list references rather than copies, so deletions made in the grid change
	 * the caller's lists too.
	 */
	public void setData(List<Filel> getimgs, List<Filel> addimgs) {
		this.getimgs = getimgs;
		this.addimgs = addimgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: 2 server and 3 local images give 6 cells in type 1, with positions 0-1 for
		// server images, 2-4 for local ones and 5 for the add cell; type 2 gives 2.
		if (type == 1)
			// +1为添加图片
			return getimgs.size() + addimgs.size() + 1;
		else
			return getimgs.size();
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
		final ViewHold hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_addimg, null);
			hold = new ViewHold();
			hold.image = (ImageView) convertView
					.findViewById(R.id.image);
			hold.delete = (ImageView) convertView
					.findViewById(R.id.delete);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		if (type == 1) {
			// type == 1
			if (position < getimgs.size()) {
				// 先添加服务器图片
				hold.delete.setVisibility(View.VISIBLE);
				YLApplication.imageLoader.displayImage(
						getimgs.get(position).getFileUrl(), hold.image,
						YLApplication.options);

				// The listener is replaced on every bind, so after notifyDataSetChanged the index
				// it removes matches what the row now shows.
				hold.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getimgs.remove(position);
						notifyDataSetChanged();
					}
				});

			} else if (position >= getimgs.size()
					&& position < addimgs.size() + getimgs.size()) {
				// 添加本地图片
				Bitmap bmp = BitmapUtil.convertToThrumBitmap(addimgs.get(
						position - getimgs.size()).getFileUrl(), 480, 480);
				hold.image.setImageBitmap(bmp);
				hold.delete.setVisibility(View.VISIBLE);
				hold.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addimgs.remove(position - getimgs.size());
						notifyDataSetChanged();
					}
				});

			} else if (position == getimgs.size() + addimgs.size()) {
				// 添加一张空图片
				hold.image.setImageResource(R.drawable.tianjiazhaopian2x);
				hold.delete.setVisibility(View.GONE);
				// A recycled row may still carry a delete listener from an image cell; clearing it
				// keeps the add cell from removing anything.
				hold.delete.setOnClickListener(null);
			}
		} else if (type == 2) {
			if (addimgs.size() == 0) {
				hold.delete.setVisibility(View.GONE);
				YLApplication.imageLoader.displayImage(
						getimgs.get(position).getFileUrl(), hold.image,
						YLApplication.options);
			}
		}
		return convertView;
	}

	class ViewHold {
		ImageView image, delete;

	}
}
