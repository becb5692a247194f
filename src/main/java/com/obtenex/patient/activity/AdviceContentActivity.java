/*
 * Shows the text passed under the "text" extra in text1, beneath a title bar whose back area
 * closes the screen.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenex.patient.R;

public class AdviceContentActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView title_name;
	private TextView left_tv;
	private LinearLayout back;
	private ImageView title_img;
	private TextView right_tv;
	private TextView text1;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advicecontent);
		// The launching intent must carry extras, because getExtras() returns null without them
		// and the next line would then throw.
		Bundle b = getIntent().getExtras();
		text = b.getString("text");

		text1 = (TextView) findViewById(R.id.text1);
		text1.setText(text);

		title_name = (TextView) findViewById(R.id.title_name);
		title_img = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		back = (LinearLayout) findViewById(R.id.back);

		title_img.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_img.setVisibility(View.VISIBLE);
		right_tv.setTextColor(getResources().getColor(R.color.lanse));

		left_tv.setTextColor(getResources().getColor(R.color.lanse));

		left_tv.setVisibility(View.VISIBLE);
		right_tv.setVisibility(View.VISIBLE);

		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		finish();
	}
}
