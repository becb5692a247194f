/*
 * Date helpers built on SimpleDateFormat and Calendar in the default locale and time zone.
 */
package com.obtenex.patient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	// 按格式显示毫秒时间
	public static String showDate(String pattern, long time) {
		// A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	// "yyyy-MM-dd"(可不补零) 转毫秒, 解析失败返回0
	public static long birthdayToLong(String birthday) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(birthday).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	// 根据出生日期计算周岁
	public static int getAge(Date birthday) throws Exception {
		Calendar now = Calendar.getInstance();
		if (now.getTime().before(birthday)) {
			throw new IllegalArgumentException("出生日期晚于当前时间");
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		// Takes the year difference and subtracts one if this year's birthday is still ahead: for
		// a birthday on March 10, the age drops by one on March 9 but not on March 10.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		// 今年生日还没到
		if (month < 0 || (month == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
