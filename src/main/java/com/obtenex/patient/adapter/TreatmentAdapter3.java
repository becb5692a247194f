/*
 * Lists each Remark as one text row, putting its content into the font_s view of the itme_text
 * layout through TextListAdapter.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Remark;

import java.util.List;

/**
 * 五步疗法：医生治疗方案
 */
public class TreatmentAdapter3 extends TextListAdapter<Remark> {

	public TreatmentAdapter3(Context context, List<Remark> list) {
		super(context, list, R.layout.itme_text, R.id.font_s);
	}

	@Override
	protected String text(Remark item) {
		return item.getContent();
	}
}
