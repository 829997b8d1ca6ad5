package nc.vo.pub.format;

import nc.vo.pub.format.meta.TimeFormatMeta;

/**
 * 对普通UFDateTime格式化
 *  
 */
public class TimeFormat extends DateTimeFormat {

	/**
	 * 获取<code>TimeFormat</code>的构造器
	 * 
	 * @param timeMeta
	 *            时间格式描述
	 */
	public TimeFormat(TimeFormatMeta timeMeta) {
		// Passes the TimeFormatMeta unchanged to the DateTimeFormat constructor.
		super(timeMeta);
	}

}
