/*
 * Shows a consultation application for the expert passed in the "seprofessioninfo" extra and
 * creates an order for it as soon as the screen opens. onCreate fills the header from that object,
 * takes the expert's user id as bApplyId, and starts orderRunnable on a worker thread; the
 * callback stores the Order in order. Submitting works only once order is set, and it then opens
 * PaymentAvtivity with both the expert info and the order.
 */
package com.obtenex.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.Order;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

/**
 * 会诊申请，提交订单
 */
public class SubmitOrdersActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * Holds the most recently created instance and, being static, can be reached from other
	 * classes.
	 */
	public static SubmitOrdersActivity submitordersactivity;
	private Order order;
	private long orderid;
	private SeProfessionInfo seprofessioninfo;
	private int bApplyId;
	private LinearLayout back;
	private TextView title_name, left_tv;
	private ImageView title_img;
	private CircleImageView head_portrait;
	private TextView f_name, leixing, introduction, y_time, cost, tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_orders);
		submitordersactivity = this;
		title_name = (TextView) this.findViewById(R.id.title_name);
		left_tv = (TextView) this.findViewById(R.id.left_tv);
		back = (LinearLayout) this.findViewById(R.id.back);
		title_img = (ImageView) this.findViewById(R.id.title_img);
		// The extra must be present, because every getter call below dereferences it.
		seprofessioninfo = (SeProfessionInfo) getIntent().getSerializableExtra(
				"seprofessioninfo");
		title_name.setText("会诊申请");
		left_tv.setText("返回");
		left_tv.setVisibility(View.VISIBLE);
		title_img.setVisibility(View.VISIBLE);
		left_tv.setTextColor(getResources().getColor(R.color.lanse));
		back.setOnClickListener(this);
		head_portrait = (CircleImageView) this
				.findViewById(R.id.head_portrait);
		f_name = (TextView) this.findViewById(R.id.f_name);
		leixing = (TextView) this.findViewById(R.id.leixing);
		introduction = (TextView) this.findViewById(R.id.introduction);
		y_time = (TextView) this.findViewById(R.id.y_time);
		cost = (TextView) this.findViewById(R.id.cost);
		tijiao = (TextView) this.findViewById(R.id.tijiao);
		YLApplication.imageLoader.displayImage(seprofessioninfo.getHeadportrait(), head_portrait, YLApplication.options);
		f_name.setText(seprofessioninfo.getUsername());
		leixing.setText(seprofessioninfo.getType_desc());
		// A time of 3 is shown as "3个工作日内完成".
		y_time.setText(seprofessioninfo.getTime()+"个工作日内完成");
		cost.setText("￥"+seprofessioninfo.getPrice());
		introduction.setText(seprofessioninfo.getIntroduce());
		// The expert's user id is the target of the consultation request.
		bApplyId=seprofessioninfo.getUserId();
		tijiao.setOnClickListener(this);
		CustomProgressDialog.startProgressDialog(this);
		// The progress dialog stays up until the order callback stops it.
		new Thread(orderRunnable).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			// order stays null until the request succeeds; if it fails, every tap shows this toast
			// and the screen cannot move on.
			if (order==null) {
				Toast.makeText(SubmitOrdersActivity.this, "订单正在产生中请稍后...",
		                Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent=new Intent(this,PaymentAvtivity.class);
			intent.putExtra("seprofessioninfo",seprofessioninfo);
			intent.putExtra("order", order);
			startActivity(intent);
			break;
		}
	}

	private Runnable orderRunnable=new Runnable() {
		
		@Override
		public void run() {
			// Requests an order from Web.getgUserID() to bApplyId; only a successful result fills
			// order.
			new ConsultationUtil().applyConsult(Web.getgUserID(), bApplyId, new OnResultListener(){

				@Override
				public void onResult(boolean isSuccess, int errorCode,
						Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						order=(Order) obj;
					}
				}});
		}
	};
}
