/*
 * Turns Chinese text into lower-case pinyin without tones, character by character, with an
 * optional separator between consecutive converted characters.
 */
package wa.android.libs.commonform.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin (lower case, no tones) through pinyin4j.
 */
public class pinyin4jUtils {

	/**
	 * Each Chinese character becomes its first reading, joined by separator; other characters
	 * are kept as they are (without a separator).
	 */
	public static String hanziToPinyin(String hanzi, String separator) {
		if (hanzi == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder out = new StringBuilder();
		// Tracks whether the last output was pinyin, so the separator goes only between two
		// converted characters: "中文a" with "-" gives "zhong-wena".
		boolean lastWasPinyin = false;
		for (char c : hanzi.toCharArray()) {
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A bad format combination is treated like a character without a reading, so the
				// character is copied as it is.
				readings = null;
			}
			if (readings != null && readings.length > 0) {
				if (lastWasPinyin && separator != null) {
					out.append(separator);
				}
				// Only the first reading is used, so a character with several readings always gets
				// the same one.
				out.append(readings[0]);
				lastWasPinyin = true;
			} else {
				out.append(c);
				lastWasPinyin = false;
			}
		}
		return out.toString();
	}
}
