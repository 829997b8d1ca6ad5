package nc.bs.sm.accountmanage;

/**
 * 代码调整接口
 */

public interface IUpdateAccount {

	/**
	 * 代码调整程序
	 * 在数据库升级之后，注册入库之前
	 * 
	 * @param oldcode
	 *            更新之前的版本
	 * @param newcode
	 *            更新之后的版本
	 * @throws Exception
	 */
	public abstract void doBeforeUpdateData(String oldcode, String newcode)
			throws Exception;

	/**
	 * 代码调整程序
	 *        在数据库升级之和，注册入库之后
	 * @param oldcode
	 *            更新之前的版本
	 * @param newcode
	 *            更新之后的版本
	 * @throws Exception
	 */
	public abstract void doAfterUpdateData(String oldcode, String newcode)
			throws Exception;

	/**
	 * 代码调整程序
	 *         在数据库升级之前
	 * @param oldcode
	 *            更新之前的版本
	 * @param newcode
	 *            更新之后的版本
	 * @throws Exception
	 */
	public abstract void doBeforeUpdateDB(String oldcode, String newcode)
			throws Exception;
}
