/*
 * Answers whether a name holds Chinese characters, Latin letters or digits, keeps only one of
 * those kinds, and turns it into pinyin. Each check and filter takes null as holding nothing: the
 * checks give false and the filters give "".
 */
package wa.android.Contacts.utils;

import wa.android.transaction.util.pinyin4jUtils;

/**
 * Tells which kinds of characters a name holds and picks them out, for the name badges of the
 * phone book.
 */
public class CharacterUtil {
	/**
	 * One character from the range U+4E00 to U+9FA5, the common CJK unified ideographs; rarer
	 * characters outside it are not counted.
	 */
	private static final String CHINESE = "[\\u4e00-\\u9fa5]";

	public static boolean isChineseByREG(String str) {
		// True when any character of str is in the range, e.g. "Li 李" gives true; "." does not
		// match line breaks, so a string holding one always gives false.
		return str != null && str.matches(".*" + CHINESE + ".*");
	}

	public static boolean isEnglishByREG(String str) {
		// True for any ASCII letter anywhere in str; other letters do not count.
		return str != null && str.matches(".*[a-zA-Z].*");
	}

	public static boolean isNumByREG(String str) {
		// True when str holds any ASCII digit.
		return str != null && str.matches(".*[0-9].*");
	}

	/** Only the Chinese characters of str, in order. */
	public static String checkChineseName(String str) {
		return str == null ? "" : str.replaceAll("[^\\u4e00-\\u9fa5]", "");
	}

	/** Only the letters of str, in order. */
	public static String checkEngName(String str) {
		return str == null ? "" : str.replaceAll("[^a-zA-Z]", "");
	}

	/** Only the digits of str, in order. */
	public static String checkNumName(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	/** The lower-case pinyin of str without separators; other characters stay as they are. */
	public static String getPinyin(String str) {
		// The empty separator joins the syllables with nothing between them.
		return pinyin4jUtils.hanziToPinyin(str, "");
	}
}
