package nc.pub.billcode.itf;

import nc.pub.billcode.vo.BillCodeContext;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.pub.billcode.vo.EntityValueVO;
import nc.vo.pub.BusinessException;

/**
 * Methods ending in _RequiresNew are named for running in their own transaction; the other methods
 * carry no such suffix.
 */
public interface IBillcodeManage {
	/**
	 * @param vo
	 *            单据vo
	 * @return
	 * @throws BusinessException
	 */
	public String getBillCode_RequiresNew(String groupId,String orgId,String billType,Object vo)throws BusinessException;
	/**
	 * @param val
	 *            单据的实体属性值vo
	 */
	public String getBillCodeNoMeta_RequiresNew(String groupId,String orgId,String billType,EntityValueVO val)throws BusinessException ;
	/**
	 * 获取批量单据号
	 * @param groupId 组织id
	 * @param orgId  实际组织id
	 * @param billType 单据类型
	 * @param vo  单据vo
	 * @param billCodeCount 单据号个数
	 * @return
	 * @throws BusinessException
	 */
	public String[]	getBatchBillCodes_RequiresNew(String groupId,String orgId,String billType, Object vo,int billCodeCount)throws BusinessException;
	/**
	 * 带层级，最终用这个方法
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @param vo
	 * @param billCodeCount
	 * @return
	 * @throws BusinessException
	 */
	public String[]	getLeveledBillCode_RequiresNew(BillCodeRuleVO eLValue,String orgId,String billType, Object vo,int billCodeCount)throws BusinessException;
	
	/**
	 * 不带层级，最终用不带层级的方法
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param val 实体属性vo
	 * @param billCodeCount
	 * @return
	 * @throws BusinessException
	 */
	public String[]	getBatchBillCodesNoMeta_RequiresNew(String groupId,String orgId,String billType, EntityValueVO val,int billCodeCount)throws BusinessException;
	
	
	
	/**
	 * 获取预占号
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @return
	 * @throws BusinessException
	 */
	public String getPreLeveledBillCode_RequiresNew(BillCodeRuleVO eLValue,String orgId,String billType)throws BusinessException ;
	
	
	/**
	 * Same as the leveled pre-code method, but the rule is located by groupId instead of being
	 * passed in. A code obtained here is expected to be finished later with commitPreBillCode or
	 * rollbackPreBillCode using the same group, org and bill type.
	 */
	public String getPreBillCode_RequiresNew(String groupId,String orgId,String billType)throws BusinessException ;
	/**
	 * 提交编码,不带层级
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void commitPreBillCode(String groupId,String orgId,String billType,String code)throws BusinessException;


	/**
	 * 提交编码,带层级
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void commitPreLeveledBillCode(BillCodeRuleVO eLValue,String orgId,String billType,String code)throws BusinessException;



	/**
	 * 回退编码,不带层级
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void rollbackPreBillCode(String groupId,String orgId,String billType,String code)throws BusinessException;



	/**
	 * 回退编码,带层级
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void rollbackLevelCode(BillCodeRuleVO eLValue,String orgId,String billType,String code)throws BusinessException;
	
	
	/**
	 * 作废编码，当新增保存后回退
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void AbandonBillCode_RequiresNew(String groupId,String orgId,String billType,String code)throws BusinessException;
	
	
	/**
	 * 作废编码，当新增保存后回退
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void AbandonLeveledBillCode_RequiresNew(BillCodeRuleVO eLValue,String orgId,String billType,String code)throws BusinessException;
	
	
	/**
	 * 获取当前的编码上下文语境
	 * @return  返回当前的编码上下文
	 */
	public BillCodeContext getBillCodeContext(String groupId,String orgId,String billType)throws BusinessException;
	
	/**
	 * Leveled counterpart of getBillCodeContext, with the rule given directly instead of being
	 * found through groupId.
	 */
	public BillCodeContext getLeveledBillCodeContext(BillCodeRuleVO eLValue,String orgId,String billType)throws BusinessException;
		
	/**
	 * 返回编码放入编码池,不拆分单据，传入单据号，用于单据删除后
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void returnBillCodeOnDelete(String groupId,String orgId,String billType,String code,Object vo)throws BusinessException;
	
	/**
	 * 返回带层级的编码放入编码池,不拆分单据，传入单据号，用于单据删除后
	 * @param eLValue
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void returnLeveledBillCodeOnDelete(BillCodeRuleVO eLValue,String orgId,String billType,String code, Object vo)throws BusinessException;
	
	/**
	 * 返回编码放入编码池,不拆分单据，传入单据号，用于单据删除后
	 * @param groupId
	 * @param orgId
	 * @param billType
	 * @param code
	 */
	public void returnBillCodeOnDeleteNoMeta(String groupId,String orgId,String billType,String code,EntityValueVO vo)throws BusinessException;
		
	/**
	 * 创建编码范围,当新增单据前运行
	 * @throws BusinessException
	 */
	public void requireNewRegion(String regionId)throws BusinessException;
	
	/**
	 * 释放编码资源范围，当新增单据后进行
	 * @throws BusinessException
	 */
	public void releaseRegion(String regionId)throws BusinessException;
	
	/**
	 * Distinct from releaseRegion; the interface does not say how stopping a region differs from
	 * releasing it, so callers should pair each requireNewRegion with exactly one of them.
	 */
	public void stopRegion(String regionId)throws BusinessException;
	
	
	/**
	 * Declared to be called after a successful save; unlike the other methods it takes no group,
	 * org or bill type, so it acts on whatever state earlier calls built up.
	 */
	public void commitWhileSuccess()throws BusinessException;
	
	/**
	 * Failure-side counterpart of commitWhileSuccess, also without arguments.
	 */
	public void commitWhileFailed()throws BusinessException;
	
	
}
