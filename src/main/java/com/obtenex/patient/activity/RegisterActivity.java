/*
 * Drives the sign-up screen in two steps. The code button checks the phone number, starts a
 * 60-second countdown shown on the button itself, and asks the server for a verification code. The
 * register button checks the form fields in a fixed order and, once all of them pass, sends the
 * phone, the hashed password and the code. A successful registration is followed at once by a
 * login with the same credentials. When that login succeeds, the account is stored in the
 * "userInfo" preferences, MainActivity opens, and both this screen and the login screen close.
 */
package com.obtenex.patient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.uns.util.MD5;
import com.obtenex.patient.R;
import com.obtenex.patient.chcode.ChcodeUtil;
import com.obtenex.patient.login.LoginUtil;
import com.obtenex.patient.reg.RegisterUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.Checker;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

/**
 * 注册页面 1 获取验证码 2 注册
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener {
	private EditText et_phone;
	private EditText et_code;
	private EditText password;
	private LinearLayout regist;
	private TextView yanzheng;
	private String chcode;
	private ImageView back;
	private TextView left_tv;
	private TextView title_name;
	private EditText ret_pass;
	private ToggleButton agree;
	/**
	 * Mirrors the agree toggle through its change listener; it starts true, so registration is
	 * allowed unless the user unchecks the box.
	 */
	private boolean isCheck = true;
	private TextView agree_tv;
	/**
	 * Seconds left before a new code may be requested; the click handler resets it to 60 and
	 * countdown counts it down.
	 */
	private int time = 60;
	/**
	 * Runs on the UI thread and reposts itself every second, so a request shows 60, 59 … 1, 0 and
	 * then restores the label and clickability about 60 seconds later.
	 */
	private Runnable countdown = new Runnable() {

		@Override
		public void run() {
			time--;
			yanzheng.setText(time + "");

			if (time > 0) {
				yanzheng.postDelayed(this, 1000);
			} else {
				yanzheng.setText("获取验证码");
				yanzheng.setClickable(true);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		yanzheng = (TextView) findViewById(R.id.yanzheng);
		et_phone = (EditText) findViewById(R.id.phone);
		et_code = (EditText) findViewById(R.id.code);
		password = (EditText) findViewById(R.id.password);
		ret_pass = (EditText) findViewById(R.id.rep_pwd);
		regist = (LinearLayout) findViewById(R.id.regist);
		agree = (ToggleButton) findViewById(R.id.agree);
		agree_tv = (TextView) findViewById(R.id.agree_tv);
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_name.setText("注册");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		yanzheng.setOnClickListener(this);
		regist.setOnClickListener(this);
		agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheck = isChecked;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		// 发送验证码
		case R.id.yanzheng:
			if (Checker.checkTelNum(et_phone.getText().toString())) {
				// The button is disabled before the request so repeated taps cannot start a second
				// countdown chain alongside the first.
				yanzheng.setClickable(false);
				time = 60;
				yanzheng.setText(time + "");
				yanzheng.postDelayed(countdown, 1000);
				// parseLong would throw on non-digit text, so it only runs after checkTelNum has
				// accepted the input.
				long phone = Long.parseLong(et_phone.getText().toString());
				ChcodeUtil chcodeUtil = new ChcodeUtil();
				chcodeUtil.getChcode(phone, Common.HUANGZHE, 1, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							chcode = (String) obj;

						} else {
							// A failure may carry a null obj, so s defaults to an empty string and
							// the equals check below cannot throw.
							String s = "";
							if (obj != null) {
								s = (String) obj;
							}

							// 当手机号已经注册过时，修改按钮的状态
							if (s.equals("此用户已经存在")) {
								// Removing the pending runnable stops the countdown; the text and
								// clickability must be restored with it, or the button would stay
								// disabled.
								yanzheng.removeCallbacks(countdown);
								yanzheng.setText("获取验证码");
								yanzheng.setClickable(true);
								Toast.makeText(RegisterActivity.this, "此用户已经存在", Toast.LENGTH_SHORT).show();
							}
							Toast.makeText(RegisterActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				Toast.makeText(RegisterActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();

			}

			break;

		// 注册
		case R.id.regist:
			// 判断手机号码
			if (!Checker.checkTelNum(et_phone.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();

				// 判断验证码

			} else if (TextUtils.isEmpty(et_code.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();

				// 判断密码是否6位以上
			} else if (password.getText().toString().trim() == null || password.getText().toString().trim().length() < 6) {
				Toast.makeText(RegisterActivity.this, "密码最少为6位", Toast.LENGTH_SHORT).show();

			} else if (!ret_pass.getText().toString().equals(password.getText().toString())) {
				Toast.makeText(RegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else if (!isCheck) {
				Toast.makeText(RegisterActivity.this, "未同意条款", Toast.LENGTH_SHORT).show();

			} else {
				final String phone = et_phone.getText().toString();
				final String pass = password.getText().toString();
				// The dialog stays up until the register callback arrives, which stops it first
				// whatever the outcome.
				CustomProgressDialog.startProgressDialog(RegisterActivity.this);
				RegisterUtil registerUtil = new RegisterUtil();
				registerUtil.register(Long.parseLong(phone), MD5.MD52String(pass), et_code.getText().toString(), Common.HUANGZHE,
						new OnResultListener() {

							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								CustomProgressDialog.stopProgressDialog();
								if (isSuccess) {
									LoginUtil loginUtil = new LoginUtil();
									// Login is chained only after registration succeeds and reuses
									// the same phone string and hash, so the user does not sign in
									// manually.
									loginUtil.login(phone, MD5.MD52String(pass), new OnResultListener() {

										@Override
										public void onResult(boolean isSuccess, int errorCode, Object obj) {
											if (!isSuccess) {
												Toast.makeText(RegisterActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
												return;
											}
											SharedPreferences config = getSharedPreferences("userInfo", MODE_PRIVATE);
											SharedPreferences.Editor editor = config.edit();
											editor.putString("account", phone);
											editor.putString("password", MD5.MD52String(pass));
											// userId and mchcode are read from Web only after the
											// login has reported success.
											editor.putInt("userId", Web.getgUserID());
											editor.putString("mchcode", Web.getChcode());
											editor.commit();

											ActivityJump.jumpActivity(RegisterActivity.this, MainActivity.class);
											RegisterActivity.this.finish();
											// Closing the login screen through its static field
											// keeps the back button in MainActivity from returning
											// to it. This assumes the field holds the screen that
											// opened this one.
											LoginActivity.loginactivity.finish();

										}
									});

								} else {

									Toast.makeText(RegisterActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
								}
							}
						});

			}
			break;
		}
	}
}
