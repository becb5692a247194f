/*
 * Converts Chinese text to toneless lowercase pinyin via pinyin4j and derives a one-letter index
 * key from it, so names can be grouped under A–Z or #.
 */
package com.obtenex.patient.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音, 用于A-Z索引
 */
public class PinYin {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so the output contains only plain letters.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	// 汉字转成拼音(多音字取第一个读音), 其他字符保留
	public static String getPinYin1(String hanzi) {
		if (hanzi == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : hanzi.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// Characters with no pinyin array are copied unchanged, so mixed text like "张a"
			// becomes "zhanga".
			sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
		}
		return sb.toString();
	}

	// 首字母大写, 非字母返回 "#"
	public static String getAlpha(String str) {
		if (str == null || str.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(str.charAt(0));
		// Works on any string; callers pass pinyin so Chinese names index by sound, and digits,
		// symbols and empty input fall into #.
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
