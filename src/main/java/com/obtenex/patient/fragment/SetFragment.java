/*
 * Shows the user's account menu. onCreateView only inflates the layout. Each onResume shows a
 * progress dialog and calls initView, which binds the views and registers this fragment as their
 * click listener. initView also fills in the user name and head image from Web, then stops the
 * dialog. Because binding happens on every resume, the name and image are read again from Web each
 * time the fragment comes back. onClick opens a different activity for each of the five clickable
 * areas.
 */
package com.obtenex.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.AboutActivity;
import com.obtenex.patient.activity.CollectionActivity;
import com.obtenex.patient.activity.MedicalRecordActivity;
import com.obtenex.patient.activity.SettingActivity;
import com.obtenex.patient.activity.UserInfoActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.util.CustomProgressDialog;
import com.obtenex.patient.view.XCRoundRectImageView;
import com.obtenex.patient.web.util.Web;

public class SetFragment extends Fragment implements View.OnClickListener{
	private View view;
	private LinearLayout ll_userinfo;
	private RelativeLayout rl_contact,rl_setting,shoucang,mine_medical;
	private TextView user_name,title_name;
	private XCRoundRectImageView user_head;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is kept because initView looks up every child from it; onCreateView runs before
		// onResume in the fragment lifecycle, so view is set by then.
		view = inflater.inflate(R.layout.fragment_setting, null);
		return view;
	}

	/**
	 * Looks up all views, wires five click targets, and sets the name, title and head image. It
	 * ends by stopping the dialog that onResume started.
	 */
	private void initView(){
		ll_userinfo = (LinearLayout) view.findViewById(R.id.ll_userinfo);
        user_name = (TextView) view.findViewById(R.id.user_name);
		user_head = (XCRoundRectImageView) view.findViewById(R.id.user_head);
		title_name = (TextView) view.findViewById(R.id.title_name);
		mine_medical = (RelativeLayout) view.findViewById(R.id.mine_medical);
		shoucang = (RelativeLayout) view.findViewById(R.id.shoucang);
		rl_contact = (RelativeLayout) view.findViewById(R.id.rl_contact);
		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		
		mine_medical.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		rl_contact.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		user_name.setText(Web.getInfo().getUserName());
		ll_userinfo.setOnClickListener(this);
		title_name.setText("我的");
		// The head image comes from Web.getHeadPortrait() and is shown in user_head through the
		// shared YLApplication loader and options.
		YLApplication.imageLoader.displayImage(Web.getHeadPortrait(), user_head,
				   YLApplication.options);
		CustomProgressDialog.stopProgressDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
        // Started before initView because initView closes it at its end.
        CustomProgressDialog.startProgressDialog(getActivity());
        initView();
	}
	@Override
	public void onClick(View v) {
		// Only the user-info entry passes extras, a bundle with type 2; unknown ids fall through
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.ll_userinfo:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			ActivityJump.jumpActivity(getActivity(), UserInfoActivity.class, bundle);
			break;
		case R.id.mine_medical:
		    ActivityJump.jumpActivity(getActivity(),MedicalRecordActivity.class);
			break;
		case R.id.shoucang:
		    ActivityJump.jumpActivity(getActivity(),CollectionActivity.class);
			break;
		case R.id.rl_contact:
		    ActivityJump.jumpActivity(getActivity(),AboutActivity.class);
			break;
		case R.id.rl_setting:
		     ActivityJump.jumpActivity(getActivity(), SettingActivity.class);
			break;
		default:
			break;
		}
	}
}
