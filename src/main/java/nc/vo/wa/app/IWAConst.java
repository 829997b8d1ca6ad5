/*
 * Shared constants for the wa module: integer codes for log types, device types and flow-control
 * statuses, most of them paired with a display label, plus configuration file paths. Some paths
 * are relative to the working directory, and others are built from the NC home that RuntimeEnv
 * reports.
 */
package nc.vo.wa.app;

import nc.bs.framework.common.RuntimeEnv;

public interface IWAConst {
	String sWAServerConfig_PathFile1 = "../modules/wa/conf/WAServerConfig.xml";

	String sProductTypeID_U811 = "U8 V11.0";									// 产品ID

	int iLOGINTYPE_LOGIN = 1;													// 登录
	int iLOGINTYPE_BIZ = 2;														// 业务处理
	int iLOGINTYPE_LOGOUT = 3;													// 注销
	int iLOGINTYPE_PUSH = 4;													// 推送
	int iLOGINTYPE_STREAM = 5;													// 流处理
	int iLOGINTYPE_GETACCOUNT = 6;												// 取账套
	int iLOGINTYPE_UNKNOWN = 9;													// 未知
	/**
	 * Code 0 has no label string below.
	 */
	int iLOGINTYPE_UNNEEDLOGIN = 0;

	String LOGINTYPE_LOGIN = "登录日志";										// 登录
	String LOGINTYPE_BIZ = "业务日志";											// 业务处理
	String LOGINTYPE_LOGOUT = "注销日志";										// 注销
	String LOGINTYPE_PUSH = "推送日志";											// 推送
	String LOGINTYPE_STEAM = "流日志";											// 流处理
	String LOGINTYPE_GETACCOUNT = "取账套日志";									// 取账套
	String LOGINTYPE_UNKNOWN = "未知";											// 未知

	/**
	 * Not a compile-time constant, so it is evaluated once when IWAConst is initialised and the NC
	 * home at that moment stays fixed for the run; the literal paths are inlined into callers
	 * instead.
	 */
	String sWAServerConfig_PathFile2 = RuntimeEnv.getInstance().getNCHome() + "/modules/wa/conf/WAServerConfig.xml";
	String sSuperAdmPower_PathFile = "../ierp/sf/powerconfig.xml" ;
	String sNCProp_PathFile = "../ierp/bin/prop.xml" ;

	String sWAServerConfig_Component_Path = "../modules/wa/conf/WAComponent/";

	String sWAAppClass_PathFile = RuntimeEnv.getInstance().getNCHome() + "/modules/wa/conf/appclass/appclasses.xml";
	String sApp_Path =RuntimeEnv.getInstance().getNCHome() + "/modules/wa/conf/app/";


	String DEVICETYPE_PHONE = "Phone";											// 手机
	String DEVICETYPE_PAD = "PAD";										// pad
	String DEVICETYPE_OTHER = "其它";												// 其它
	/**
	 * These codes follow the same order as the device labels above.
	 */
	int iDEVICETYPE_PHONE = 1;													// 手机
	int iDEVICETYPE_PAD = 2;													// pad
	int iDEVICETYPE_OTHER = 99;													// 其它

	/// 流控信息
	int iStatusEnable = 1;														// 启用
	int istatusDisable = 2;														// 停用
	int istatusForbiden = 3;													// 禁用
	int istatusNoAuthorization = 4;													// 授权许可数不足
	int istatusRegisterError = 5;													// 终端检查失败
	/**
	 * The unknown status uses 99 rather than the next number in the sequence.
	 */
	int istatusUnknown = 99;													// 未知
	/// 流控信息状态显示
	String strStatusEnable = "启用";												// 启用
	String strStatusDisable = "停用";												// 停用
	String strStatusForbiden = "禁用";											// 禁用
	String strStatusNoNCAuthorization = "授权许可数不足";						// 授权许可数不足
	String strStatusUnknown = "未知";												// 未知
	String strStatusRegisterError = "终端检查失败，请重试";						// 终端检查失败，请重试
}
