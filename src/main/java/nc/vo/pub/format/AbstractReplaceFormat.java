package nc.vo.pub.format;

import nc.vo.pub.format.exception.FormatException;

/**
 * 实现基于变量替换的格式化功能，
 * 
 */
public abstract class AbstractReplaceFormat extends AbstractFormat {
	/*
	 * (non Javadoc)
	 * 
	 * @see nc.vo.pub.format.AbstractFormat#innerFormat(java.lang.Object)
	 */
	public FormatResult innerFormat(Object obj) throws FormatException {
		if (obj == null)
			return null;
		String express = this.getExpress();
		String[] vars = this.getVars();
		String text = express;
		// Each variable and each value is used as literal text. Replacements apply in array
		// order, so a later variable can match text an earlier value inserted.
		for (int i = 0, loop = vars.length; i < loop; i++)
			text = text.replace(vars[i], this.getVarValue(vars[i], obj));

		return new FormatResult(text);
	}

	/**
	 * 返回格式化后的表达式。<br>
	 * 将被<code>obj</code>中的变量替换值
	 * 
	 * @return 格式化后的表达式
	 */
	protected abstract String getExpress();

	/**
	 * @return 替换变量名称<code>String[]</code>
	 */
	protected abstract String[] getVars();

	/**
	 * @param varName
	 * @param obj
	 * @return 变量名称<code>varName</code>在对象<code>obj</code>的替换值
	 */
	protected abstract  String getVarValue(String varName, Object obj);
}
