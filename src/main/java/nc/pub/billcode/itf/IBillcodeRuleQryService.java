package nc.pub.billcode.itf;

import java.util.List;
import java.util.Map;

import nc.md.persist.designer.vo.ClassVO;
import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.pub.billcode.vo.BillCodeReternVO;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.pub.billcode.vo.BillCodeSNVO;
import nc.pub.billcode.vo.BillRuleTreeVO;
import nc.pub.billcode.vo.CandidateAttrVO;
import nc.pub.billcode.vo.CodeEntityVO;
import nc.pub.billcode.vo.EntityRefTabVO;
import nc.pub.billcode.vo.EntityReflectVO;
import nc.pub.billcode.vo.PreCodeVO;
import nc.vo.org.GroupVO;
import nc.vo.org.OrgVO;
import nc.vo.pub.BusinessException;

/**
 * 功能描述:单据编码规则查询接口
 *
 */
public interface IBillcodeRuleQryService {

	/**
	 *  获取范围是全局或者范围为当前集团的编码实体VO集合
	 * @param groupPK
	 * @return List<CodeEntityVO>
	 */
	public List<CodeEntityVO> qryEntity(String groupPK)
	throws BusinessException ;
	
	/**
	 * 获取挂载了该节点的编码实体
	 * @param nbcrcode
	 * @param pk_group
	 * @return  CodeEntityVO[]
	 * @throws BusinessException
	 */
	public CodeEntityVO[] qryRelaEntity(String nbcrcode, String pk_group)throws BusinessException;
	
	
	
	/**
	 * 查询指定的编码实体
	 * @param metaPk
	 * @param codePk
	 * @return 编码实体
	 * @throws BusinessException
	 */
	CodeEntityVO qryEntity(String metaPk,String codePk) throws BusinessException;
	
	/**
	 * 根据pk获取编码实体
	 * @param pk
	 * @return
	 * @throws BusinessException
	 */
	CodeEntityVO qryEntityByPK(String pk) throws BusinessException;
	
	
	/**
	 * for cache
	 * @param metaId
	 * @return
	 * @throws BusinessException
	 */
	EntityReflectVO[] qryAllReflectVOs(String metaId) throws BusinessException;
	
	/**
	 *  查询映射对象
	 * @param pkproduct
	 * @return
	 * @throws BusinessException
	 */
	EntityReflectVO[] getEntityReflectVO(String pkproduct) throws BusinessException;
	
	/**
	 * 接口扩展
	 * 查询指定元数据实体，该实体对应的映射关系
	 * @param pkproduct
	 * @param property
	 * @return
	 * @throws BusinessException
	 */
	EntityReflectVO qryReflectVO(String pkproduct,String property) throws BusinessException;
	
	/**
	 * 查询规则
	 * @param pk
	 * @return
	 * @throws BusinessException
	 */
	BillCodeRuleVO getBillCodeRuleVObyPK(String pk) throws BusinessException;
	
	/**
	 * 查询组织
	 * @param orgType
	 * @return
	 * @throws BusinessException
	 */
	GroupVO[] qryOrgVOsByOrgType(String orgType) throws BusinessException;
	
	
	
	/**
	 * 获取所有元数据
	 * @return
	 * @throws BusinessException
	 */
	ClassVO[] qryBillCodeMeta() throws BusinessException;
	
	/**
	 * 获取关联的组织根据2个特殊组织
	 * @param orgType
	 * @param groupId
	 * @return
	 * @throws BusinessException
	 */
	GroupVO[] qryOrgVOsByOrgType(String orgType,String groupId) throws BusinessException;
	
	
	/**
	 * 查询主单据的Elem 根据base 
	 * @param pkBase
	 * @return
	 * @throws BusinessException
	 */
	BillCodeElemVO[] qryElemsByPkbase(String pkBase) throws BusinessException;
	
	
	/**
	 * Takes a node primary key, not a node code, unlike getBillCodeRulesByNBCRCodes-style lookups
	 * elsewhere in this interface.
	 */
	public List<BillCodeRuleVO> getBillCodeRulesByNBCR(String nbcrPK)
	throws BusinessException;
	
	/**
	 * 查询所有的编码规则
	 * @throws BusinessException 
	 * 
	 */
	@Deprecated
	public Map<String, BillRuleTreeVO[]> qryAllBillRules(String pk_group) throws BusinessException;
	
	/**
	 * Kept next to the deprecated qryAllBillRules with the same signature; new callers should use
	 * this one.
	 */
	public Map<String, BillRuleTreeVO[]> qryAllBillRulesNew(String pk_group) throws BusinessException;
	
	/**
	 * 按节点编码查询编码规则
	 * @param pk_group
	 * @param nbcrCodes
	 * @return
	 * @throws BusinessException
	 */
	public Map<String, BillRuleTreeVO[]> qryBillRulesByNBCRCodes(String pk_group, List<String> nbcrCodes) throws BusinessException;
	
