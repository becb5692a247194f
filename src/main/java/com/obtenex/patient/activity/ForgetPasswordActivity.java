/*
 * Lets a user reset a forgotten password by phone number. Tapping the code button validates the
 * number, starts a 60-second countdown on that button and requests a verification code. Tapping
 * reset checks every field in a fixed order, then sends the account, the entered code and the
 * hashed new password. The countdown Runnable and onClick share the time field and the button's
 * clickable state, so the button stays disabled until the countdown ends or the request reports
 * the number as already registered. On a successful reset the account and hashed password are
 * written to the userInfo preferences and the screen closes.
 */
package com.obtenex.patient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uns.util.MD5;
import com.obtenex.patient.R;
import com.obtenex.patient.chcode.ChcodeUtil;
import com.obtenex.patient.reset.ResetPasswordUtil;
import com.obtenex.patient.util.Checker;
import com.obtenex.patient.util.Common;
import com.obtenex.patient.web.util.OnResultListener;

public class ForgetPasswordActivity extends BaseTitleActivity implements View.OnClickListener {

	private EditText code, et_password, et_phone,rep_pwd;
	private TextView yanzheng;
	/**
	 * Seconds left on the code button; onClick sets it back to 60 on each request, and each
	 * countdown tick lowers it by one.
	 */
	private int time = 60;
	/**
	 * Ticks once a second by reposting itself on the button's own queue. Starting from 60 it shows
	 * 59 down to 1; on reaching 0 it restores the label and re-enables the button instead of
	 * posting again.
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
	private LinearLayout reset_pass;
	private ImageView back;
	private TextView left_tv,title_name;
	/**
	 * Holds the value delivered by a successful code request; the reset path reads the code from
	 * the input field, not from here.
	 */
	private String chcode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
	}
	
	/**
	 * Binds views and listeners, so it must run after setContentView for findViewById to resolve
	 * against activity_forget.
	 */
	private void initView() {
		this.back = (ImageView) findViewById(R.id.title_img);
		this.left_tv = (TextView) findViewById(R.id.left_tv);
		this.title_name = (TextView) findViewById(R.id.title_name);
		this.yanzheng = (TextView) findViewById(R.id.yanzheng);
		this.et_phone = (EditText) findViewById(R.id.phone);
		this.code = (EditText) findViewById(R.id.code);
		this.et_password = (EditText) findViewById(R.id.password);
		this.rep_pwd = (EditText) findViewById(R.id.rep_pwd);
		this.reset_pass = (LinearLayout) findViewById(R.id.reset_pass);
		
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		title_name.setText("重置密码");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		yanzheng.setOnClickListener(this);
		reset_pass.setOnClickListener(this);
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the whole current text rather than the change, so the warning repeats on
				// every further edit while the password stays at 35 characters or more; the input
				// itself is not cut short.
				if (et_password.getText().toString().length() >= 35) {
					Toast.makeText(ForgetPasswordActivity.this, "字数超出限制", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Same length warning for the repeated-password field.
		rep_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (rep_pwd.getText().toString().length() >= 35) {
					Toast.makeText(ForgetPasswordActivity.this, "字数超出限制", Toast.LENGTH_SHORT).show();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	@Override
	public void onClick(View v) {
		// The back text and the back icon share one case through fall-through.
		switch (v.getId()) {
		case R.id.left_tv:
		case R.id.title_img:
			finish();
			break;
		case R.id.yanzheng:
			// The number is validated first, so the Long.parseLong below only sees text that
			// Checker accepted.
			if (Checker.checkTelNum(et_phone.getText().toString())) {
				// The button is disabled and the countdown started before the request goes out, so
				// further taps during the 60 seconds do nothing.
				yanzheng.setClickable(false);
				time = 60;
				yanzheng.setText(time + "");
				yanzheng.postDelayed(countdown, 1000);
				// 发送获取验证码请求
				long phone = Long.parseLong(et_phone.getText().toString());
				ChcodeUtil chcodeUtil = new ChcodeUtil();
				// The callback delivers the code as obj on success and a message string as obj on
				// failure.
				chcodeUtil.getChcode(phone, Common.HUANGZHE, 2, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							chcode = (String) obj;
						} else {
							// Only this one failure message stops the countdown and re-enables the
							// button early; any other failure shows a toast while the countdown
							// keeps running.
							if(((String)obj).equals("手机号码已经注册过")){
								yanzheng.removeCallbacks(countdown);
								yanzheng.setText("获取验证码");
								yanzheng.setClickable(true);
							}
							Toast.makeText(ForgetPasswordActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.reset_pass:
			// Checks stop at the first failure: valid phone, non-empty code, non-blank password,
			// both entries equal, then at least 6 characters after trimming. For example, '  abc
			// ' passes the blank check but fails the length check with 3.
			if (!Checker.checkTelNum(et_phone.getText().toString())) {
				Toast.makeText(this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(code.getText().toString())) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(et_password.getText().toString()
						.trim())) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if(!rep_pwd.getText().toString().equals(et_password.getText().toString())){
					Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				} else if(et_password.getText().toString().trim().length()<6){
					Toast.makeText(this, "密码长度不能少于6位", Toast.LENGTH_SHORT).show();
				} else {
					String account = et_phone.getText().toString();
					String newPassword = et_password.getText().toString();
					ResetPasswordUtil resetPasswordUtil = new ResetPasswordUtil();
					// The phone string is sent both as the account and parsed as a number. The new
					// password is sent only after passing through MD5.MD52String, never as typed.
					resetPasswordUtil.ResetPassword(account, code.getText().toString(), MD5.MD52String(newPassword), Long.parseLong(account), new OnResultListener() {
						
						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							// The message in obj is shown whether or not the reset succeeded.
							Toast.makeText(ForgetPasswordActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
							if (isSuccess) {
								// Stores the same hashed form that was sent, read again from the
								// fields when the callback runs.
								SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("account", et_phone.getText().toString());
								editor.putString("password", MD5.MD52String(et_password.getText().toString()));
								// commit writes synchronously, so the values are saved before
								// finish closes the screen.
								editor.commit();
								finish();
							}
						}
					});

				}
			}
		}	
	}
}
