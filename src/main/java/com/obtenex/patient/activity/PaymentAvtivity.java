/*
 * Pays for a consultation order. The order and the expert's service info arrive as serialized
 * extras and fill the page. Confirming requires the payment-method toggle; the payment call then
 * runs on a background thread and posts 1 or 0 to a Handler that updates the page. On success the
 * status shows paid, the confirm button is disabled and the open order submission page is closed.
 */
package com.obtenex.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Order;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.util.CustomProgressDialog;

import standin.PayService;

/**
 * 支付会诊订单
 */
public class PaymentAvtivity extends BaseTitleActivity implements View.OnClickListener {
	private SeProfessionInfo seprofessioninfo;
	private Order order;
	private ToggleButton toggleb;
	private TextView state;
	private View determine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		// Both extras must be present, since onCreate reads fields from them right away.
		seprofessioninfo = (SeProfessionInfo) getIntent().getSerializableExtra("seprofessioninfo");
		order = (Order) getIntent().getSerializableExtra("order");
		ImageView back = (ImageView) findViewById(R.id.title_img);
		TextView left_tv = (TextView) findViewById(R.id.left_tv);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		toggleb = (ToggleButton) findViewById(R.id.toggleb);
		state = (TextView) findViewById(R.id.state);
		determine = findViewById(R.id.determine);
		title_name.setText("支付");
		((TextView) findViewById(R.id.name)).setText(seprofessioninfo.getUsername());
		((TextView) findViewById(R.id.leixing)).setText(seprofessioninfo.getType_desc());
		((TextView) findViewById(R.id.content)).setText("订单号：" + order.getOrderno());
		((TextView) findViewById(R.id.cost)).setText("￥" + seprofessioninfo.getPrice());
		state.setText("未支付");
		back.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		determine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img:
		case R.id.left_tv:
			finish();
			break;
		case R.id.determine:
			// Paying needs the toggle checked; otherwise only a hint is shown and no thread
			// starts.
			if (!toggleb.isChecked()) {
				Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			CustomProgressDialog.startProgressDialog(this);
			new Thread(runnable).start();
			break;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			boolean paid = PayService.pay(order.getOrderno(), seprofessioninfo.getPrice());
			// The message code is 1 for paid and 0 otherwise; the Handler reads only this field.
			handler.sendEmptyMessage(paid ? 1 : 0);
		}
	};

	private Handler handler = new Handler() {
		// Every message lands in dispatchMessage, so the progress dialog always closes before the
		// result is shown.
		@Override
		public void dispatchMessage(Message msg) {
			CustomProgressDialog.stopProgressDialog();
			if (msg.what == 1) {
				state.setText("已支付");
				// Disabling the button stops a second payment for the same order from this page.
				determine.setEnabled(false);
				Toast.makeText(PaymentAvtivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				// 申请页面不再需要
				if (SubmitOrdersActivity.submitordersactivity != null) {
					SubmitOrdersActivity.submitordersactivity.finish();
				}
			} else {
				Toast.makeText(PaymentAvtivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
