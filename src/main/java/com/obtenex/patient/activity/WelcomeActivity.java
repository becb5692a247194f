/*
 * Decides at launch where the patient goes, using the account and password kept in the "userInfo"
 * preferences. With no saved account it shows a swipeable intro. With an account but no password
 * it waits a second on a background thread, then posts message 100 to handler, which opens
 * LoginActivity. With both it logs in again on a background thread. A successful or locally
 * restored login ends in jump(), which opens MainActivity once, and any other failure shows a
 * toast and returns to LoginActivity.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtenex.patient.R;
import com.obtenex.patient.adapter.WelAdapter;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.db.DBDiseasesMsg;
import com.obtenex.patient.db.DBMUserMsg;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.login.LoginUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.obtenex.patient.activity
 */
public class WelcomeActivity extends BaseTitleActivity {

	private String account;
	private String password;
	private ViewPager viewpage;
	/**
	 * The one-second sleep runs on its own thread so it does not hold up the UI; the screen change
	 * is then handed to handler.
	 */
	private Runnable openLoginRunnable = new Runnable() {

		@Override
		public void run() {

			try {
				Thread.sleep(1000);
				handler.sendEmptyMessage(100);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper;
	 * message 100 is the only value it acts on, and any other what is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(final Message msg) {
			switch (msg.what) {

			case 100:

				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();

				break;
			}
		}
	};
	/**
	 * Started from onCreate only when both account and password are non-empty; it passes the
	 * stored values straight to LoginUtil and branches on the callback's success flag and error
	 * code.
	 */
	private Runnable autoLoginRunnable = new Runnable() {

		@Override
		public void run() {
			// 保存的是密码的MD5
			new LoginUtil().login(account, password,
					new OnResultListener() {

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							if (isSuccess) {
								// Saves the credentials again together with the userId and check
								// code read from Web at this point, so the next launch finds them.
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("account", account);
								editor.putString("password", password);
								editor.putInt("userId", Web.getgUserID());
								editor.putString("mchcode", Web.getChcode());
								editor.commit();
								jump();
							} else {
								if (errorCode == -4) {
									Toast.makeText(WelcomeActivity.this, "连接超时",
											Toast.LENGTH_SHORT).show();
									ActivityJump.jumpActivity(
											WelcomeActivity.this,
											LoginActivity.class);
									finish();
								} else if (errorCode == 524289) {

									// For error 524289 the app does not go to login; it opens the
									// local database keyed by the saved userId (the key is "0" if
									// none was stored) and restores the patient from it.
									DatabaseManager.init(YLApplication
											.getContext(),
											sharedPreferences.getInt("userId",
													0) + "");

									userMsgDBM = DatabaseManager
											.queryInterface(
													DBMUserMsg.class,
													IDatabaseManager.IDType.ID_USER_MSG);
									diseasesDBM = DatabaseManager
											.queryInterface(
													DBDiseasesMsg.class,
													IDatabaseManager.IDType.ID_DISEASES_MSG);
									System.out
											.println("userid"
													+ sharedPreferences.getInt(
															"userId", 0));
									// Patient and disease are both looked up by the same stored
									// userId, and the single disease becomes the patient's
									// one-element medicine list before Web is filled from it.
									PatientInfo patient = userMsgDBM
											.queryPatientInfo(sharedPreferences
													.getInt("userId", 0));
									DiseaseInfo disease = diseasesDBM
											.queryDiseaseInfo(sharedPreferences
													.getInt("userId", 0));
									List<DiseaseInfo> list = new ArrayList<DiseaseInfo>();
									list.add(disease);
									patient.setMedicinelist(list);
									Web.setInfo(patient);
									Web.setCheckCode(sharedPreferences
											.getString("mchcode", ""));
									Web.setHeadPortrait(patient.getHeadportrait());
									Web.setUserID((int) patient.getUserId());
									jump();
								} else {
									// A null obj falls back to the wrong-username-or-password
									// message; otherwise obj must be a String, or the cast throws.
									if (obj == null) {
										Toast.makeText(WelcomeActivity.this,
												"用户名或密码错误", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(WelcomeActivity.this,
												(String) obj, Toast.LENGTH_SHORT).show();
									}
									ActivityJump.jumpActivity(
											WelcomeActivity.this,
											LoginActivity.class);
									finish();
								}
							}
						}
					});
		}
	};
	private DBDiseasesMsg diseasesDBM;
	private DBMUserMsg userMsgDBM;
	/**
	 * Static and assigned in onCreate, so it stays null until a WelcomeActivity has been created.
	 */
	public static SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		account = sharedPreferences.getString("account", null);
		password = sharedPreferences.getString("password", null);
		viewpage = (ViewPager) findViewById(R.id.viewpage);
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			if (TextUtils.isEmpty(account)) {
				viewpage.setVisibility(View.VISIBLE);
				init();
			} else {
				viewpage.setVisibility(View.GONE);
				new Thread(openLoginRunnable).start();
			}
		} else {
			new Thread(autoLoginRunnable).start();
		}

	}

	/**
	 * Only the text_kais view on the third page leaves the intro, opening LoginActivity and
	 * closing this screen.
	 */
	private void init() {
		viewpage.setFocusable(true);
		viewpage.requestFocus();
		viewpage.setFocusableInTouchMode(true);
		List<View> viewpages = new ArrayList<View>();
		View page_1 = getLayoutInflater().inflate(R.layout.wel_page1, null);
		View page_2 = getLayoutInflater().inflate(R.layout.wel_page2, null);
		View page_3 = getLayoutInflater().inflate(R.layout.wel_page3, null);
		getLayoutInflater().inflate(R.layout.wel_page4, null);
		TextView text_kais = (TextView) page_3.findViewById(R.id.text_kais);
		text_kais.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityJump
				.jumpActivity(WelcomeActivity.this, LoginActivity.class);
		finish();
			}
		});
		viewpages.add(page_1);
		viewpages.add(page_2);
		viewpages.add(page_3);
		WelAdapter adapter = new WelAdapter(viewpages);
		viewpage.setAdapter(adapter);
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private int sum = 0;

	/**
	 * Counts calls so MainActivity starts once: the first call moves sum from 0 to 1 and opens it,
	 * and a second call moves it to 2 and does nothing.
	 */
	private void jump() {
		sum++;
		if (sum == 1) {
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
