package nc.bs.sm.logoperation.itf;

import nc.bs.sm.logoperation.vo.LogOperationVO;
import nc.vo.pub.BusinessException;

/**
 * 日志操作的业务类型接口。主要包括日志操作的类型的增、删、改。
 * 
 * 
 */
public interface ILogOperationManageService {
  /**
   * 操作日志的增、删、改。
   * 
   * @param insertOperations 新增的数组
   * @param updateOperations 修改的数组
   * @param deleteOperations 删除的数组
   * @return 返回日志类型的主键。
   */

  public String[] saveLogOperations(LogOperationVO[] insertOperations, LogOperationVO[] updateOperations, LogOperationVO[] deleteOperations) throws BusinessException;

}
