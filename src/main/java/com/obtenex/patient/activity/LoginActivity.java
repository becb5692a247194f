/*
 * Handles login: on every resume it refills the account and the stored password hash from the
 * "userInfo" preferences, and on click it checks that both fields are filled. It then runs
 * LoginUtil.login on a worker thread. On success it saves the account, the hash, the user id and
 * the chcode back to preferences, then opens MainActivity and finishes. Because only the MD5 is
 * stored, a prefilled password field holds the hash, and loginRunnable sends it unchanged when it
 * matches the stored value.
 */
package com.obtenex.patient.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.uns.util.MD5;
import com.obtenex.patient.R;
import com.obtenex.patient.db.DBDiseasesMsg;
import com.obtenex.patient.db.DBMUserMsg;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.login.LoginUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.ClearEditText;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseTitleActivity implements
        View.OnClickListener {
    /**
     * Holds the most recently created instance, set in onCreate, so that other code can reach this
     * screen.
     */
    public static LoginActivity loginactivity;
    private SharedPreferences sp;
    private ClearEditText user_name, user_password;
    private ImageView login;
    private TextView forget_password, register;
    private String password, account;
    private DBMUserMsg userMsgDBM;
    private DBDiseasesMsg diseasesDBM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This private preferences file holds account, password (as MD5), userId and mchcode.
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        userMsgDBM = DatabaseManager.queryInterface(DBMUserMsg.class,
                IDatabaseManager.IDType.ID_USER_MSG);
        diseasesDBM = DatabaseManager.queryInterface(DBDiseasesMsg.class,
                IDatabaseManager.IDType.ID_DISEASES_MSG);
        loginactivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume, so views are rebound and the fields are refilled from
        // preferences each time the screen comes back to the front.
        initView();
    }

    private void initView() {
        user_name = (ClearEditText) findViewById(R.id.name2);
        user_password = (ClearEditText) findViewById(R.id.password);
        login = (ImageView) findViewById(R.id.login);
        forget_password = (TextView) findViewById(R.id.forget_password);
        register = (TextView) findViewById(R.id.register);
        hintSize();
        login.setOnClickListener(LoginActivity.this);
        forget_password.setOnClickListener(LoginActivity.this);
        register.setOnClickListener(LoginActivity.this);
        // With nothing saved, getString returns null and the field is left empty.
        user_name.setText(sp.getString("account", null));
        user_password.setText(sp.getString("password", null));
        System.out.println("----------userInfo--" + Web.getgUserID());
        // When an account is already filled in, focus goes straight to the password.
        if (TextUtils.isEmpty(user_name.getText().toString()))
            user_name.requestFocus();
        else
            user_password.requestFocus();
    }

    private void hintSize() {
        @SuppressWarnings("deprecation")
        SpannableString ss = new SpannableString("请输入手机号");
        // The hint text is sized at 20 dip, because the second argument true makes the size
        // device-independent; the span covers the whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_name.setHint(new SpannedString(ss));
        @SuppressWarnings("deprecation")
        SpannableString passwordHint = new SpannableString("密码");
        AbsoluteSizeSpan passwordSize = new AbsoluteSizeSpan(20, true);
        passwordHint.setSpan(passwordSize, 0, passwordHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_password.setHint(new SpannedString(passwordHint));
    }

    @Override
    public void onClick(View v) {
        // Read on every click before the switch; spaces are removed from the account, so "138 0000
        // 0000" becomes "13800000000", while the password is kept as typed.
        account = user_name.getText().toString().replace(" ", "");
        password = user_password.getText().toString();
        switch (v.getId()) {
            case R.id.login:
                // Validation messages are shown as the field's hint rather than as a toast.
                if (TextUtils.isEmpty(account.trim())) {
                    @SuppressWarnings("deprecation")
                    SpannableString ss = new SpannableString("手机号或者健康号不能为空");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
                    ss.setSpan(ass, 0, ss.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    user_name.setHint(new SpannedString(ss));
                } else if (TextUtils.isEmpty(password.trim())) {
                    @SuppressWarnings("deprecation")
                    SpannableString passwordHint = new SpannableString("密码不能为空");
                    AbsoluteSizeSpan passwordSize = new AbsoluteSizeSpan(20, true);
                    passwordHint.setSpan(passwordSize, 0, passwordHint.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    user_password.setHint(new SpannedString(passwordHint));
                } else {
                    // The login callback closes this progress dialog on both success and failure.
                    CustomProgressDialog.startProgressDialog(LoginActivity.this);
                    new Thread(loginRunnable).start();
                }
                break;
            case R.id.forget_password:
                ActivityJump.jumpActivity(this, ForgetPasswordActivity.class);
                break;
            case R.id.register:
                ActivityJump.jumpActivity(this, RegisterActivity.class);
                break;
            default:
                break;
        }
    }

    Runnable loginRunnable = new Runnable() {

        @Override
        public void run() {
            // 只保存密码的MD5：填回的就是它，原样发送；手输的密码先取MD5
            final String md5 = password.equals(sp.getString("password", null)) ? password : MD5.MD52String(password);
            // md5 is final, so the callback saves exactly the value that was sent, and a later
            // login with the refilled field sends it again unchanged.
            new LoginUtil().login(account, md5,
                    new OnResultListener() {

                        @Override
                        public void onResult(boolean isSuccess, int errorCode,
                                             Object obj) {
                            CustomProgressDialog.stopProgressDialog();
                            if (isSuccess) {
                                SharedPreferences.Editor editor = sp.edit();
                                // The account is saved from the raw field text, spaces included,
                                // even though the request used the stripped account.
                                editor.putString("account",
                                        user_name.getText().toString());
                                editor.putString("password", md5);
                                // userId and chcode are read from Web and saved only after a
                                // successful login.
                                editor.putInt("userId", Web.getgUserID());
                                editor.putString("mchcode", Web.getChcode());
                                editor.commit();

                                ActivityJump.jumpActivity(LoginActivity.this,
                                        MainActivity.class);
                                // Finishing removes the login screen from the back stack.
                                finish();
                            } else {
                                // On failure obj is cast to String and shown as the error message.
                                Toast.makeText(LoginActivity.this, (String) obj,
                                        Toast.LENGTH_SHORT).show();

                            }
                        }

                    });

        }
    };

}
