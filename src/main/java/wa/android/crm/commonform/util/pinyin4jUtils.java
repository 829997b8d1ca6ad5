/*
 * Turns a string into toneless lower-case pinyin, one syllable per character, so that Chinese
 * names can be matched in a search. It takes its output format from PinyinUtilInstance and
 * configures it under that object's lock on every call.
 */
package wa.android.crm.commonform.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import wa.android.crm.PinyinUtilInstance;

/** Pinyin of Chinese text, for the local attachment search. */
public class pinyin4jUtils {

	/**
	 * The lower-case, toneless pinyin (first reading) of each Chinese character, joined by
	 * separator, e.g. "张三" with "&" gives "zhang&san". Other characters are kept as they are.
	 */
	public static String hanziToPinyin(String hanzi, String separator) {
		if (hanzi == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = PinyinUtilInstance.getInstance();
		// Locking the format keeps other callers of this method from changing its case, tone or v
		// settings while this conversion uses it.
		synchronized (format) {
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hanzi.length(); i++) {
				char c = hanzi.charAt(i);
				String part = String.valueOf(c);
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
					// A character with no reading, such as a Latin letter or a digit, keeps
					// itself. A character with several readings takes only the first.
					if (pinyins != null && pinyins.length > 0) {
						part = pinyins[0];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
				// The separator goes between characters only, so "ab" with "&" gives "a&b", and a
				// one-character string gets none.
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(part);
			}
			return sb.toString();
		}
	}
}
