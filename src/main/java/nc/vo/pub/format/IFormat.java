package nc.vo.pub.format;

import nc.vo.pub.format.exception.FormatException;

/**
 * 格式化接口
 * 
 */
public interface IFormat {

	/**
	 * 对输入参数格式化
	 * 
	 * @param obj
	 *            要转换的数据
	 * @return 格式化的结果
	 * @throws nc.vo.pub.format.exception.FormatException
	 *             格式化出错
	 */
	public FormatResult format(Object obj) throws FormatException;
}
