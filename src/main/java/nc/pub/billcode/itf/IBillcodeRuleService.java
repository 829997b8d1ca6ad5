/*
 * Declares maintenance operations for bill-code configuration: rules and their elements, base
 * settings, locks, default-rule links, serial-number records, returned codes, pre-occupied codes,
 * code entities, entity reflections and rule-organization relations. Every method declares the
 * checked BusinessException, so each call site must handle or propagate it. insertRule,
 * insertArrayRule and insertEntityVO return String values, and the other methods return nothing.
 * Several operations come in pairs that take the same argument, such as lockBillCodeRule with
 * unlockBillCodeRule and setDefaultBillCodeRule with cancelDefaultBillCodeRule.
 */
package nc.pub.billcode.itf;

import java.util.List;

import nc.pub.billcode.vo.BatchProVO;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.pub.billcode.vo.BillCodeReternVO;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.pub.billcode.vo.BillCodeSNVO;
import nc.pub.billcode.vo.CodeEntityVO;
import nc.pub.billcode.vo.PreCodeVO;
import nc.pub.billcode.vo.RuleOrgRelaVO;
import nc.vo.pub.BusinessException;

/**
 * 功能描述:高级设置接口
 *
 */
public interface IBillcodeRuleService  {


	/**
	 * 
	 * 更新规则节点的值
	 * @param element   规则属性
	 * 
	 */
	public void updateRuleElem(BillCodeElemVO element)  throws BusinessException;

	
	
	
	
	/**
	 * 插入规则节点
	 * @param vo     规则VO
	 * @return 返回值,规则主键
	 * 
	 */
	public String insertRule(BillCodeRuleVO vo)  throws BusinessException;

	/**
	 * 
	 * 锁定
	 * @param baseVO
	 * 
	 */
	public void lockBillCodeRule(BillCodeBaseVO baseVO) throws BusinessException;
   /**
    * 
    * 解锁
    * @param baseVO
    * @throws BusinessException
    */
	public void unlockBillCodeRule(BillCodeBaseVO baseVO) throws BusinessException;
	
	
	
	/**
	 * 更新基础属性
	 * @param vos
	 */
	public void updateRuleBase(BillCodeBaseVO[] vos) throws BusinessException;
	
	
	/**
	 * 更新
	 * @param rule
	 * @param updateCandiAndOrg
	 */
	public void updateRule(BillCodeRuleVO rule , boolean updateCandiAndOrg) throws BusinessException;
	
	
	/**
	 * 返回号删除
	 * @param vos
	 * @throws BusinessException
	 */
	public void deletRtnCodeBatch(BillCodeReternVO[] vos) throws BusinessException ;
	

	/**
	 * 批量保存规则属性
	 * @param vo
	 * @param ruleCode
	 * @throws BusinessException
	 */
	public void batchSaveElem(BillCodeElemVO[] vo,String ruleCode)throws BusinessException;
	
	/**
	 * 批量插入规则
	 * @param vos
	 * @throws BusinessException
	 */
	public String[] insertArrayRule(BillCodeRuleVO[] vos) throws BusinessException ;
	
	
	/**
	 * 删除规则
	 * 
	 */
	public void deleteRule(BillCodeRuleVO vo) throws BusinessException;
	
	
	
	/**
	 * Takes only the reflection's key string, not the reflect VO itself.
	 */
	public void delEntityReflectVO(String reflectPK) throws BusinessException;

	public void batchProcessRValueVO(BatchProVO batchVO) throws BusinessException;

	
	/**
	 * 设置默认规则后，与上级关联。
	 * @param baseVO
	 * @throws BusinessException
	 */
	public void setDefaultBillCodeRule(BillCodeBaseVO baseVO) throws BusinessException;
	
	
	/**
	 * Counterpart of setDefaultBillCodeRule, taking the same BillCodeBaseVO argument.
	 */
	public void cancelDefaultBillCodeRule(BillCodeBaseVO baseVO) throws BusinessException;


	public void insertSNVO(BillCodeSNVO vo)throws BusinessException;

	/**
	 * Unlike insertSNVO and updateSNVOBatch, which take whole BillCodeSNVO objects, this form
	 * names the record by entity code and org key and passes the serial string directly.
	 */
	public void updateSNVO(String entityCode,String pkOrg,String snCode)throws BusinessException;
	
	public void updateSNVOBatch(List<BillCodeSNVO> lists)throws BusinessException;



	/**
	 * This method and delReturnCodeBySN take the same entity code and org key pair and differ only
	 * by name.
	 */
	public void delReturnCode(String entityCode,String pkOrg)throws BusinessException;

	public void delReturnCodeBySN(String entityCode,String pkOrg)throws BusinessException;


	public void insertRtnCode(BillCodeReternVO vo) throws BusinessException;


	/**
	 * 删除预占号
	 */
	public void deletePreCode(String entityCode)throws BusinessException;
	
	/**
	 * Overload that adds an org key to the entity code taken by the single-argument deletePreCode.
	 */
	public void deletePreCode(String entityCode,String pkOrg)throws BusinessException;

	public void insertPreCode(PreCodeVO vo)throws BusinessException;


	/**
	 * 批量插入生成单据号的单据属性和生成单据号的流水表的关联。
	 * @param addVOs
	 * @param delVOs
	 */
	@Deprecated
	public void batchProcessRORelaVO(List<RuleOrgRelaVO> addVOs,List<RuleOrgRelaVO> delVOs) throws BusinessException;
	
	public String insertEntityVO(CodeEntityVO vo)throws BusinessException;

	public void updateEntityVO(CodeEntityVO vo)throws BusinessException;


	/**
	 * 批量处理主组织和主规则的关联关系，
	 * @param addVOs    现在关联的，需要新增的组织
	 * @param delVOs    此前关联的，需要删除的组织
	 * @param baseVO
	 * @param pk_org
	 */
	void batchProcessRORelaVO(List<RuleOrgRelaVO> addVOs, List<RuleOrgRelaVO> delVOs,BillCodeBaseVO baseVO, String pk_org) throws BusinessException;
	 
	
}
