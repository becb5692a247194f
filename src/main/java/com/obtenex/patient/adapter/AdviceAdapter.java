/*
 * Shows each doctor's advice entry as one text row holding its charge remark, using the shared
 * TextListAdapter row handling.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.DoctorAdviceDetail;

import java.util.List;

/**
 * 医嘱列表适配器
 */
public class AdviceAdapter extends TextListAdapter<DoctorAdviceDetail> {

	public AdviceAdapter(Context context, List<DoctorAdviceDetail> list) {
		super(context, list, R.layout.itme_father, R.id.doctor_advice);
	}

	@Override
	protected String text(DoctorAdviceDetail item) {
		return item.getChargeRemark();// 医嘱内容
	}
}
