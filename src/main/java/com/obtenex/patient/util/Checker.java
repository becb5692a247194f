/*
 * Validates phone-number input; null returns false rather than throwing.
 */
package com.obtenex.patient.util;

/**
 * 输入校验
 */
public class Checker {

	// 11位手机号, 1开头, 仅数字
	public static boolean checkTelNum(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}
}
