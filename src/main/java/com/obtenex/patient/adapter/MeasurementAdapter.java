/*
 * Lists measurement items by their description, each row with a colour bar that cycles through
 * five colours by position. Rows reuse inflated views through the ViewHolder kept in the tag. Both
 * the colour and the text are set on every bind, so a recycled row never keeps the previous row's
 * values.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.MeasureInfo;

import java.util.ArrayList;
import java.util.List;

public class MeasurementAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * The initial empty list is replaced by the constructor argument, which may be null; getCount
	 * then reports zero rows.
	 */
	private List<MeasureInfo> list = new ArrayList<MeasureInfo>();

	public MeasurementAdapter(Context context, List<MeasureInfo> list)
	{
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the MeasureInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.itme_measurement, null);

			holder.view_ys = convertView.findViewById(R.id.view_ys);
			holder.lie_name = (TextView) convertView.findViewById(R.id.lie_name);
			holder.dianji = (LinearLayout) convertView.findViewById(R.id.dianji);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Colours repeat every five rows. Positions 0, 5 and 10 get red2, 1 and 6
		// mediumaquamarine, 2 and 7 darkgray, and so on. The position == 0 branch gives the same
		// result as position % 5 == 0.
		if (position == 0)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.red2));
		}
		else if (position % 5 == 1)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.mediumaquamarine));
		}
		else if (position % 5 == 2)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
		}
		else if (position % 5 == 3)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.bisque));
		}
		else if (position % 5 == 4)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.deepskyblue));
		}
		else if (position % 5 == 0)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.red2));
		}
		// Reads the description straight from the list, so the position must stay below the size
		// getCount reported.
		holder.lie_name.setText(list.get(position).getMeasureDesc());
		return convertView;
	}

	class ViewHolder
	{
		private View view_ys;
		private TextView lie_name;
		private LinearLayout dianji;
	}

}
