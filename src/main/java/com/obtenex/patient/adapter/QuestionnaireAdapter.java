/*
 * Shows each Question as one text row, filling the q_name view of the itme_questionnaire layout
 * with the question's paperDesc through TextListAdapter.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.Question;

import java.util.List;

/**
 * 问卷列表适配器
 */
public class QuestionnaireAdapter extends TextListAdapter<Question> {

	public QuestionnaireAdapter(Context context, List<Question> list) {
		super(context, list, R.layout.itme_questionnaire, R.id.q_name);
	}

	@Override
	protected String text(Question item) {
		return item.getPaperDesc();
	}
}