	/**
	 * 当编码规则升级后，修改旧的规则
	 * @param pkMeta
	 * @param codePK
	 * @return
	 * @throws BusinessException
	 */
	BillCodeRuleVO qryBillCodeRule(String pk_group, String pkMeta, String codePK)
			throws BusinessException;
	/**
	 * 查询流水号vo
	 * @param nbcrCode
	 * @param pkOrg
	 * @return
	 * @throws BusinessException 
	 */
	BillCodeSNVO qrySNVO(String nbcrCode,String pkOrg)throws BusinessException ;
	
	/**
	 * 查询流水号
	 */
	BillCodeSNVO[] qrySNVOByBasePK(String basePK) throws BusinessException;
	
	
	/**
	 * 返回编码队列,代表历史编码池
	 * @param nbcrCode
	 * @param pkOrg
	 * @return
	 * @throws BusinessException 
	 */
	BillCodeReternVO[] qryRtnVO(String nbcrCode,String pkOrg)throws BusinessException ;
	
	/**
	 * 计算预占号
	 * @param nbcrCode
	 * @param pkOrg
	 * @return
	 * @throws BusinessException 
	 */
	public PreCodeVO qryPreCodeVO(String nbcrCode,String pkOrg)throws BusinessException ;
	
	/**
	 * Queries by group key only, so the result covers every related rule in that group.
	 */
	EntityRefTabVO[] queryAllRelaRule(String pkGroup) throws BusinessException;
	/**
	 * 流水号是否存在于重用队列中
	 */
	boolean isRtnExist(String nbcrcode,String pkorg,String code)throws BusinessException;


	/**
	 * for cache
	 * @param pk_group
	 * @return
	 * @throws BusinessException
	 */
	List<String> qryRelaOrgPK(String pk_group)throws BusinessException;
	
	
	/**
	 * 获取关联的规则
	 * @param metaId
	 * @param orgId
	 * @param nbcrCode
	 * @return
	 * @throws BusinessException
	 */
	BillCodeRuleVO qryRelaRule(String metaId,String orgId,String nbcrCode)throws BusinessException;
	
	
	/**
	 * Overload of the no-argument qryBillCodeMeta: returns a single ClassVO for one node code
	 * instead of all metadata.
	 */
	ClassVO qryBillCodeMeta(String nbcrcode) throws BusinessException ;
	
	
	/**
	 * Takes no group or org, so it returns rules that are not tied to any group.
	 */
	BillCodeRuleVO[] qryGlobalRules() throws BusinessException;
	
	/**
	 * 通过实体编码获取
	 * @param entitycodepk
	 * @return
	 * @throws BusinessException
	 */
	 BillCodeRuleVO[] getRuleVOByCodeEntity(String entitycodepk) throws BusinessException;

	 /**
	  * 根据多个节点获取候选属性 返回多个属性的并集
	  * @param nbcrCodes
	  * @return
	  * @throws BusinessException
	  */
	 CandidateAttrVO[] qryCandiAttrVOs(List<String> nbcrCodes) throws BusinessException;
	 
	 /**
	  * The base VO picks the rule and pkOrg picks the organization for which candidate
	  * organizations are listed.
	  */
	 OrgVO[] qryAllCandiOrg(BillCodeBaseVO billcodeBaseVO ,String pkOrg) throws BusinessException;
	 
	 /**
	  * Single-code overload of qryCandiAttrVOs(List); the list version returns the union over
	  * several codes.
	  */
	 CandidateAttrVO[] qryCandiAttrVOs(String nbcrcode) throws BusinessException;
	
	
	 /**
	  *    通过nbcrcode和orgPK获取对应组织的BaseVO
	  * @param nbcrcode
	  * @param pkOrg
	  * @return
	  * @throws BusinessException
	  */
	 BillCodeBaseVO[]  getBaseVOByNbcrcode(String nbcrcode,String pkOrg)throws BusinessException;
	 
	 /**
	  * 通过nbcrcode获取所有集团可用的BaseVO
	  * @param nbcrcode
	  * @return
	  * @throws BusinessException
	  */
	 BillCodeBaseVO[] getAllGroupCanUseBaseVO(String pkGroup,String nbcrcode,String forMetaId)throws BusinessException;
	 
	 /**
	  * 根据节点获取全局可用的规则，集团，组织级别不解析【hasrules为false】
	  * @param nbcrcode
	  * @return
	  * @throws BusinessException
	  */
	 BillCodeBaseVO[] getGlobelBaseVOByNbcrcode(String nbcrcode)throws BusinessException;

	 /**
	  * 自动解析单据号启用并且分配给指定组织的VO
	  * @param nbcrcode
	  * @return
	  * @throws BusinessException
	  */
	 BillCodeBaseVO[] getInusedGlobelBaseVOByNbcrcode(String nbcrcode)throws BusinessException;
	
	 
	 /**
	  * The only method here not declared to throw BusinessException, so failures cannot surface as
	  * checked business errors.
	  */
	 List<GroupVO> getGroupList(String forMeta);
	 
	 /**
	  * 是否存在关联的规则
	  * @param metaId
	  * @param orgId
	  * @param nbcrCode
	  * @return
	  * @throws BusinessException
	  */
	 boolean hasRelaRule(String metaId,String orgId,String nbcrCode)throws BusinessException;
	 	
}
