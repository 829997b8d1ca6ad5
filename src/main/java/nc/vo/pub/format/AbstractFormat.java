package nc.vo.pub.format;

import nc.vo.pub.format.exception.FormatException;

/**
 * 在实现<code>IFormat</code>接口时，可继承本类，
 * 只需实现<code>formatArgument(Object)</code>和<code>innerFormat(Object)</code>方法。
 * 
 */
public abstract class AbstractFormat implements IFormat {

	/*
	 * (non Javadoc)
	 * 
	 * @see nc.vo.pub.format.IFormat#format(java.lang.Object)
	 */
	public FormatResult format(Object obj) throws FormatException {
		// Null input yields a null result without calling either hook; subclasses never see null
		// in formatArgument.
		if (obj == null)
			return null;
		// Preprocessing always runs before innerFormat, which receives the converted value.
		Object fObj = formatArgument(obj);
		return innerFormat(fObj);
	}

	/**
	 * 对输入参数进行预处理
	 * 
	 * @param obj
	 *            要转换的数据
	 * @return 预处理后的数据
	 * @throws nc.vo.pub.format.exception.FormatException
	 *             参数转换出错
	 */
	protected abstract Object formatArgument(Object obj) throws FormatException;

	/**
	 * 真正的转换处理方法，对格式化好的obj进一步处理
	 * 
	 * @param obj
	 *            要转换的数据
	 * @return 格式化的结果
	 * @throws nc.vo.pub.format.exception.FormatException
	 *             格式化出错
	 */
	protected abstract FormatResult innerFormat(Object obj) throws FormatException;

}
