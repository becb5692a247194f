/*
 * Lists each Question as one text row, putting its paperDesc into the q_name view of the
 * itme_treatment layout through TextListAdapter.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Question;

import java.util.List;

/**
 * 五步疗法：问卷
 */
public class TreatmentAdapter extends TextListAdapter<Question> {

	public TreatmentAdapter(Context context, List<Question> list) {
		super(context, list, R.layout.itme_treatment, R.id.q_name);
	}

	@Override
	protected String text(Question item) {
		return item.getPaperDesc();
	}
}
