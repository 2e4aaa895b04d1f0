/*
 * Emptiness checks: a String counts as empty when null or of length zero, and a number when it
 * equals zero exactly, so 0.0001 counts as set.
 */
package com.jaltalix.hunchelaila.utils;

/**
 * 判空工具
 */
public class StringUtils {

	// null 或 "" 为空
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 0 为空
	public static boolean isEmptyInt(int i) {
		return i == 0;
	}

	public static boolean isEmptyfloat(float f) {
		return f == 0f;
	}

	public static boolean isEmptydouble(double d) {
		return d == 0d;
	}
}
