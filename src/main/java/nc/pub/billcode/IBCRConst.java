package nc.pub.billcode;

public interface IBCRConst {

	/** 
	 * 校验级别常量
	 */
	public static final String SCOPE_GRP = "group";// 校验级别 - 集团级
	
	public static final String SCOPE_GLB = "global";// 校验级别 - 全局级
	
	/**
	 * Shares the value "both" with STYLE_BOTH, so the two cannot be told apart by value alone.
	 */
	public static final String SCOPE_BTH = "both";// 校验级别 - 集团和全局都要校验
	
	/**
	 * Codes are limited to 40 characters.
	 */
	public static final int MAXCODELENTH = 40;// 编码最大长度
	
	/** 
	 * 属性编号前后缀的常量值
	 */
	public static final String STYLE_AFT = "after";// 前后缀 - 后缀

	public static final String STYLE_PRE = "pre";// 前后缀 - 前缀

	public static final String STYLE_BOTH = "both";// 前后缀 - 前缀+后缀
	
	/** 
	 * 编码唯一性范围的常量值
	 */
	public static final String UNIQUE_ORG = "o";// 编码唯一性范围 - 组织内唯一
	
	public static final String UNIQUE_GRP = "g";// 编码唯一性范围- － 集团内唯一

	public static final String UNIQUE_GLB = "a";// 编码唯一性范围- － 全局唯一

	/**
	 * 其它常量
	 */
	public static final String SYSTIME = "systemtime";// 系统时间

	/**
	 * Same key the reference models union in as the global organization row.
	 */
	public static final String PK_GLOBAL = "GLOBLE00000000000000";// 全局pk
}
