/*
 * A DateTimeFormat whose only addition is a constructor taking a DateFormatMeta, which it hands to
 * the superclass.
 */
package nc.vo.pub.format;

import nc.vo.pub.format.meta.DateFormatMeta;

/**
 * 对并不包含时间的UFDate格式化
 * 
 */
public class DateFormat extends DateTimeFormat {

	/**
	 * 获取<code>DateFormat</code>的构造器
	 * 
	 * @param formatMeta
	 *            日期时间格式描述
	 */
	public DateFormat(DateFormatMeta formatMeta) {
		super(formatMeta);
	}

}
