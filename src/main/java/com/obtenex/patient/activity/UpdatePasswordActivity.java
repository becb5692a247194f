/*
 * Changes the login password. Save checks the three fields in order and stops at the first
 * problem. A background thread then sends the stored account with the old and new passwords
 * hashed. The callback shows the returned message; on success it stores the new hash in the
 * "userInfo" preferences and closes the page.
 */
package com.obtenex.patient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uns.util.MD5;
import com.obtenex.patient.R;
import com.obtenex.patient.reset.ResetPasswordUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseTitleActivity implements View.OnClickListener {
	private ImageView back;
	private TextView title_name, left_tv;
	private EditText password, new_pwd, rep_pwd;
	/**
	 * Set in onClick and read later by the background runnable.
	 */
	private String oldPassword, newPassword;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		back = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		password = (EditText) findViewById(R.id.password);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		rep_pwd = (EditText) findViewById(R.id.rep_pwd);
		left_tv.setText("设置");
		title_name.setText("修改密码");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		findViewById(R.id.update).setOnClickListener(this);
		sp = getSharedPreferences("userInfo", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.update:
			oldPassword = password.getText().toString();
			newPassword = new_pwd.getText().toString();
			// Only the trimmed old password is checked for emptiness. The new password's length is
			// counted after trimming, so "abc   " counts as 3 and is rejected. Its untrimmed text
			// is what gets compared with the repeat field (spaces included) and hashed.
			if (TextUtils.isEmpty(oldPassword.trim())) {
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (newPassword.trim().length() < 6) {
				Toast.makeText(this, "新密码长度不能少于6位", Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(rep_pwd.getText().toString())) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				CustomProgressDialog.startProgressDialog(this);
				new Thread(updateRunnable).start();
			}
			break;
		}
	}

	// 账号与登录时相同（去掉空格），密码都以MD5发送
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			new ResetPasswordUtil().UpdatePassword(sp.getString("account", "").replace(" ", ""),
					MD5.MD52String(oldPassword), MD5.MD52String(newPassword), new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode, Object obj) {
							CustomProgressDialog.stopProgressDialog();
							// The returned object is shown on both success and failure, with a
							// fixed text when it is null.
							Toast.makeText(UpdatePasswordActivity.this, obj == null ? "修改密码失败" : (String) obj,
									Toast.LENGTH_SHORT).show();
							// commit writes at once, so the new hash is stored before the page
							// closes.
							if (isSuccess) {
								// 自动登录用的是保存的密码MD5
								sp.edit().putString("password", MD5.MD52String(newPassword)).commit();
								finish();
							}
						}
					});
		}
	};
}
