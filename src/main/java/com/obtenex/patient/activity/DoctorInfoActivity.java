/*
 * Loads one doctor's profile by the userId intent extra and shows it read-only. initView binds the
 * views, starts a progress dialog and runs get_info on a new thread. Its callback stores the
 * DoctorInfo in info and sends message 100, and handler then calls initData to fill the labels,
 * the sex buttons and the birthday. Both the back arrow and the back text finish the activity.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.DoctorInfo;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

public class DoctorInfoActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView user_name;
	private TextView hospital;
	private TextView department;
	private TextView job_title;
	private TextView birthday;
	private TextView email;
	private TextView attending;
	private TextView profile;
	private CircleImageView user_head;
	private ImageView back;
	private RadioButton male, female;
	private ImageView ll_help;
	private TextView left_tv, title_name;
	/**
	 * Doctor id sent to the server, widened from the int userId extra.
	 */
	private long bApplyId;
	/**
	 * Written by the get_info callback before message 100 is sent, and read only by initData.
	 */
	private DoctorInfo info;
	private ImageView metting,artifact;//会议，工具
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctorinfo);
		// A missing userId extra reads as 0, and that 0 is still sent as the doctor id.
		bApplyId=getIntent().getIntExtra("userId", 0);
		initView();
	}

	private void initView() {
		user_head = (CircleImageView) findViewById(R.id.user_head);
		back = (ImageView) findViewById(R.id.title_img);
		left_tv = (TextView) findViewById(R.id.left_tv);
		title_name = (TextView) findViewById(R.id.title_name);
		user_name = (TextView) findViewById(R.id.user_name);
		hospital = (TextView) findViewById(R.id.hospital);
		department = (TextView) findViewById(R.id.department);
		job_title = (TextView) findViewById(R.id.job_title);
		birthday = (TextView) findViewById(R.id.birthday);
		email = (TextView) findViewById(R.id.email);
		attending = (TextView) findViewById(R.id.attending);
		profile = (TextView) findViewById(R.id.profile);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);
		ll_help = (ImageView) findViewById(R.id.ll_help);
		back.setVisibility(View.VISIBLE);
		left_tv.setVisibility(View.VISIBLE);
		left_tv.setText("返回");
		left_tv.setTextColor(getResources().getColor(R.color.back_color));
		title_name.setText("医生详情");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		// Dismissed in the get_info callback, however the fetch ends.
		CustomProgressDialog.startProgressDialog(DoctorInfoActivity.this);
		new Thread(get_info).start();
	}

	Runnable get_info = new Runnable() {
		
		@Override
		public void run() {
			UserInfoUtil userInfoUtil = new UserInfoUtil();
			// Asks for the doctor with id bApplyId on behalf of the user returned by
			// Web.getgUserID().
			userInfoUtil.getDoctorInfo(Web.getgUserID(), bApplyId, new OnResultListener(){
                @Override
                public void onResult(boolean isSuccess, int code, Object object) {
                    CustomProgressDialog.stopProgressDialog();
                    if (isSuccess) {
                        info = (DoctorInfo) object;
                        System.out.println("------------info=----"+info.getSex());
                        // info is assigned before the message goes out, so initData finds it set.
                        handler.sendEmptyMessage(100);
                    } else {
                        // On failure a fixed message is shown instead of the server's text, and
                        // info stays null.
                        Toast.makeText(DoctorInfoActivity.this, "获取医生数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
		}
	};

	/**
	 * Runs only from handler after a successful fetch, so info is non-null. When the hospital,
	 * department or title is null, only the label prefix is shown; for example, a null hospital
	 * name leaves just "医院:".
	 */
	private void initData() {
		user_name.setText(info.getUserName());
		YLApplication.imageLoader.displayImage(info.getHeadPortrait(), user_head, YLApplication.options);
		hospital.setText(info.getHospitaName() == null ? "医院:" : "医院:"+ info.getHospitaName());
		department.setText(info.getDeptName() == null ? "科室:" : "科室:" + info.getDeptName());
		job_title.setText(info.getJobTitle() == null ? "职称:" : "职称:" + info.getJobTitle());
		// Sex 1 marks male and 2 marks female; any other value leaves both buttons unmarked.
		if (info.getSex() == 1) {
			male.setSelected(true);
		}
		if (info.getSex() == 2) {
			female.setSelected(true);
		}
		// The birthday is formatted as yyyy-MM-dd through DateUtil.
		birthday.setText(DateUtil.showDate("yyyy-MM-dd", info.getBirthday()));
		email.setText(info.getEmail());
		// The attending field shows the doctor's introduce text.
		attending.setText("主治: " + info.getIntroduce());
		profile.setText("简介: ");
	}

	/**
	 * Bound to the main looper because it is created with the activity, so initData touches views
	 * on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				initData();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The arrow and the text beside it share one action, which closes the screen.
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;

		default:
			break;
		}

	}
}
