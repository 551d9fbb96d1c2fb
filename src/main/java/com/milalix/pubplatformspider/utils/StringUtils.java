/*
 * Static text helpers for scraped article data, built on commons-lang StringUtils, which supplies
 * isEmpty, isWhitespace and the other inherited helpers. Most methods return "" or null for empty
 * input before doing any work. One group converts between full-width and half-width characters and
 * normalises titles, and convertTitle chains several of these together. The other helpers strip or
 * rewrite HTML, translate affiliation markers between digits, letters and circled numerals, map
 * PACS codes to column names, and convert Chinese text to pinyin.
 */
package com.milalix.pubplatformspider.utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.apache.commons.lang.StringEscapeUtils;

public class StringUtils extends org.apache.commons.lang.StringUtils {

	/**
	 * 
	 * 半角转全角
	 * 
	 */
	@SuppressWarnings("unused")
	public static String convert2DoubleByte(String input) {
		// Space 32 becomes 12288, and every other code below 127 is shifted up by 65248, so 'A'
		// (65) becomes 65313. A null input throws.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 全角转半角
	 */
	@SuppressWarnings("unused")
	public static String convertSingleByte(String input) {
		if(isEmpty(input))
			return "";

		char[] c = input.toCharArray();
		// Reverses the shift for codes 65281 to 65374, so 65313 - 65248 = 65 gives 'A'; the
		// ideographic space 12288 becomes 32.
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}

		// Three more characters are normalised afterwards: one becomes a space and two dash-like
		// ones become '-'.
		return new String(c).replace("\ue003", " ").replace("\u2010", "-").replace("\u2212", "-");
	}

