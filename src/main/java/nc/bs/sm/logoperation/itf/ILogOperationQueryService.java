package nc.bs.sm.logoperation.itf;

import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.vo.pub.BusinessException;

/**
 * 查询日志操作的类型
 * 
 * 
 */
public interface ILogOperationQueryService {
  /**
   * 查询全部日志类型
   * 
   * @return LogOperationVO[]全部日志操作类型
   */
  public LogOperationVO[] queryAllLogOperationVOs() throws BusinessException;

  /**
   * 根据编码查询日志类型。
   * 
   * @param strCode
   * @param metadataID
   * @return LogOperationVO
   */
  public LogOperationVO queryLogOperationByCode(String strCode, String metadataID) throws BusinessException;

  /**
   * 根据操作名称查询日志类型。
   * 
   * @param strName
   * @param metadataID
   * @return LogOperationVO
   */
  public LogOperationVO queryLogOperationByName(String strName, String metadataID) throws BusinessException;

  /**
   * 批量根据操作的主键，查询日志类型信息。
   * 
   * @param operations 操作的主键列表
   * @return 日志操作类型列表。
   */
  public LogOperationVO[] queryLogOperationVOs(String[] operations) throws BusinessException;
}
