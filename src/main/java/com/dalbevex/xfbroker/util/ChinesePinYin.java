/*
 * Produces the lowercase initial letter of each Chinese character in a string. getAllFirstLetter
 * first swaps listed phrases for fixed letters, then calls getFirstLetter on each character.
 * getFirstLetter encodes the character to GB2312 and maps its two-byte code to a letter band
 * through li_SecPosValue. Codes outside that band, or characters that cannot be encoded, fall back
 * to exceptWords; unmatched characters become '?', and single-byte characters such as ASCII pass
 * through unchanged.
 */
package com.dalbevex.xfbroker.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ChinesePinYin {
	/**
	 * Comma-separated phrase|letters pairs; the replacement letters later pass through
	 * getFirstLetter as single-byte characters and stay unchanged.
	 */
	private static final String polyphoneTxt = "重庆|cq,音乐|yy,晟意|sy";
	
	/**
	 * Ascending lower bounds: index i covers codes from li_SecPosValue[i] up to
	 * li_SecPosValue[i+1] and maps to lc_FirstLetter[i], so the arrays must keep 24 and 23 entries
	 * for the loop below.
	 */
	private static final int[] li_SecPosValue = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
			4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String[] lc_FirstLetter = { "a", "b", "c", "d", "e",
			"f", "g", "h", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s",
			"t", "w", "x", "y", "z" };

	/**
	 * Maps a letter to characters taking that initial; matchPinYin returns the first key whose
	 * string contains the character, in HashMap iteration order.
	 */
	private static Map<String, String> exceptWords = new HashMap<String, String>();

	static {
		// 易错的拼音
		exceptWords.put("a", "\u5eb5\u9ccc");
		exceptWords.put("b", "\u74a7\u4eb3\u4e26\u4fbc\u5225\u5302");
		exceptWords.put("c", "\u830c\u4e1e\u4e12\u4e33\u5205");
		exceptWords.put("d", "\u6e0e\u7800\u68e3\u510b\u4e1f");
		exceptWords.put("e", "");
		exceptWords.put("f", "\u90a1\u51b9\u515d");
		exceptWords.put("g", "\u5d2e\u85c1\u839e\u4e10\u4e31\u4e62\u4e81\u4ee0\u51ae\u5303\u5304");
		exceptWords.put("h", "\u9a85\u73f2\u6f62\u6e5f\u4e06\u51b4\u5322");
		exceptWords.put("j", "\u6cfe\u86df\u66a8\u7f19\u65cc\u8392\u9104\u4e0c\u4e29\u4e2e\u4e2f\u4e3c\u4e85\u4f0b\u518f\u530a\u531b\u531e");
		exceptWords.put("k", "\u4e02\u531f");
		exceptWords.put("l", "\u5d02\u6d9e\u683e\u6ea7\u6f2f\u6d4f\u8012\u91b4\u6cf8\u9606\u5d03\u4e21\u5222\u52bd\u5570");
		exceptWords.put("m", "\u6e11\u6c68\u4e0f\u5190\u51ba\u515e\u5187");
		exceptWords.put("n", "");
		exceptWords.put("o", "\u74ef");
		exceptWords.put("p", "\u90b3\u6fee\u90eb\u4e15\u4f02\u51b8");
		exceptWords.put("q", "\u55ac\u7da6\u8862\u5c90\u6710\u909b\u4e20\u4e2c\u4e9d\u51be\u515b\u5324");
		exceptWords.put("r", "\u6995\u5204");
		exceptWords.put("s", "\u6cd7\u7762\u6cad\u5d4a\u6b59\u8398\u5d69\u912f\u4e04\u4e17\u4fba\u5159");
		exceptWords.put("t", "\u6f7c\u6ed5\u90ef\u4ea3\u4fb9\u4fbb");
		exceptWords.put("w", "\u5a7a\u6da0\u6c76\u4ebe\u4efc\u534d\u5350");
		exceptWords.put("x", "\u946b\u76f1\u6d54\u8365\u6dc5\u6d60\u4eb5\u4e05\u4f08\u5147");
		exceptWords.put("y", "\u6021\u61ff\u7719\u9edf\u988d\u5156\u90d3\u5043\u9122\u664f\u4e23\u4e9c\u4f07\u5050\u5186\u531c");
		exceptWords.put("z", "\u6893\u6dbf\u8bcf\u67d8\u79ed\u5733\u4f00\u5191\u5223");
	}

	// 根据一个包含汉字的字符串返回一个汉字拼音首字母的字符串
	public static String getAllFirstLetter(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		
		String[] ss = polyphoneTxt.split(",");
		for (String s : ss) {
			String[] chinese = s.split("[|]");
			if (str.indexOf(chinese[0])!= -1) {
				str = str.replace(chinese[0], chinese[1]);
			}
		}
		
		String _str = "";
		for (int i = 0; i < str.length(); i++) {
			_str = _str + getFirstLetter(str.substring(i, i + 1));
		}

		return _str;
	}

	// 获取一个汉字的拼音首字母。 GB码两个字节的范围是0xa1,0xa1-0xf7,0xfe. 其中大于0xd7的都是复合汉字
	public static String getFirstLetter(String chinese) {
		if (chinese == null || chinese.trim().length() == 0) {
			return "";
		}
		
		String chineseTemp = chinese;
		// Re-reading the GB2312 bytes as ISO8859-1 turns each byte into one char, so a two-byte
		// character yields a length-2 string.
		chinese = conversionStr(chinese, "GB2312", "ISO8859-1");

		if (chinese.length() > 1) {
			// 获取拼音首字母
			// 判断是否为汉字
			int li_SectorCode = (int) chinese.charAt(0);// 汉字区码
			int li_PositionCode = (int) chinese.charAt(1);// 汉字位码

			li_SectorCode = li_SectorCode - 160;
			li_PositionCode = li_PositionCode - 160;

			// Each byte minus 160 gives a row and column; bytes 0xB0,0xA1 give 16*100+1 = 1601,
			// the first bound, so the letter is 'a'.
			int li_SecPosCode = li_SectorCode * 100 + li_PositionCode;

			if (li_SecPosCode > 1600 && li_SecPosCode < 5590) {
				for (int i = 0; i < 23; i++) {
					if ((li_SecPosCode >= li_SecPosValue[i])
							&& li_SecPosCode < li_SecPosValue[i + 1]) {
						chinese = lc_FirstLetter[i];
						break;
					}
				}
			} else {
				// 非汉字字符,如图形符号或ASCII码
				chinese = matchPinYin(chinese);
			}
		}
		
		if (chinese.equals("?")) {
			// A '?' means the encoder could not map the character or a lookup failed; the original
			// character is then searched in exceptWords directly.
			chinese = matchPinYin(chineseTemp, false);
		}

		return chinese;
	}

	/**
	 * @param chinese 非汉字字符 或汉字
	 * @param needConvert 是否需要对参数 chinese 做 String转换
	 */
	private static String matchPinYin(String chinese, boolean needConvert) {
		String chineseTemp = chinese;
		if (needConvert) {
			chinese = conversionStr(chinese, "ISO8859-1", "GB2312");
		}

		chinese = chinese.substring(0, 1);
		Set<Entry<String, String>> set = exceptWords.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			if (entry.getValue().indexOf(chinese) != -1) {
				chinese = entry.getKey();
				break;
			}
		}

		// 如果没找到
		if (chineseTemp.equals(chinese)) {
			chinese = "?";
		}
		
		return chinese;
	}

	/**
	 * 默认 对参数 chinese 做 charsetName=ISO8859-1 toCharsetName=GB2312 String转换
	 */
	private static String matchPinYin(String chinese) {
		return matchPinYin(chinese, true);
	}

	// 字符串编码转换的实现方法
	private static String conversionStr(String str, String charsetName,
			String toCharsetName) {
		try {
			// On an unsupported charset the message is printed and the input is returned
			// unconverted.
			str = new String(str.getBytes(charsetName), toCharsetName);
		} catch (UnsupportedEncodingException ex) {
			System.out.println("字符串编码转换异常：" + ex.getMessage());
		}
		return str;
	}
}
