/*
 * Shows a fixed array of names, one per row, each with a colour bar picked by position. Views are
 * recycled through the ViewHolder in the tag, and every bind sets both the colour and the name.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtenex.patient.R;

public class MedicalAdapter extends BaseAdapter
{
	private Context context;
	private String[] names;

	public MedicalAdapter(Context context, String[] names)
	{
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount()
	{
		// The row count is the array length, so names must be non-null when the list asks for it.
		return names.length;
	}

	@Override
	public Object getItem(int position)
	{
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
			convertView = View.inflate(context, R.layout.item_medical, null);

			holder.view_ys = convertView.findViewById(R.id.view_ys);
			holder.lie_name = (TextView) convertView.findViewById(R.id.lie_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions 0 to 5 each get their own colour, in the order red2, mediumaquamarine,
		// deepskyblue, darkgray, bisque, magenta. Every later position falls to darkgray, so
		// positions 3 and 9 match. The colours do not repeat in a cycle as they do in
		// MeasurementAdapter.
		if (position == 0)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.red2));
		}
		else if (position == 1)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.mediumaquamarine));
		}
		else if (position == 2)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.deepskyblue));
		}
		else if (position == 3)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
		}
		else if (position == 4)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.bisque));
		}
		else if (position == 5)
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.magenta));
		}
		else
		{
			holder.view_ys.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
		}
		// The name comes from the same index as the colour, so names[0] always sits beside the
		// red2 bar.
		holder.lie_name.setText(names[position]);
		return convertView;
	}

	class ViewHolder
	{
		private View view_ys;
		private TextView lie_name;
	}

}
