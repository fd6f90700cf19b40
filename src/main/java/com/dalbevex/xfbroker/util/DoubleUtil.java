/*
 * Holds static helpers that round through BigDecimal or format with DecimalFormat. None of them
 * holds state.
 */
package com.dalbevex.xfbroker.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Rounding and formatting of money amounts and rates for the calculators.
 */
public class DoubleUtil {

	/** Rounded half-up to two decimals. */
	public static double formatDouble2(double d) {
		// Going through Double.toString rounds the printed decimal. So 2.675 gives 2.68, where the
		// raw binary value, just below 2.675, would give 2.67.
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** Two decimals with thousands separators, e.g. 95000 gives "95,000.00". */
	public static String formatTosepara1(double d) {
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12", unlike the half-up
		// helpers here.
		return new DecimalFormat("#,##0.00").format(d);
	}

	/** Rounded half-up to two decimals, as plain text (no exponent), e.g. "1234567.80". */
	public static String big2(double d) {
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Drops trailing zeros after the point and then a bare point: "12.50" gives "12.5", "3.00" "3". */
	public static String subZeroAndDot(String s) {
		// Only text with a point after its first character is trimmed. "100" keeps its zeros, and
		// ".50" is left as it is.
		if (s != null && s.indexOf('.') > 0) {
			// The pattern is anchored at the end, so every trailing zero goes: "1.500" becomes
			// "1.5".
			s = s.replaceAll("0+?$", "");
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}
}
