/*
 * Shows a doctor's profile in one of two ways, chosen by the intent extra type. With type 1, the
 * SeProfessionInfo passed in the intent fills the views directly and the consult button is hidden.
 * With any other type, the FriendInfo extra supplies a user id, doctorInfoRunnable fetches a
 * DoctorInfo on a worker thread, and handler fills the same views when message 100 arrives. The
 * consult button opens a chat with the FriendInfo user, and the back bar finishes the activity.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.DoctorInfo;
import com.obtenex.patient.bean.FriendInfo;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.chat.ChatActivity;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

public class DoctorDetailsActivity extends BaseTitleActivity implements View.OnClickListener{
	private TextView f_name,hospital,department,professional,introduce,consulting;
	private LinearLayout back;
	/**
	 * Display mode read from the extras: 1 means the profile arrives ready in the intent, and any
	 * other value means it is fetched over the network.
	 */
	private int type;
	private TextView left_tv,title_name;//左文字，title
	private ImageView title_img,sex;//返回键 性别
	private CircleImageView head_portrait1;
	/**
	 * Set only on the fetch path, by the network callback just before message 100 is sent, so
	 * handler can read it there.
	 */
	private DoctorInfo doctorInfo;
	/**
	 * Set only when type is not 1, yet onClick and doctorInfoRunnable both read it, so the consult
	 * button must stay hidden on the type 1 path.
	 */
	private FriendInfo friendinfo;
	private SeProfessionInfo seProfessionInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_details);
		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing type key reads as 0 and takes the fetch path.
		type=getIntent().getExtras().getInt("type");
		back=(LinearLayout)findViewById(R.id.back);
		left_tv = (TextView) findViewById(R.id.left_tv);// 返回文字
		title_name = (TextView) findViewById(R.id.title_name);
		title_img = (ImageView) findViewById(R.id.title_img);// 返回键
		head_portrait1=(CircleImageView)findViewById(R.id.head_portrait1);
		f_name=(TextView)findViewById(R.id.f_name);
		hospital=(TextView)findViewById(R.id.hospital);
		department=(TextView)findViewById(R.id.department);
		professional=(TextView)findViewById(R.id.professional);
		introduce=(TextView)findViewById(R.id.introduce);
		consulting=(TextView)findViewById(R.id.consulting);
		sex = (ImageView) findViewById(R.id.sex);
		left_tv.setText("返回");// 左顶部
		left_tv.setTextColor(getResources().getColor(R.color.lanse));// 修改返回键文字颜色
		title_img.setVisibility(View.VISIBLE);// 显示返回键
		left_tv.setVisibility(View.VISIBLE);
		title_name.setText("医生详情");// 标题显示内容
		consulting.setOnClickListener(this);
		back.setOnClickListener(this);
		if(type==1){
			seProfessionInfo=(SeProfessionInfo) getIntent().getExtras().getSerializable("SeProfessionInfo");
			// The portrait loads asynchronously through the shared image loader with the app-wide
			// display options.
			YLApplication.imageLoader.displayImage(seProfessionInfo.getHeadportrait(), head_portrait1, YLApplication.options);
			f_name.setText(seProfessionInfo.getUsername());
			hospital.setText(seProfessionInfo.getHospital());
			department.setText(seProfessionInfo.getDept());
			professional.setText(seProfessionInfo.getJobtitle());
			introduce.setText(seProfessionInfo.getIntroduce());
			// Sex code 1 shows the male icon; any other value, including 0, falls through to the
			// female icon.
			if (seProfessionInfo.getSex() == 1) {
				sex.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_man));
			} else {
				sex.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_woman));
			}
			// Hidden because a consult click reads friendinfo, which this path never sets.
			consulting.setVisibility(View.GONE);
		}else{
			friendinfo=(FriendInfo) getIntent().getSerializableExtra("FriendInfo");
			// The dialog stays up until the fetch callback stops it, whether the fetch succeeds or
			// fails.
			CustomProgressDialog.startProgressDialog(DoctorDetailsActivity.this);
			new Thread(doctorInfoRunnable).start();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.consulting:
			Bundle bundle = new Bundle();
			// The chat screen receives the doctor's id and name from the FriendInfo, with userType
			// fixed at 0.
			bundle.putInt("userId", friendinfo.getUserId());
			bundle.putString("userName", friendinfo.getUserName());
			bundle.putInt("userType", 0);
			ActivityJump.jumpActivity(DoctorDetailsActivity.this, ChatActivity.class, bundle);
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fetches off the main thread. Success stores the DoctorInfo in doctorInfo and posts message 100 so
	 * the handler fills the views; failure shows the server's message text.
	 */
	private Runnable doctorInfoRunnable = new Runnable() {
		
		@Override
		public void run() {
			UserInfoUtil userInfoUtil=new UserInfoUtil();
			// Requests the doctor named by the FriendInfo user id, on behalf of the logged-in user
			// returned by Web.getgUserID().
			userInfoUtil.getDoctorInfo(Web.getgUserID(), friendinfo.getUserId(), new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int code, Object object) {
					// The dialog is dismissed before either branch runs, so it never outlives the
					// request.
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						doctorInfo = (DoctorInfo) object;
						// The views are filled in handler rather than here, because handler
						// dispatches on the thread that created the activity.
						handler.sendEmptyMessage(100);
					} else {
						Toast.makeText(DoctorDetailsActivity.this,
								(String) object, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};

	/**
	 * Created while the activity is constructed, so it binds to the main thread's looper.
	 * Overriding dispatchMessage handles each message directly, and only what 100 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				YLApplication.imageLoader.displayImage(doctorInfo.getHeadPortrait(), head_portrait1, YLApplication.options);
				f_name.setText(doctorInfo.getUserName());
				System.out.println();
				hospital.setText(doctorInfo.getHospitaName());
				department.setText(doctorInfo.getDeptName());
				professional.setText(doctorInfo.getJobTitle());
				introduce.setText(doctorInfo.getIntroduce());
				if (doctorInfo.getSex() == 1) {
					sex.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_man));
				} else {
					sex.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_woman));
				}
				break;

			default:
				break;
			}
		}
	};
}
