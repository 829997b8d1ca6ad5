/*
 * Serializable context for system-initialization distribution work; it carries one
 * DistributeResLogVO through a plain getter and setter, and that value is null until set.
 */
package nc.bs.sm.distribution.vo;

import java.io.Serializable;

import nc.bs.bd.pub.distribution.DistributeResLogVO;

/**
 * 系统初始化的各种分发过程中使用的数据上文
 * 
 * 
 */
public class SysInitDistributionRuleContext implements Serializable {
  private static final long serialVersionUID = -1076224366217416681L;

  private DistributeResLogVO resLogVO;

  public DistributeResLogVO getResLogVO() {
    return resLogVO;
  }

  public void setResLogVO(DistributeResLogVO resLogVO) {
    this.resLogVO = resLogVO;
  }
}