	/**
	 * 
	 * 是否含有汉字
	 */
	public static boolean containsChinese(String sourceStr) {
		if(isEmpty(sourceStr))
			return false;
		char[] charArray = sourceStr.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			// Returns at the first code in 0x4E00 to 0x9FBB, so a single Chinese character
			// anywhere in the string is enough.
			if (charArray[i] >= 0x4E00 && charArray[i] <= 0x9FBB) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 忽略html代码
	 */
	public static String ignoreHtmlTag(String sourceStr) {
		if(isEmpty(sourceStr))
			return "";

		String htmlTagReg = "<[^>]+>";// regular expression to remove the html
										// tag <***>
		// Html Tag mode
		Pattern regPatt = Pattern.compile(htmlTagReg, Pattern.CASE_INSENSITIVE);
		// match ignore case
		Matcher tagMatcher = regPatt.matcher(sourceStr);

		// Removes each '<' through the next '>', so "Ni<sub>75</sub>" becomes "Ni75"; a '<' with
		// no later '>' stays.
		sourceStr = tagMatcher.replaceAll("");
		return sourceStr;
	}

	public static String trimSpecialSymbol(String text) {
		if(isEmpty(text))
			return "";

		// Kept characters are moved to the front of the same array, which works because len never
		// gets ahead of i. For example, "Ni-75 Al" becomes "Ni75Al".
		char[] result = text.toCharArray();
		int len = 0;
		for (int i = 0; i < result.length; i++) {
			char c = text.charAt(i);
			if (Character.isDigit(c) || Character.isAlphabetic(c)
					|| (c >= 0x4E00 && c <= 0x9FA5)) {
				result[len++] = c;
			}
		}

		return new String(result, 0, len);
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String number2Roman(int number) {
		String tmp = "①,②,③,④,⑤,⑥,⑦,⑧,⑨,⑩";
		String[] tmpIndex = tmp.split(",");
		// Numbers above 10 come back as decimal text, and 1 to 10 index the circled list; number
		// must be at least 1.
		if (number > 10)
			return number + "";
		return tmpIndex[number - 1];
	}

	public static String Number2ListItem(Integer number) {
		if (number == null)
			return "";
		String retStr = "";
		String tmp = "0,&#9312;,&#9313;,&#9314;,&#9315;,&#9316;,&#9317;,&#9318;,&#9319;,&#9320;,&#9321;,&#9322;,&#9323;,&#9324;,&#9325;,&#9326;,&#9327;,&#9328;,&#9329;,&#9330;,&#9331;," +
				"&#12881;,&#12882;,&#12883;,&#12884;,&#12885;,&#12886;,&#12887;,&#12888;,&#12889;,&#12890;,&#12891;,&#12892;,&#12893;,&#12894;,&#12895;," +
				"&#12977;,&#12978;,&#12979;,&#12980;,&#12981;,&#12982;,&#12983;,&#12984;,&#12985;,&#12986;,&#12987;,&#12988;,&#12989;,&#12990;,&#12991;," +
				"(51),(52),(53),(54),(55),(56),(57),(58),(59),(60)," +
				"(61),(62),(63),(64),(65),(66),(67),(68),(69),(70)," +
				"(71),(72),(73),(74),(75),(76),(77),(78),(79),(80)," +
				"(81),(82),(83),(84),(85),(86),(87),(88),(89),(90)";
		// Index n selects entry n: 0 gives "0", 1 to 50 give HTML numeric character references,
		// and 51 to 90 give "(n)". Numbers above 90 yield "", and number must not be negative.
		String[] tmpIndex = tmp.split(",");
		if (number > 90)
			return retStr;
		retStr = tmpIndex[number];
		return retStr;
	}

	public static String shiftString(String sourceStr) {
		if (isEmpty(sourceStr) || isWhitespace(sourceStr) || "\u00a0".equals(sourceStr))
			return null;
		// Non-breaking spaces are removed before trimming because trim only drops codes up to 32.
		// The result is then recased, so " hELLO World" becomes "Hello world".
		sourceStr = sourceStr.replaceAll("\u00a0", "").trim();
		if (isEmpty(sourceStr))
			return null;
		String tempString = sourceStr.toLowerCase();
		return Character.toUpperCase(tempString.charAt(0)) + tempString.substring(1);
	}

	// table label change
	public static String replaceTableTag(String sourceContent) {
		if (isEmpty(sourceContent))
			return null;
		// Checks each piece before a "</thead>". When "<thead>" appears after the start of the
		// piece (index > 0), the text from "<thead>" on has its td cells turned into th cells with
		// their attributes kept, so "<td class=x>a</td>" becomes "<th class=x>a</th>". That
		// rewritten text then replaces every copy of the original in the content.
		String[] split = sourceContent.split("</thead>");
		for (String s : split) {
			if (s.indexOf("<thead>") > 0) {
				String tempThead = s.substring(s.indexOf("<thead>"));
				String lastThead = tempThead.replaceAll("<td([^>]*?)>", "<th$1>").replace("</td>", "</th>");
				sourceContent = sourceContent.replace(tempThead, lastThead);
			}
		}
		return sourceContent;
	}

	// title,source label change
	public static String replaceTitleTag(String abs) {
		if (isEmpty(abs))
			return "";
		return abs.replace("<title>", "<b> ").replace("</title>", "</b>");
	}

	// 摘要内容
	public static String[] highLights(String sourceContent) {
		if (isEmpty(sourceContent))
			return null;
		String[] highlights;
		// Linebreak and span wrappers are dropped before splitting, so each returned item is the
		// text between "<br/>" markers; "a<br/>b" gives ["a", "b"].
		sourceContent = sourceContent.replaceAll("<linebreak.*?>", "").replace("</linebreak>", "");
		sourceContent = sourceContent.replaceAll("<span .*?>", "").replace("</span>", "");
		highlights = sourceContent.split("<br/>");
		return highlights;
	}

	/**
	 * For 1 to 15, its letter mapping is the inverse of the one in replaceAffilTag.
	 */
	public static String replaceAddressTag(String authorBiaoQian, String addressTag) {
		if (isEmpty(addressTag))
			return "";
		String regex = ".*[a-zA-Z]+.*";
		Matcher m = Pattern.compile(regex).matcher(authorBiaoQian);
		boolean isReplace = m.matches();
		if (isReplace) {
			// Applies only when authorBiaoQian contains a Latin letter; then 10 to 19 become j to s,
			// before digits 1 to 9 become a to i, e.g. "1,3,12" gives "a,c,l". authorBiaoQian must
			// not be null.
			return addressTag.replace("10", "j").replace("11", "k").replace("12", "l").replace("13", "m")
					.replace("14", "n").replace("15", "o").replace("16", "p").replace("17", "q").replace("18", "r")
					.replace("19", "s").replace("1", "a").replace("2", "b").replace("3", "c").replace("4", "d")
					.replace("5", "e").replace("6", "f").replace("7", "g").replace("8", "h").replace("9", "i");
		}
		return addressTag;
	}

	public static String replaceAffilTag(String addressTag) {
		if (isEmpty(addressTag))
			return "";
		// Circled 1 to 9 and letters a to o become numbers, so "②,b" gives "2,2". Every such
		// lowercase letter anywhere in addressTag is replaced, and the letters are handled after
		// the circled numerals.
		return addressTag.replace("①", "1").replace("②", "2").replace("③", "3").replace("④", "4").replace("⑤", "5")
				.replace("⑥", "6").replace("⑦", "7").replace("⑧", "8").replace("⑨", "9").replace("a", "1")
				.replace("b", "2").replace("c", "3").replace("d", "4").replace("e", "5").replace("f", "6")
				.replace("g", "7").replace("h", "8").replace("i", "9").replace("j", "10").replace("k", "11")
				.replace("l", "12").replace("m", "13").replace("n", "14").replace("o", "15");

	}

	public static String gbEncoding(String sourceContent) {
		if (isEmpty(sourceContent))
			return null;
		// Escapes HTML special characters and non-ASCII characters as entities using commons-lang;
		// empty input returns null.
		return StringEscapeUtils.escapeHtml(sourceContent);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	public static int chinieseIndex(String sourceContent) {
		// Compares each one-character substring with the two bounding characters, both bounds
		// exclusive, so the bounds themselves never match. Returns -1 when no character matches; a
		// null input throws.
		for (int index = 0; index <= sourceContent.length() - 1; index++) {
			String w = sourceContent.substring(index, index + 1);
			if (w.compareTo("一") > 0 && w.compareTo("龥") < 0) {
				return index;
			}
		}
		return -1;
	}

	public static String pacs2ColumnCn(String pacs) {
		String columnCn = null;
		if (isNotEmpty(pacs)) {
			// Uses only the first code before ", ", cut at its first '.', so "61.72.Dd, 68.35"
			// becomes "61" and falls in the 60 to 70 branch.
			pacs = pacs.split(", ")[0].split("\\.")[0];
			// The branches compare strings, not numbers, so they depend on two-digit prefixes.
			if (pacs.compareTo("00") >= 0 && pacs.compareTo("10") < 0)
				columnCn = "总论";
			else if (pacs.compareTo("10") >= 0 && pacs.compareTo("20") < 0)
				columnCn = "基本粒子物理学与场";
			else if (pacs.compareTo("20") >= 0 && pacs.compareTo("30") < 0)
				columnCn = "核物理学";
			else if (pacs.compareTo("30") >= 0 && pacs.compareTo("40") < 0)
				columnCn = "原子和分子物理学";
			else if (pacs.compareTo("40") >= 0 && pacs.compareTo("50") < 0)
				columnCn = "电磁学、光学、声学、传热学、经典力学和流体动力学";
			else if (pacs.compareTo("50") >= 0 && pacs.compareTo("60") < 0)
				columnCn = "气体、等离子体和放电物理";
			else if (pacs.compareTo("60") >= 0 && pacs.compareTo("70") < 0)
				columnCn = "凝聚物质：结构、力学和热学性质";
			else if (pacs.compareTo("70") >= 0 && pacs.compareTo("80") < 0)
				columnCn = "凝聚物质：电子结构、电学、磁学和光学性质";
			else if (pacs.compareTo("80") >= 0 && pacs.compareTo("90") < 0)
				columnCn = "物理学交叉学科及有关科学技术领域";
			else if (pacs.compareTo("90") >= 0)
				columnCn = "地球物理学、天文学和天体物理学";
		}
		return columnCn;
	}

	public static String pacs2ColumnEn(String pacs) {
		String columnEn = null;
		if (isNotEmpty(pacs)) {
			pacs = pacs.split(", ")[0].split("\\.")[0];
			if (pacs.compareTo("00") >= 0 && pacs.compareTo("10") < 0)
				columnEn = "GENERAL";
			// Starts a new chain. For 00 to 09 none of its branches match, so GENERAL is kept.
			if (pacs.compareTo("10") >= 0 && pacs.compareTo("20") < 0)
				columnEn = "THE PHYSICS OF ELEMENTARY PARTICLES AND FIELDS";
			else if (pacs.compareTo("20") >= 0 && pacs.compareTo("30") < 0)
				columnEn = "NUCLEAR PHYSICS";
			else if (pacs.compareTo("30") >= 0 && pacs.compareTo("40") < 0)
				columnEn = "ATOMIC AND MOLECULAR PHYSICS";
			else if (pacs.compareTo("40") >= 0 && pacs.compareTo("50") < 0)
				columnEn = "ELECTROMAGNETISM, OPTICS, ACOUSTICS, HEAT TRANSFER, CLASSICAL MECHANICS, AND FLUID DYNAMICS";
			else if (pacs.compareTo("50") >= 0 && pacs.compareTo("60") < 0)
				columnEn = "PHYSICS OF GASES, PLASMAS, AND ELECTRIC DISCHARGES";
			else if (pacs.compareTo("60") >= 0 && pacs.compareTo("70") < 0)
				columnEn = "CONDENSED MATTER: STRUCTURAL, MECHANICAL, AND THERMAL PROPERTIES";
			else if (pacs.compareTo("70") >= 0 && pacs.compareTo("80") < 0)
				columnEn = "CONDENSED MATTER: ELECTRONIC STRUCTURE, ELECTRICAL, MAGNETIC, AND OPTICAL PROPERTIES";
			else if (pacs.compareTo("80") >= 0 && pacs.compareTo("90") < 0)
				columnEn = "INTERDISCIPLINARY PHYSICS AND RELATED AREAS OF SCIENCE AND TECHNOLOGY";
			else if (pacs.compareTo("90") >= 0)
				columnEn = "GEOPHYSICS, ASTRONOMY, AND ASTROPHYSICS";
		}
		return columnEn;
	}

	public static String[] deleteArrayNull(String[] string) {
		ArrayList<String> strList = new ArrayList<String>();
		// Each remove loop below runs until it finds no more matches, so every null, "" and " "
		// entry goes and the rest keep their order; {"a", null, " ", "b"} becomes {"a", "b"}.
		for (int i = 0; i < string.length; i++) {
			strList.add(string[i]);
		}
		while (strList.remove(null));
		while (strList.remove(""));
		while (strList.remove(" "));
		String[] strArrLast = strList.toArray(new String[strList.size()]);
		return strArrLast;
	}

	
	public static String convertPinyin(String sourceStr, final String sep){
		
		char[] srcCharArr = sourceStr.toCharArray();

		String returnStr = "";
		
		for (char srcChar : srcCharArr) {
			//取得相应汉字的全拼音，非汉字原样保留
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(srcChar);
			// pinyin4j returns each reading with a trailing tone digit. Only the first reading is
			// used, with its last character dropped, so 中 gives "zhong"; characters with no
			// reading are kept as they are.
			returnStr += (pinyins == null ? String.valueOf(srcChar) : pinyins[0].substring(0, pinyins[0].length()-1)) + sep;
			
		}
		
		// Removes the trailing separator, so "中a" with "-" gives "zhong-a".
		if(returnStr.endsWith(sep))
			returnStr = returnStr.substring(0, returnStr.length()-sep.length());
		
		return returnStr;
	}


	public static String convertTitle(String title) {
		// Strips tags first, then restores escaped angle brackets and removes symbols. Full-width
		// letters count as alphabetic, so they survive trimSpecialSymbol and are then converted to
		// half-width, lowercased and stripped of spaces.
		title = convertSingleByte(trimSpecialSymbol(ignoreHtmlTag(title).replace("&lt;", "<").replace("&gt;", ">"))).toLowerCase().replace(" ", "");
		return title;
	}


	public static void main(String[] args) {
		String a = "Simulation of the precipitation process of Ni<sub>75</sub>Al<sub>x</sub>V<sub>25-x</sub> alloys incorporated in the microelasticity field";
		String b = "Simulation of the precipitation process of Ni75AixV25-x alloys incorporated in the microelasticity field";
		// After normalisation the two titles differ, "alx" against "aix", so "ok" is not printed.
		System.out.println(convertTitle(a));
		System.out.println(convertTitle(b));
		if(convertTitle(a).equals(convertTitle(b)))
			System.out.println("ok");
	}
}
