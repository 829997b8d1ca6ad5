/*
 * Constants for the three adjustment phases, numbered 0 to 2 from before the database update to
 * after data registration, plus the server home read from the nc.server.location property.
 */
package nc.bs.sm.accountmanage;

import nc.bs.framework.common.RuntimeEnv;

public interface IUpdataAccountConstant {
	/**
	 * 在执行代码调整程序
	 *         在数据库升级之前
	 */
	public static final int AT_BEFORE_UPDATE_DB = 0;

	/**
	 * 在执行代码调整程序 
	 * 在数据库升级之后，注册入库之前
	 */
	public static final int AT_BEFORE_UPDATE_DATA = 1;

	/**
	 * 在执行代码调整程序
	 *         在数据库升级之和，注册入库之后
	 */
	public static final int AT_AFTER_UPDATE_DATA = 2;
	
	/** NCHome环境变量 **/
	public static final String NCHome = RuntimeEnv.getInstance().getProperty("nc.server.location");
}
