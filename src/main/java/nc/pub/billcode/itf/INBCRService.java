package nc.pub.billcode.itf;

import java.util.List;

import nc.pub.billcode.vo.CandidateAttrVO;
import nc.pub.billcode.vo.NeedBCRVO;
import nc.vo.pub.BusinessException;

/**
 * Maintains coding rule nodes and their candidate attributes.
 */
public interface INBCRService {

	/**
	 * 获取所有编码规则节点
	 * @return
	 * @throws BusinessException
	 */
	List<NeedBCRVO> getAllNBCRVOs() throws BusinessException;
	
	/**
	 * 根据pk 主键获取编码规则节点
	 * @param nbcrPK
	 * @return
	 * @throws BusinessException
	 */
	NeedBCRVO getNBCRByPK(String nbcrPK)
			throws BusinessException;
	
	
	/**
	 * 根据节点code获取节点
	 * @param nbcrCode
	 * @return
	 * @throws BusinessException
	 */
	List<NeedBCRVO> getNBCRByNBCRCode(String nbcrCode)  throws BusinessException;

	
	/**
	 * Looks up nodes by metadata entity primary key; several nodes may share one entity, hence the
	 * list.
	 */
	List<NeedBCRVO> getNBCRByMetaEntityID(String entityPK)
			throws BusinessException;
	
	/**
	 * Candidate attributes are listed per metadata primary key, not per node.
	 */
	List<CandidateAttrVO> getCandiAttr(String metaPK) throws BusinessException;
	 
	
	
	/**
	 * Returns one primary key per inserted attribute.
	 */
	String[] addCandiAttr(CandidateAttrVO[] vos)throws BusinessException ;


	/**
	 * Changes an existing node; use insertNBCRVO for a new one.
	 */
	void updateNBCRVO(NeedBCRVO vo)throws BusinessException ;


	/**
	 * Deletes the given node only; its rules and candidate attributes are not handled here.
	 */
	void deleteNBCRVO(NeedBCRVO vo)throws BusinessException ;
	
	/**
	 * Deletes several candidate attributes at once; the counterpart of addCandiAttr.
	 */
	void delCandiAttr(CandidateAttrVO[] is)throws BusinessException ;
	
	
	/**
	 * Returns the primary key of the new node.
	 */
	String insertNBCRVO(NeedBCRVO vo)throws BusinessException ;

	/**
	 * 功能：判断编码是否合法（合法条件：实体编码表中存在该编码）
	 * 参数说明：@param code  编码
	 * 返回值：    true 表示合法  false 表示不合法
	 * @throws BusinessException 
	 */
	boolean isCodeLegal(String code) throws BusinessException;
}
