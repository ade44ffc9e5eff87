/*
 * Splits a non-negative int into its decimal digits, lowest first; the do-while makes 0 give {0}.
 */
package com.norvinix.miretec.engine.untils;

import java.util.ArrayList;

public class RMathTools {

	/**
	 * 数字的各位，个位在前；0得到{0}
	 */
	public static Integer[] getNumbers(int num) {
		ArrayList<Integer> nums = new ArrayList<Integer>();
		do {
			nums.add(num % 10);
			num /= 10;
		} while (num > 0);
		return nums.toArray(new Integer[nums.size()]);
	}
}
