package nc.itf.wa.devicemanagement;

import java.util.HashMap;

/**
 * 移动应用公共服务，由服务端实现并经 NCLocator 查找
 */
public interface IWAPubInterface {

	/**
	 * 模块编号到模块名称的对照
	 */
	public HashMap<String, String> getModuleIDName();
}
