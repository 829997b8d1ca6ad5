package nc.vo.pub.format;

import nc.vo.pub.format.exception.FormatException;
import nc.vo.pub.lang.UFDouble;

/**
 * 普通数字对象，支持的类型
 * 	1.BigDecimal
 *	2.基本数据类型
 *	3.UFDouble
 *	4.String类型
 * 
 */
public class NumberObject {
	
	
	/**
	 * 数字类型转换
	 */
	private UFDouble ufDouble = null;
	

	/**
	 * 通过一个Object对象创建定点数，
	 * 
	 * 参数类型必须为BigDecimal/基本数据类型/UFDouble/String类型
	 * 
	 * @param orignObj
	 * @throws nc.vo.pub.format.exception.FormatException
	 */
	public NumberObject(Object orignObj) throws FormatException{
		
		// Any object is accepted through its toString; a null argument throws
		// NullPointerException, and text UFDouble cannot parse fails there.
		ufDouble = new UFDouble(orignObj.toString());
		
		
	}
	
	
	public UFDouble getDoubleValue(){
		return ufDouble;
	}
	
	

}
