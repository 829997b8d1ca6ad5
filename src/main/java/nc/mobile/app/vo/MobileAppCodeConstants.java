/*
 * Defines four-character string status codes for mobile login outcomes and maps each one to a
 * Chinese display label. The codes group by leading digit: 0 for success, 1 for user and password
 * checks, 2 for permission, 3 for licence, and 9 for uncaught errors and bad device or data
 * source.
 */
package nc.mobile.app.vo;

/**
 * 登陆的状态码
 */
public class MobileAppCodeConstants {
	//登陆成功
	public static final String LOGIN_SUCCESS = "0000";
	//用户停用
	public static final String USER_DISABLE = "1001";
	//用户未启用
	public static final String USER_UNENABLE = "1002";
	//用户锁定状态
	public static final String USER_LOCKED = "1003";
	//密码错误
	public static final String PWD_WRONG = "1100";
	//无权限
	public static final String NO_PERMISSION = "2001";
	//授权饱和
	public static final String NO_LICENCE_SATURATION = "3001";
	//授权表数据篡改
	public static final String NO_LICENCE_DBTAMPERED = "3002";
	//用户检验未捕获异常
	public static final String USERVERIFY_UNCATCH_EXCEPTION = "9100";
	//密码校验未捕获异常
	public static final String PWDVERIFY_UNCATCH_EXCEPTION = "9110";
	//licence校验未捕获异常
	public static final String LICENCEVERIFY_UNCATCH_EXCEPTION = "9200";
	//设备号信息异常
	public static final String DEVICE_INFO_EXCEPTION = "9300";
	//数据源错误异常
	public static final String DATASOURCE_UNLEGAL = "9900";
	
	//详情请查看日志
	public static final String UNCATCH_EXCEPTION_HINT = "详情请查看日志";
	
	/**
	 * Compares stateCode with each constant in turn using equals, so stateCode must not be null. A
	 * code that is not listed, such as "9999", falls through to null. UNCATCH_EXCEPTION_HINT is a
	 * hint text, not a status code, and has no label here.
	 */
	public static String getDispName(String stateCode){
		if(stateCode.equals(LOGIN_SUCCESS))
			return "登陆成功";
		else if(stateCode.equals(USER_DISABLE))
			return "用户已停用";
		else if(stateCode.equals(USER_UNENABLE))
			return "用户未启用";
		else if(stateCode.equals(USER_LOCKED))
			return "用户被锁定";
		else if(stateCode.equals(PWD_WRONG))
			return "密码错误";
		else if(stateCode.equals(NO_PERMISSION))
			return "用户没有权限";
		else if(stateCode.equals(NO_LICENCE_SATURATION))
			return "授权数已用完";
		else if(stateCode.equals(NO_LICENCE_DBTAMPERED))
			return "授权表数据被篡改";
		else if(stateCode.equals(USERVERIFY_UNCATCH_EXCEPTION))
			return "用户检验未捕获异常";
		else if(stateCode.equals(PWDVERIFY_UNCATCH_EXCEPTION))
			return "密码校验未捕获异常";
		else if(stateCode.equals(LICENCEVERIFY_UNCATCH_EXCEPTION))
			return "licence校验未捕获异常";
		else if(stateCode.equals(DEVICE_INFO_EXCEPTION))
			return "设备信息错误";
		else if(stateCode.equals(DATASOURCE_UNLEGAL))
			return "数据源不合法或不存在";
		else
			return null;
	}
}
