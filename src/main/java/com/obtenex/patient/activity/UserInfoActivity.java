/*
 * Edits the current patient's profile. A copy of the logged-in PatientInfo fills the form. The
 * birthday comes from a date dialog, the address from a province dialog followed by CityActivity
 * and AreaActivity, and the diseases from MedicalActivity, all written into the copy. Diseases are
 * uploaded as soon as they are chosen; the other fields are uploaded by Save. Each upload runs on
 * its own thread behind a progress dialog, and only a successful result writes back to Web and the
 * local database.
 */
package com.obtenex.patient.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obtenex.patient.R;
import com.obtenex.patient.bean.DiseaseInfo;
import com.obtenex.patient.bean.PatientInfo;
import com.obtenex.patient.bean.ProvinceInfo;
import com.obtenex.patient.db.DBDiseasesMsg;
import com.obtenex.patient.db.DBMUserMsg;
import com.obtenex.patient.db.DatabaseManager;
import com.obtenex.patient.db.IDatabaseManager;
import com.obtenex.patient.db.PublicDataBaseManager;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息: type 1 由首页提示进入(资料不全), type 2 由"我的"进入
 */
public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult tells apart.
	 */
	private static final int REQUEST_CITY = 1;
	private static final int REQUEST_MEDICAL = 2;
	// 扩展信息类型: 病种
	private static final int EXTEND_DISEASE = 2;

	/**
	 * The working copy, read and changed by every handler and both upload callbacks. The JSON
	 * round trip in onCreate builds new objects, nested lists included, so it shares no state with
	 * Web's info.
	 */
	private PatientInfo info;
	private PublicDataBaseManager manager;
	private EditText user_name, id_number, social_number, email, adreress_detail, shengao, tizhong;
	private RadioButton male, female;
	private TextView birthday, address1, disease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// 在副本上修改, 保存成功后才替换当前用户信息
		info = JSON.parseObject(JSON.toJSONString(Web.getInfo()), PatientInfo.class);
		manager = PublicDataBaseManager.getInstance(this);
		initView();
	}

	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		user_name = (EditText) findViewById(R.id.user_name);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		birthday = (TextView) findViewById(R.id.birthday);
		id_number = (EditText) findViewById(R.id.id_number);
		social_number = (EditText) findViewById(R.id.social_number);
		email = (EditText) findViewById(R.id.email);
		address1 = (TextView) findViewById(R.id.address1);
		adreress_detail = (EditText) findViewById(R.id.adreress_detail);
		shengao = (EditText) findViewById(R.id.shengao);
		tizhong = (EditText) findViewById(R.id.tizhong);
		disease = (TextView) findViewById(R.id.disease);
		title_name.setText("个人信息");
		right_tv.setText("保存");
		// A missing extra counts as 2, so the incomplete-profile hint appears only for type 1.
		if (getIntent().getIntExtra("type", 2) == 1) {
			findViewById(R.id.tishi1).setVisibility(View.VISIBLE);
		}
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		findViewById(R.id.ll_birthday).setOnClickListener(this);
		address1.setOnClickListener(this);
		disease.setOnClickListener(this);

		user_name.setText(info.getUserName());
		male.setChecked(info.getSex() == 1);
		female.setChecked(info.getSex() == 2);
		// 0 means no birthday and leaves the field empty; height and weight below use 0 the same
		// way.
		if (info.getBirthday() != 0) {
			birthday.setText(DateUtil.showDate("yyyy-MM-dd", info.getBirthday()));
		}
		id_number.setText(info.getIdNumber());
		social_number.setText(info.getSocialnum());
		email.setText(info.getEmail());
		// A province id of 0 means no address. The city and district are looked up by id, and
		// place() drops any lookup that gives null.
		if (info.getProvinceId() != 0) {
			address1.setText(place(manager.getProvinceName(info.getProvinceId()), manager.getCityName(info.getCityId()),
					manager.getAreaName(info.getCountryId())));
		}
		adreress_detail.setText(info.getAddress());
		if (info.getBodyHeight() != 0) {
			shengao.setText(String.valueOf(info.getBodyHeight()));
		}
		if (info.getBodyWeight() != 0) {
			tizhong.setText(String.valueOf(info.getBodyWeight()));
		}
		showDisease();
	}

	// 省 市 区县, 查不到的略去
	private String place(String... names) {
		// For example, ("A", null, "C") gives "A C": a space goes only between names that are
		// present, and no names give an empty string.
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			if (n != null) {
				sb.append(sb.length() > 0 ? " " : "").append(n);
			}
		}
		return sb.toString();
	}

	private void showDisease() {
		StringBuilder sb = new StringBuilder();
		// Only entries with extendtype 2 are diseases, joined with "、"; two give "X、Y", and none
		// shows "请选择".
		for (DiseaseInfo d : info.getMedicinelist()) {
			if (d.getExtendtype() == EXTEND_DISEASE) {
				sb.append(sb.length() > 0 ? "、" : "").append(d.getMpName());
			}
		}
		disease.setText(sb.length() > 0 ? sb.toString() : "请选择");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.right_tv:
			save();
			break;
		case R.id.ll_birthday:
			Calendar c = Calendar.getInstance();
			// The dialog opens on the saved birthday, or on today when there is none.
			if (info.getBirthday() != 0) {
				c.setTimeInMillis(info.getBirthday());
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, hence the +1: picking 5 March 2000 gives month
					// 2 and the string "2000-3-5".
					info.setBirthday(DateUtil.birthdayToLong(year + "-" + (month + 1) + "-" + day));
					birthday.setText(DateUtil.showDate("yyyy-MM-dd", info.getBirthday()));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.address1:
			// 省份在这里选, 城市和区县由CityActivity、AreaActivity选, 结果回到onActivityResult
			final List<ProvinceInfo> provinces = manager.getProvinceInfo();
			String[] names = new String[provinces.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = provinces.get(i).getProvinceName();
			}
			// The province name and id go in the Bundle; AreaActivity copies them into the result,
			// which is how they come back in onActivityResult.
			new AlertDialog.Builder(this).setTitle("选择省份").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Bundle b = new Bundle();
					b.putString("province", provinces.get(which).getProvinceName());
					b.putInt("provinceId", provinces.get(which).getProvinceId());
					ActivityJump.jumpforResultActivity(UserInfoActivity.this, CityActivity.class, b, REQUEST_CITY);
				}
			}).show();
			break;
		case R.id.disease:
			// Only extendtype 2 entries are sent; other extension types are not part of this
			// choice.
			ArrayList<Integer> mpIds = new ArrayList<Integer>();
			for (DiseaseInfo d : info.getMedicinelist()) {
				if (d.getExtendtype() == EXTEND_DISEASE) {
					mpIds.add(d.getMpId());
				}
			}
			Intent intent = new Intent(this, MedicalActivity.class);
			intent.putExtra("type", 1);
			intent.putIntegerArrayListExtra("MPID", mpIds);
			startActivityForResult(intent, REQUEST_MEDICAL);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ids missing from the result fall back to 0. The text shows the returned names, not
		// database lookups.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
			info.setProvinceId(data.getIntExtra("provinceId", 0));
			info.setCityId(data.getIntExtra("cityId", 0));
			info.setCountryId(data.getIntExtra("areaId", 0));
			address1.setText(place(data.getStringExtra("province"), data.getStringExtra("city"),
					data.getStringExtra("area")));
		} else if (requestCode == REQUEST_MEDICAL && resultCode == 2) {
			// The medical page reports its selection with result code 2, not RESULT_OK.
			saveDisease((List<DiseaseInfo>) data.getSerializableExtra("MEDICINE"));
		}
	}

	private void saveDisease(final List<DiseaseInfo> selected) {
		// Only the id and name of each chosen disease go to the server.
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (DiseaseInfo d : selected) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("mpId", d.getMpId());
			m.put("mpName", d.getMpName());
			list.add(m);
		}
		CustomProgressDialog.startProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Type 2 sends the whole disease choice at once; nothing is merged locally until
				// the server reports success.
				new UserInfoUtil().UpdatePatientInfoExtend(Web.getgUserID(), EXTEND_DISEASE, list,
						new OnResultListener() {

							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								CustomProgressDialog.stopProgressDialog();
								if (!isSuccess) {
									Toast.makeText(UserInfoActivity.this, "修改疾病失败", Toast.LENGTH_SHORT).show();
									return;
								}
								// 其它类型的扩展信息保留, 病种换成新选的
								List<DiseaseInfo> all = new ArrayList<DiseaseInfo>();
								// For example, current entries of types 1, 2, 2 plus two new picks
								// give the type 1 entry and the two picks. Each pick is stamped
								// with type 2 and the current user id.
								for (DiseaseInfo d : info.getMedicinelist()) {
									if (d.getExtendtype() != EXTEND_DISEASE) {
										all.add(d);
									}
								}
								for (DiseaseInfo d : selected) {
									d.setExtendtype(EXTEND_DISEASE);
									d.setUserId(Web.getgUserID());
									all.add(d);
								}
								info.setMedicinelist(all);
								// The live Web info is updated too, so the new diseases stand even
								// if the rest of the form is never saved.
								Web.getInfo().setMedicinelist(all);
								// 与登录时一样, 本地只存一条
								DatabaseManager.queryInterface(DBDiseasesMsg.class, IDatabaseManager.IDType.ID_DISEASES_MSG)
										.insert(selected.get(0));
								showDisease();
								Toast.makeText(UserInfoActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
							}
						});
			}
		}).start();
	}

	/**
	 * Empty or blank text gives 0, which the form treats as not set; other text is parsed as an
	 * int.
	 */
	private int toInt(EditText et) {
		String s = et.getText().toString().trim();
		return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
	}

	private void save() {
		String name = user_name.getText().toString().trim();
		String idNumber = id_number.getText().toString().trim();
		// The name is checked before the ID number, and only the first missing one is reported.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(idNumber)) {
			Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		info.setUserName(name);
		info.setIdNumber(idNumber);
		// Male gives 1 and female gives 2; with neither checked, the previous value is kept.
		info.setSex(male.isChecked() ? 1 : female.isChecked() ? 2 : info.getSex());
		info.setSocialnum(social_number.getText().toString().trim());
		info.setEmail(email.getText().toString().trim());
		info.setAddress(adreress_detail.getText().toString().trim());
		info.setBodyHeight(toInt(shengao));
		info.setBodyWeight(toInt(tizhong));
		// The birthday and address ids are already in the copy from their own handlers; the upload
		// sends the whole object.
		CustomProgressDialog.startProgressDialog(this);
		new Thread(saveRunnable).start();
	}

	private Runnable saveRunnable = new Runnable() {
		@Override
		public void run() {
			new UserInfoUtil().UpdatePatientInfo(info, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						// 与登录时一样写回内存和本地库
						Web.setInfo(info);
						Web.setUserName(info.getUserName());
						DatabaseManager.queryInterface(DBMUserMsg.class, IDatabaseManager.IDType.ID_USER_MSG).insert(info);
						Toast.makeText(UserInfoActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(UserInfoActivity.this, "修改个人信息失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
}
