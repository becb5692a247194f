/*
 * Loads one expert's profile by id and fills a header with portrait, name, type, hospital,
 * department and job title. onCreateView reads the expertId argument and starts a background
 * thread. The request callback stores the ProfessionInfo in expert and posts message 100, which
 * the handler turns into view updates. On a failed request only the progress dialog is stopped,
 * and the views keep their layout defaults.
 */
package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.ProfessionInfo;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.CircleImageView;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

public class ConsultationExpertsFragment extends Fragment {
	private CircleImageView head_portrait;//头像
	private TextView ys_name;//姓名
	private TextView leixing;//类型
	private TextView hospital;//医院
	private TextView department;//科室
	private TextView zhicheng;//医师职称
	private ProfessionInfo expert;
	private int expertId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_experts,null);
		// Requires arguments to be set; getArguments() returns null if none were, and a missing
		// "expertId" key yields 0.
		expertId=getArguments().getInt("expertId");
		head_portrait=(CircleImageView) view.findViewById(R.id.head_portrait);
		ys_name=(TextView) view.findViewById(R.id.ys_name);
		leixing=(TextView) view.findViewById(R.id.leixing);
		hospital=(TextView) view.findViewById(R.id.hospital);
		department=(TextView) view.findViewById(R.id.department);
		zhicheng=(TextView) view.findViewById(R.id.zhicheng);
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();

		return view;
	}
	private Runnable runnable=new Runnable(){

		@Override
		public void run() {
			// The lookup is keyed by both the current user id and the expert id.
			new UserInfoUtil().getProfessionById(Web.getgUserID(), expertId, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					// Stopped before the success check so that the dialog also closes on failure.
					CustomProgressDialog.stopProgressDialog();
					if(isSuccess){
						expert=(ProfessionInfo) obj;
						handler.sendEmptyMessage(100);
					}
					
				}
			});
			
		}
		
	};
	
	private Handler handler=new Handler(){
		
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Reached only after a successful result, so expert is set here.
				YLApplication.imageLoader.displayImage(expert.getHeadportrait(), head_portrait,YLApplication.options);
				ys_name.setText(expert.getUsername());
				leixing.setText(expert.getType_desc());
				hospital.setText(expert.getHospitaname());
				department.setText(expert.getDeptname());
				zhicheng.setText(expert.getJobtitle());
				break;
	
			default:
				break;
			}
		};
	};

}
