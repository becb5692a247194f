/*
 * Settings screen. The sound toggle reads and writes the shared Common.isSound flag, the password
 * row opens UpdatePasswordActivity, and the quit row asks for confirmation before logging out.
 * Logging out clears the user name and id held by Web and removes the saved password from the
 * "userInfo" preferences. It then calls JNI.loginOutClassRoom(), opens LoginActivity, and finishes
 * both this screen and MainActivity.instance.
 */
package com.obtenex.patient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rensabex.ndk.JNI;
import com.obtenex.patient.R;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.Web;

/**
 * 设置
 */
public class SettingActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView title_name, left_tv;
	private ToggleButton switchsound;
	private RelativeLayout update_password;
	private SharedPreferences sp;
	private RelativeLayout quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CustomProgressDialog.startProgressDialog(this);
        initView();
    }

	private void initView() {
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		back = (ImageView) findViewById(R.id.title_img);
		switchsound = (ToggleButton) findViewById(R.id.switchsound);
		update_password = (RelativeLayout) findViewById(R.id.update_password);
		quit = (RelativeLayout) findViewById(R.id.quit);
		left_tv.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);
		left_tv.setText("我的");
		title_name.setText("设置");
		left_tv.setOnClickListener(this);
		back.setOnClickListener(this);
		update_password.setOnClickListener(this);
		quit.setOnClickListener(this);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		// The toggle starts from the in-memory Common.isSound, and each change writes straight
		// back to it; nothing here saves the value to preferences.
		switchsound.setChecked(Common.isSound);
		switchsound
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						System.out.println("isChecked" + isChecked);
						Common.isSound = isChecked;
					}
				});
		// Started and stopped within the same synchronous call chain, so the progress dialog
		// covers only view setup.
		CustomProgressDialog.stopProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The text label and the title image both close the screen.
		case R.id.left_tv:
		case R.id.title_img:
			finish();
			break;
		case R.id.update_password:
			ActivityJump.jumpActivity(this, UpdatePasswordActivity.class);
			break;
		case R.id.quit:
			dialog();
			break;
		default:
			break;
		}
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Web.setUserName(null);
				Web.setUserID(0);
				SharedPreferences sharedPreferences= getSharedPreferences("userInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Putting a null value removes the "password" key, and commit() writes it
				// synchronously before the native logout runs.
				editor.putString("password", null);
				editor.commit();
				JNI.loginOutClassRoom();
				ActivityJump.jumpActivity(SettingActivity.this, LoginActivity.class);
				SettingActivity.this.finish();
				// MainActivity.instance must be non-null at this point, or the logout ends with a
				// NullPointerException after LoginActivity has been started.
				MainActivity.instance.finish();
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

}
