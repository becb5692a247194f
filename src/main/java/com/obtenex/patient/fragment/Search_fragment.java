package com.obtenex.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.InformationActivity;
import com.obtenex.patient.adapter.AddTheDoctorAdapter;
import com.obtenex.patient.bean.SearchInfo;
import com.obtenex.patient.usermana.UserInfoUtil;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.web.util.OnResultListener;
import com.obtenex.patient.web.util.Web;

import java.util.List;

/**
 * 搜索医生结果，参数 contion 为手机号或姓名
 */
public class Search_fragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listview;
	private LinearLayout tishi;// 无结果提示
	private List<SearchInfo> list;
	private String contion;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, null);
		listview = (ListView) view.findViewById(R.id.lisview1);
		tishi = (LinearLayout) view.findViewById(R.id.tishi);
		listview.setOnItemClickListener(this);
		contion = getArguments().getString("contion");
		CustomProgressDialog.startProgressDialog(getActivity());
		new Thread(runnable).start();
		return view;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new UserInfoUtil().getDoctorByDisease(Web.getgUserID(), contion, new OnResultListener() {

				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					CustomProgressDialog.stopProgressDialog();
					list = (List<SearchInfo>) obj;
					handler.sendEmptyMessage(100);
				}
			});
		}
	};

	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			if (msg.what == 100) {
				if (list == null || list.size() < 1) {
					tishi.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					tishi.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					listview.setAdapter(new AddTheDoctorAdapter(getActivity(), list));
				}
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), InformationActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("list", list.get(position));
		startActivity(intent);
	}
}
