/*
 * Converts a value of one of several date, time, number or string types into a UFDateTime. It then
 * exposes the year through second fields. The isLocal flag decides whether most of these getters
 * use the local or the plain UFDateTime accessors. The flag is true by default and false for
 * UFLiteralDate input, and the two-argument constructor overrides it after conversion. Unsupported
 * or unparsable input throws IllegalArgumentException.
 */
package nc.vo.pub.format;

import java.util.Date;

import nc.vo.pub.format.exception.FormatException;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFLiteralDate;
import nc.vo.pub.lang.UFTime;

/**
 * 获取UFDateTime对象的元素
 *  
 */
public class DateTimeObject {

	/**
	 * 日期时间
	 */
	private UFDateTime date = null;

	/**
	 * The constructors never set this. It holds only what setOrignValue stores.
	 */
	private Object orignValue = null;

	/**
	 * 本地或普通时间
	 */
	private boolean isLocal = true;

	/**
	 * 创建一个<code>DateTimeObject</code>
	 * 
	 * @param orignObj
	 *            应能转换为<code>UFDateTime</code>
	 * @exception java.lang.IllegalArgumentException
	 *                参数为空或不能转换异常
	 */
	public DateTimeObject(Object orignObj) throws FormatException {
		if (orignObj instanceof UFDateTime) {
			this.date = (UFDateTime) orignObj;
		} else if (orignObj instanceof UFDate) {
			UFDate tmp = (UFDate) orignObj;
			this.date = new UFDateTime(tmp.getMillis());
		} else if (orignObj instanceof UFTime) {
			UFTime tmp = (UFTime) orignObj;
			this.date = new UFDateTime(tmp.getMillis());
		} else if (orignObj instanceof java.util.Date) {
			this.date = new UFDateTime((Date) orignObj);
		} else if (orignObj instanceof UFLiteralDate) {
			// Literal dates are read through the non-local getters.
			this.isLocal = false;
			this.date = new UFDateTime(((UFLiteralDate) orignObj).getMillis());
		} else if (orignObj instanceof String) {
			// 依次尝试按日期时间、时间、日期解析
			try {
				// A full date-time string is tried first. A string this accepts never reaches the
				// time-only or date-only attempts.
				this.date = new UFDateTime((String) orignObj);
			} catch (Exception e) {
				try {
					// A time-only string is combined with a default-constructed UFDate.
					this.date = new UFDateTime(new UFDate(), new UFTime((String) orignObj));
				} catch (Exception e1) {
					try {
						// A date-only string is combined with a default-constructed UFTime.
						this.date = new UFDateTime(new UFDate((String) orignObj), new UFTime());
					} catch (Exception e2) {
						this.date = null;
						throw new IllegalArgumentException();
					}
				}
			}
		} else if (orignObj instanceof Number) {
			// The number is passed as a long, so any fraction is dropped. For example, 1.9 becomes
			// 1.
			this.date = new UFDateTime(((Number) orignObj).longValue());
		} else {
			// A null argument also ends here, since every instanceof test above is false for null.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 创建一个<code>DateTimeObject</code>并指定是否是本地化混杂内容
	 * 
	 * @param orignObj
	 *            应能转换为<code>UFDateTime</code>
	 * @param isLocal
	 *            是否是本地化混杂内容
	 * @exception java.lang.IllegalArgumentException
	 *                参数为空或不能转换异常
	 */
	public DateTimeObject(Object orignObj, boolean isLocal) throws FormatException {
		this(orignObj);
		// Runs after conversion, so the given flag replaces the default, including the false set
		// for UFLiteralDate.
		this.isLocal = isLocal;
	}

	/**
	 * 获取UFDate的年
	 * 
	 * @return int
	 */

	public int getYear() {
		return this.isLocal ? this.date.getLocalYear() : this.date.getYear();
	}

	/**
	 * 获取UFDate的月
	 * 
	 * @return int
	 */
	public int getMonth() {
		return this.isLocal ? this.date.getLocalMonth() : this.date.getMonth();
	}

	/**
	 * 获取UFDate的日
	 * 
	 * @return int
	 */
	public int getDate() {
		return this.isLocal ? this.date.getLocalDay() : this.date.getDay();
	}

	/**
	 * 获取UFDateTime的时
	 * 
	 * @return UFDateTime的时
	 */
	public int getHours() {
		return this.isLocal ? this.date.getLocalHour() : this.date.getHour();
	}

	/**
	 * 获取UFDateTime的分
	 * 
	 * @return UFDateTime的分
	 */
	public int getMinutes() {
		return this.isLocal ? this.date.getLocalMinute() : this.date.getMinute();
	}

	/**
	 * 获取UFDateTime的秒
	 * 
	 * @return UFDateTime的秒
	 */
	public int getSeconds() {
		// Reads getSecond whatever the isLocal flag says.
		return this.date.getSecond();
	}

	public Object getOrignValue() {
		return this.orignValue;
	}

	public void setOrignValue(Object object) {
		this.orignValue = object;
	}

}
