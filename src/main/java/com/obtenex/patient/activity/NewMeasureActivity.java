/*
 * Records one measurement entered by hand. The launching "meaType" picks which input row is shown
 * and which field is read on save. The time row opens a date dialog, then a time dialog, and both
 * edit one shared Calendar. Save parses the value, works out the final type and uploads it on a
 * background thread behind a progress dialog, which the result callback closes. Success closes the
 * page; failure leaves the input in place for another try.
 */
package com.obtenex.patient.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.measure.MeasureUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.Calendar;

/**
 * 新测量: 按测量类型显示一行输入, 保存后返回
 */
public class NewMeasureActivity extends BaseTitleActivity implements View.OnClickListener {

	// 下标为测量类型: 1血压 2血糖 3/4/5体温(腋下/口腔/肛门) 6脉搏 7体脂 8吸烟量 9体重 10身高 11血氧
	private static final int[] ROWS = { 0, R.id.ll_mea_sbp, R.id.ll_mea_bloodSugar, R.id.ll_mea_auxillarytem,
			R.id.ll_mea_auxillarytem, R.id.ll_mea_auxillarytem, R.id.ll_mea_pulse, R.id.ll_mea_bodyFat,
			R.id.ll_mea_smokenum, R.id.ll_mea_weight, R.id.ll_mea_height, R.id.ll_mea_bloodOxy };
	/**
	 * Runs parallel to ROWS: the same index gives the EditText read on save, so both arrays must
	 * keep the same order. The three temperature types share one row and one field.
	 */
	private static final int[] VALUES = { 0, R.id.sbp, R.id.bloodSugar, R.id.auxillarytem, R.id.auxillarytem,
			R.id.auxillarytem, R.id.pulse, R.id.bodyFat, R.id.smokenum, R.id.weight, R.id.height, R.id.bloodOxy };

	private int meaType;
	private TextView time;
	private Spinner sp_tiwen;
	/**
	 * Starts at the current time; it is both what the time row shows and the time uploaded.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmeasure);
		// Used as an index into ROWS and VALUES, so it must be 1 to 11.
		meaType = getIntent().getExtras().getInt("meaType");
		ImageView back = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		time = (TextView) findViewById(R.id.time);
		sp_tiwen = (Spinner) findViewById(R.id.sp_tiwen);
		title_name.setText("新测量");
		right_tv.setText("保存");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		findViewById(R.id.ll_mea_time).setOnClickListener(this);
		findViewById(ROWS[meaType]).setVisibility(View.VISIBLE);
		if (meaType == 1) {
			// Blood pressure needs a second row for the diastolic value.
			findViewById(R.id.ll_mea_dbp).setVisibility(View.VISIBLE);
		}
		sp_tiwen.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				new String[] { "腋下温度", "口腔体温", "肛门体温" }));
		// The spinner starts on the opened type's site, e.g. type 4 selects index 1, oral. On save
		// the current index is added to 3, so moving it to index 2 sends type 5.
		if (meaType >= 3 && meaType <= 5) {
			sp_tiwen.setSelection(meaType - 3);
		}
		showTime();
	}

	private void showTime() {
		time.setText(DateUtil.showDate("yyyy-MM-dd HH:mm", calendar.getTimeInMillis()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.ll_mea_time:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months are zero-based like Calendar's, so they go in unchanged.
					// Hour and minute keep their old values until the time dialog sets them.
					calendar.set(year, month, day);
					// The time dialog opens only after a date is set, and starts from the
					// Calendar's hour and minute in 24-hour form.
					new TimePickerDialog(NewMeasureActivity.this, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hour, int minute) {
							calendar.set(Calendar.HOUR_OF_DAY, hour);
							calendar.set(Calendar.MINUTE, minute);
							showTime();
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.right_tv:
			save();
			break;
		}
	}

	private void save() {
		String v1 = ((EditText) findViewById(VALUES[meaType])).getText().toString().trim();
		// Read for every type, but parsed only for blood pressure.
		String v2 = ((EditText) findViewById(R.id.dbp)).getText().toString().trim();
		// 血压: value1收缩压, value2舒张压; 空的或不成数的值(如"."或"1.2.3")都当作未输入
		final float value1, value2;
		try {
			value1 = Float.parseFloat(v1);
			value2 = meaType == 1 ? Float.parseFloat(v2) : 0;
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入测量值", Toast.LENGTH_SHORT).show();
			return;
		}
		// 体温的类型由所选部位决定
		final int type = (meaType >= 3 && meaType <= 5) ? 3 + sp_tiwen.getSelectedItemPosition() : meaType;
		CustomProgressDialog.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// value2 is 0 except for blood pressure; the Calendar's milliseconds are sent as
				// the measurement time.
				new MeasureUtil().addMeasureInfo(Web.getgUserID(), value1, value2, type, calendar.getTimeInMillis(),
						new OnResultListener() {

							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								CustomProgressDialog.stopProgressDialog();
								if (isSuccess) {
									// On success the callback's object is the message to show.
									Toast.makeText(NewMeasureActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(NewMeasureActivity.this, "添加测量失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}).start();
	}
}
