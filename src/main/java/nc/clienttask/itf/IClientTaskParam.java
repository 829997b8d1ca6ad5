package nc.clienttask.itf;

/**
 * 功能描述：
 *		 公共模块，客户端任务模块接口，
 *       用于实现客户端任务所需参数的管理，如参数个数、参数名称、缺省值等接口方法定义。
 */
public interface IClientTaskParam {
	/**
	 * 获取本类参数数目
	 * */
	public int getParamCount() ;
	/**
	 * 获取本类参数的顺序代码
	 * */
	public String[] getParamCodes() ;
	/**
	 * 获取本类参数的顺序名称
	 * */
	public String[] getParamNames() ;
	/**
	 * 获取本类参数的中文名称
	 * */
	public String getParamName(String pcode) ;
	/**
	 * 获取本类默认参数值的说明
	 * */
	public String getParamDscrpt(String pcode);
	/**
	 * 获取本类必须传入不能为空的参数代码
	 * */
	public String[] getNotNullParamCodes() ;
}
