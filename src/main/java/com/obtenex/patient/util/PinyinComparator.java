/*
 * Orders DiseaseInfo by the pinyin of getMpName, first by index letter, where the char '#' sorts
 * before 'A', then by the full pinyin string.
 */
package com.obtenex.patient.util;

import com.obtenex.patient.bean.DiseaseInfo;

import java.util.Comparator;

/**
 * 按名称拼音排序, "#" 组在最前, 与索引的分组顺序一致
 */
public class PinyinComparator implements Comparator<DiseaseInfo> {

	@Override
	public int compare(DiseaseInfo o1, DiseaseInfo o2) {
		String p1 = PinYin.getPinYin1(o1.getMpName());
		String p2 = PinYin.getPinYin1(o2.getMpName());
		int c = PinYin.getAlpha(p1).compareTo(PinYin.getAlpha(p2));
		return c != 0 ? c : p1.compareTo(p2);
	}
}
