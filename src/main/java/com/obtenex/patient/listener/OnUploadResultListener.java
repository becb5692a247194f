/*
 * Receives an upload outcome: a success flag and a list of Filel items.
 */
package com.obtenex.patient.listener;

import com.obtenex.patient.bean.Filel;

import java.util.List;

public interface OnUploadResultListener {
	public void onUploadResult(boolean isSuccess, List<Filel> importList);
}
