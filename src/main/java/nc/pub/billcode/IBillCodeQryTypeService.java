package nc.pub.billcode;

import nc.vo.pub.BusinessException;

/**
 * 流水号查询服务接口
 * 
 */
public interface IBillCodeQryTypeService {

	/**
	 * 通过单据类型取得级次信息
	 * @param billTypeCode
	 * @throws BusinessException
	 */
	public LevelInfoResult getBillType(String billTypeCode) throws BusinessException ;
}
