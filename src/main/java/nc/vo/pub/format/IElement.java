package nc.vo.pub.format;

/**
 * 该接口描述选取格式化的元素
 * 
 */
public interface IElement {

	/**
	 * 获取元素的值<br>
	 * 
	 * @param o
	 *            由该<code>Object</code>构造元素。<code>Object</code>类型与具体的<code>IElement</code>的实现有关。
	 * @return IElement对象的值
	 */
	public String getValue(Object o);
}
