/*
 * Lazily creates and hands out one shared HanyuPinyinOutputFormat; the private constructor stops
 * instantiation, and getInstance is synchronized so concurrent first calls still create only one.
 */
package wa.android.crm;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * 汉语拼音转换工具
 * 
 */
public class PinyinUtilInstance {
	private static HanyuPinyinOutputFormat hanYuPinOutputFormat;

	private PinyinUtilInstance() {
	}

	public synchronized static HanyuPinyinOutputFormat getInstance() {
		if (hanYuPinOutputFormat == null) {
			hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
		}
		return hanYuPinOutputFormat;
	}

}
