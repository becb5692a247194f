/*
 * Lists each MeasureInfo as one text row, putting its measureDesc into the lie_name view of the
 * itme_material layout through TextListAdapter.
 */
package com.obtenex.patient.adapter;

import android.content.Context;

import com.obtenex.patient.R;
import com.obtenex.patient.bean.MeasureInfo;

import java.util.List;

/**
 * 五步疗法：测量指标
 */
public class TreatmentAdapter2 extends TextListAdapter<MeasureInfo> {

	public TreatmentAdapter2(Context context, List<MeasureInfo> list) {
		super(context, list, R.layout.itme_material, R.id.lie_name);
	}

	@Override
	protected String text(MeasureInfo item) {
		return item.getMeasureDesc();
	}
}
