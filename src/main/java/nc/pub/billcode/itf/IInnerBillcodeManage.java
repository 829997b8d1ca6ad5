package nc.pub.billcode.itf;

import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.vo.pub.BusinessException;

/**
 * Rule-based variant of IBillcodeManage: every call takes the BillCodeRuleVO directly, and the
 * region methods are keyed by orgId rather than a region id.
 */
public interface IInnerBillcodeManage {
	
	/**
	 *获取单据号
	 */
	public String  getBillCode_RequiresNew(BillCodeRuleVO rule,String orgId,String billType,Object vo,String billCode)throws BusinessException;
	
	
	/**
	 * 获取单据 批量
	 * @param rule
	 * @param orgId
	 * @param billType
	 * @param vo
	 * @param billCodeCount
	 * @return
	 * @throws BusinessException
	 */
	public String[]	getBatchBillCodes_RequiresNew(BillCodeRuleVO rule,String orgId,String billType, Object vo,int billCodeCount,String refPK)throws BusinessException;

	
	/**
	 * 获取预占号
	 * @param rule
	 * @param orgId
	 * @param billType
	 * @param billCode
	 * @return
	 * @throws BusinessException
	 */
	public String getPreBillCode_RequiresNew(BillCodeRuleVO rule,String orgId,String billType,String billCode)throws BusinessException ;
	
	/**
	 * 提交编码,带层级
	 * @param rule
	 * @param orgId
	 * @param billType
	 * @param code
	 * @param billCode
	 */
	public void commitPreBillCode(BillCodeRuleVO rule,String orgId,String billType,String code,String billCode)throws BusinessException;

	/**
	 * 回退编码,带层级
	 * @param rule
	 * @param orgId
	 * @param billType
	 * @param code
	 * @param billCode
	 */
	public void rollbackPreBillCode(BillCodeRuleVO rule,String orgId,String billType,String code,String billCode)throws BusinessException;
	
	/**
	 * 创建编码范围,当新增单据前运行
	 * @throws BusinessException
	 */
	public void requireNewRegion(String orgId)throws BusinessException;
	
	/**
	 * 释放编码资源范围，当新增单据后进行
	 * @throws BusinessException
	 */
	public void releaseRegion(String orgId)throws BusinessException;
	
	
	/**
	 * Stops the region opened by requireNewRegion for the same orgId.
	 */
	public void stopRegion(String orgId)throws BusinessException;
	
	/**
	 * Takes no arguments, so it acts on state built up by earlier calls.
	 */
	public void commitWhileSuccess()throws BusinessException;
	
	/**
	 * Failure-side counterpart of commitWhileSuccess, also without arguments.
	 */
	public void commitWhileFailed()throws BusinessException;
		

}
