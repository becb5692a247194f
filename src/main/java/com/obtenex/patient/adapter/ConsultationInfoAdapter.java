/*
 * Shows consultation groups, one row per GroupInfo, with two doctor slots filled from the group's
 * first and second members. A member whose userType is 1 fills its slot with portrait, name, job
 * title and an expertise line prefixed 擅长:, and any other member leaves the slot blank. Tapping
 * either slot opens DoctorInfoActivity for that member's userId. Rows are recycled through a
 * ViewHolder in the view's tag, so every field is rewritten on each bind.
 */
package com.obtenex.patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtenex.patient.R;
import com.obtenex.patient.activity.ConsultationInfoActivity;
import com.obtenex.patient.activity.DoctorInfoActivity;
import com.obtenex.patient.app.YLApplication;
import com.obtenex.patient.bean.GroupInfo;
import com.obtenex.patient.bean.GroupMemberInfo;
import com.obtenex.patient.util.ActivityJump;
import com.obtenex.patient.view.CircleImageView;

import java.util.List;

/**
 * @Package com.obtenex.patient.adapter
 */
public class ConsultationInfoAdapter extends BaseAdapter {

	/**
	 * Rows are read directly from this list; a null list gives a count of 0.
	 */
	private List<GroupInfo> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public ConsultationInfoAdapter(Context context, List<GroupInfo> mList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_consultation, null);

			holder.doctor_head = (CircleImageView) convertView.findViewById(R.id.doctor_head);
			holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.job_title = (TextView) convertView.findViewById(R.id.job_title);
			holder.good = (TextView) convertView.findViewById(R.id.good_content);
			holder.help = (ImageView) convertView.findViewById(R.id.help);

			holder.doctor_head1 = (CircleImageView) convertView.findViewById(R.id.doctor_head1);
			holder.doctor_name1 = (TextView) convertView.findViewById(R.id.doctor_name1);
			holder.job_title1 = (TextView) convertView.findViewById(R.id.job_title1);
			holder.good1 = (TextView) convertView.findViewById(R.id.good_content1);

			holder.ll_doctor = (LinearLayout) convertView.findViewById(R.id.ll_doctor);
			holder.ll_doctor1 = (LinearLayout) convertView.findViewById(R.id.ll_doctor1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each group must have at least two members, because members 0 and 1 are read
		// unconditionally and get(1) throws on a one-member group.
		final GroupInfo groupInfo = mList.get(position);
		List<GroupMemberInfo> memberList = groupInfo.getMembers();

		// userType为1是医生
		if (memberList.get(0).getUserType() == 1) {
			YLApplication.imageLoader.displayImage(memberList.get(0).getHeadPortrait(), holder.doctor_head,
					YLApplication.options);
			holder.doctor_name.setText(memberList.get(0).getUserName());
			holder.job_title.setText(memberList.get(0).getJobTitle());
			holder.good.setText("擅长:" + memberList.get(0).getIntroduce());
		} else {
			// 不是医生：复用的行不留上一行医生的头像和信息
			YLApplication.imageLoader.displayImage(null, holder.doctor_head, YLApplication.options);
			holder.doctor_name.setText("");
			holder.job_title.setText("");
			holder.good.setText("");
		}

		// The second slot follows the same rule independently, so members with userType 1 and 0
		// fill only the left slot and leave the right one blank.
		if (memberList.get(1).getUserType() == 1) {

			YLApplication.imageLoader.displayImage(memberList.get(1).getHeadPortrait(), holder.doctor_head1,
					YLApplication.options);
			holder.doctor_name1.setText(memberList.get(1).getUserName());
			holder.job_title1.setText(memberList.get(1).getJobTitle());
			holder.good1.setText("擅长:" + memberList.get(1).getIntroduce());
		} else {
			YLApplication.imageLoader.displayImage(null, holder.doctor_head1, YLApplication.options);
			holder.doctor_name1.setText("");
			holder.job_title1.setText("");
			holder.good1.setText("");
		}

		// 点击医生跳转到医生详情
		holder.ll_doctor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				// The member is read from groupInfo when the tap happens, and groupInfo is
				// captured per bind, so a recycled row opens the member it currently shows.
				mBundle.putInt("userId", groupInfo.getMembers().get(0).getUserId());
				System.out.println("------------id-------" + groupInfo.getMembers().get(0).getUserId());
				// The activity is started from the static ConsultationInfoActivity.instance rather
				// than mContext, so that field must hold a live activity when a slot is tapped.
				ActivityJump.jumpActivity(ConsultationInfoActivity.instance, DoctorInfoActivity.class, mBundle);
			}
		});

		holder.ll_doctor1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("userId", groupInfo.getMembers().get(1).getUserId());
				System.out.println("------------id-------" + groupInfo.getMembers().get(1).getUserId());
				ActivityJump.jumpActivity(ConsultationInfoActivity.instance, DoctorInfoActivity.class, mBundle);
			}
		});

		// The help icon only shows a short toast.
		holder.help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "点了......", Toast.LENGTH_SHORT).show();
			}
		});

		return convertView;
	}

	class ViewHolder {
		private CircleImageView doctor_head, doctor_head1, patient_head, patient_head1;
		private TextView doctor_name, doctor_name1, job_title, job_title1, good, good1;
		private LinearLayout ll_doctor, ll_doctor1;
		private ImageView help;
	}
}
