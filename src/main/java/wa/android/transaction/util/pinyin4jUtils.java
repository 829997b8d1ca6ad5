package wa.android.transaction.util;

/**
 * Pinyin of Chinese text, through pinyin4j: hanziToPinyin(text, separator) of the common form's
 * pinyin4jUtils (first lower-case reading without tone per Chinese character, other characters kept,
 * a null text gives "").
 */
public class pinyin4jUtils extends wa.android.libs.commonform.util.pinyin4jUtils {
}
