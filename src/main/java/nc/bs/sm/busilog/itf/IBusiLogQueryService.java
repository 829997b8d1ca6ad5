/*
 * Declares business-log reads: keys or records selected by a where clause, optionally ordered,
 * records fetched by a key array, and one person document looked up by id.
 */
package nc.bs.sm.busilog.itf;

import nc.vo.bd.psn.PsndocVO;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

public interface IBusiLogQueryService
{
  public abstract String[] queryAllLogPks(String whereSql)
    throws BusinessException;

  public abstract BusiLogVO[] queryBusiLog(String whereSql)
    throws BusinessException;

  public abstract BusiLogVO[] queryBusiLog(String whereSql, String orderBy)
    throws BusinessException;

  public abstract BusiLogVO[] queryBusiLog(String[] pks)
    throws BusinessException;

  public abstract PsndocVO queryPersonDetailByID(String id)
    throws BusinessException;
}
