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
import com.obtenex.patient.bean.MeHistory;
import com.obtenex.patient.consultation.ConsultationUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;

/**
 * 会诊病史资料：主诉、现病史、要求
 */
public class HistoryDataFragment extends Fragment {
	private TextView content;// 主诉
	private TextView des;// 现病史
	private TextView request;// 要求
	private MeHistory history;
	private int consultationId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.consultation_request, null);
		content = (TextView) view.findViewById(R.id.content);
		des = (TextView) view.findViewById(R.id.des);
		request = (TextView) view.findViewById(R.id.request);
		consultationId = getArguments().getInt("consultationId");
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();
		return view;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new ConsultationUtil().getMeHistory(consultationId, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					if (isSuccess) {
						history = (MeHistory) obj;
						handler.sendEmptyMessage(100);
					}
				}
			});
		}
	};

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (msg.what == 100) {
				content.setText(history.getComplaint());
				des.setText(history.getHistorydesc());
				request.setText(history.getRequire());
			}
		};
	};
}
