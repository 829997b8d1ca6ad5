package nc.bs.sm.sysmonitor.itf;

import nc.bs.sm.sysmonitor.vo.LogUserInfos;
import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;

/**
 * nc.bs.sm.sysmonitor.itf.ISysmonitorService 管理服务接口
 * 
 * 
 */
public interface ISysmonitorService {
  /**
   * 获得登陆用户信息
   * 
   * @return LogUserInfos
   * @throws BusinessException
   */
  public LogUserInfos getMonitorUserInfo(String pk_ref_user,String pk_org,String pk_model) throws BusinessException;

  /**
   * 查询用户明细
   * 
   * @param userId
   * @return PsndocVO
   */
  public PsndocVO queryPersonDetailByUserID(String userId) throws BusinessException;
}
