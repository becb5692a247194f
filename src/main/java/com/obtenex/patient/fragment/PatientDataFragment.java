/*
 * Shows one consultation's details and offers payment while it awaits payment. onCreateView reads
 * consultationId from the arguments and starts runnable. The ConsultationUtil.getConsultInfo
 * callback in runnable stores the result in consultation and posts message 100. handler then fills
 * the text views and shows the payment button only for status 1. Tapping payment copies fields
 * from consultation into a SeProfessionInfo and an Order and passes both to PaymentAvtivity.
 */
package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.PaymentAvtivity;
import com.obtenex.patient.bean.ConsultationPro;
import com.obtenex.patient.bean.Order;
import com.obtenex.patient.bean.SeProfessionInfo;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.util.DateUtil;
import com.obtenex.patient.web.util.OnResultListener;

import java.util.Date;

/**
 * 功能介绍：预约资料的fragment
 */
public class PatientDataFragment extends Fragment implements View.OnClickListener{
	private TextView s_name;
	private TextView s_sex;
	private TextView s_age;
	private TextView leixing;
	private TextView yuyue_time;
	private TextView state;
	private TextView money;
	private TextView quxiao;
	private TextView payment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.patientdata_fragment, null);
		// The fragment needs an arguments Bundle; a Bundle without "consultationId" yields 0.
		consultationId = getArguments().getInt("consultationId");
		s_name = (TextView) view.findViewById(R.id.s_name);
		s_sex = (TextView) view.findViewById(R.id.s_sex);
		s_age = (TextView) view.findViewById(R.id.s_age);
		leixing = (TextView) view.findViewById(R.id.leixing);
		yuyue_time = (TextView) view.findViewById(R.id.yuyue_time);
		state = (TextView) view.findViewById(R.id.state);
		money = (TextView) view.findViewById(R.id.money);
		payment = (TextView) view.findViewById(R.id.payment);
		payment.setOnClickListener(this);
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();
		return view;
	}
	/**
	 * Set only by a successful getConsultInfo callback; both handler and onClick read it.
	 */
	private ConsultationPro consultation;
	private int consultationId;
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			ConsultationUtil util = new ConsultationUtil();
			util.getConsultInfo(consultationId, new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode,
						Object obj) {
					// The dialog is stopped on success or failure. On failure no message is
					// posted, and the views keep their layout values.
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						consultation = (ConsultationPro) obj;
						handler.sendEmptyMessage(100);
					}
				}
			});
		}
	};
	private Handler handler =new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Sex 1 shows the male label; any other value shows the female one.
				s_name.setText(consultation.getUsername()+",");
				if(consultation.getSex() == 1){
					s_sex.setText("男,");
				}else{
					s_sex.setText("女,");
				}
				// The birthday is taken as milliseconds since the epoch. An error in the age
				// calculation is only printed and leaves s_age unchanged.
				Date date = new Date(consultation.getBirthday());
				try {
					s_age.setText(DateUtil.getAge(date)+"岁");
				} catch (Exception e) {
					e.printStackTrace();
				}
				leixing.setText(consultation.getExperttypedesc());
				// The creation time is shown as year-month-day only, with no time of day.
				yuyue_time.setText(DateUtil.showDate("yyyy-MM-dd", consultation.getCreatetime()));
				// Status codes 0 to 4 each set a label, and payment is shown only for 1. A value
				// outside 0 to 4 changes neither the label nor the button.
				if(consultation.getStatus() == 0){
					//已取消
					state.setText("已取消");
					payment.setVisibility(View.GONE);
				}else if(consultation.getStatus() == 1){
					//待付款
					state.setText("待付款");
					payment.setVisibility(View.VISIBLE);
				}else if(consultation.getStatus() == 2){
					//待处理
					state.setText("待处理");
					payment.setVisibility(View.GONE);
				}else if(consultation.getStatus() == 3){
					//正在会诊
					state.setText("正在会诊");
					payment.setVisibility(View.GONE);
				}else if(consultation.getStatus() == 4){
					//已完成
					state.setText("已完成");
					payment.setVisibility(View.GONE);
				}
				money.setText(consultation.getMoney()+"元");
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payment:
			
			SeProfessionInfo seprofessioninfo = new SeProfessionInfo();
			// Builds the pricing details that PaymentAvtivity receives under "seprofessioninfo",
			// with the price taken from the consultation's money.
			seprofessioninfo.setUserId(consultation.getUserid());
			seprofessioninfo.setType(consultation.getExperttype());
			seprofessioninfo.setType_desc(consultation.getExperttypedesc());
			seprofessioninfo.setSex(consultation.getSex());
			seprofessioninfo.setUsername(consultation.getUsername());
			seprofessioninfo.setHeadportrait(consultation.getHeadportrait());
			seprofessioninfo.setPrice(consultation.getMoney());
			seprofessioninfo.setTime(consultation.getTime());
			
			// The Order passed as "order" carries the consultation's existing order id, number,
			// name and description.
			Order order = new Order();
			order.setOrderdesc(consultation.getOrderdesc());
			order.setOrderid(consultation.getOrderid());
			order.setOrdername(consultation.getOrdername());
			order.setOrderno(consultation.getOrderno());
			
			Intent intent = new Intent(getActivity(), PaymentAvtivity.class);
			intent.putExtra("seprofessioninfo", seprofessioninfo);
			intent.putExtra("order", order);
			startActivity(intent); 
			break;

		default:
			break;
		}
	}
}
