package com.obtenex.patient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.obtenex.patient.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框。mode：1 只选日期，2 只选时间，3 日期和时间；月份按1到12回调
 */
public class MyDateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private final OnDateTimeSetListener mListener;

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int y, int mo, int d, int h, int m);
	}

	public MyDateTimePickerDialog(Context context, OnDateTimeSetListener listener, int mode, long time) {
		super(context);
		mListener = listener;
		context = getContext();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		mDatePicker = new DatePicker(context);
		mDatePicker.setCalendarViewShown(false);
		mDatePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if ((mode & 1) != 0) {
			layout.addView(mDatePicker);
		}
		if ((mode & 2) != 0) {
			layout.addView(mTimePicker);
		}
		setView(layout);
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancle), (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mDatePicker.clearFocus();
		mTimePicker.clearFocus();
		mListener.onDateTimeSet(mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth(),
				mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
	}
}
