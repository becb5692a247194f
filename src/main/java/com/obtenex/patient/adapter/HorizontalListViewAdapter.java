/*
 * Shows each DiseaseInfo as one text row, passing TextListAdapter the row layout, the textView1
 * view to fill and the item's mpName as its text.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.DiseaseInfo;

import java.util.List;

/**
 * 横向疾病列表适配器
 */
public class HorizontalListViewAdapter extends TextListAdapter<DiseaseInfo> {

	public HorizontalListViewAdapter(Context context, List<DiseaseInfo> list) {
		super(context, list, R.layout.itme_biaot, R.id.textView1);
	}

	@Override
	protected String text(DiseaseInfo item) {
		return item.getMpName();// 疾病名称
	}
}
