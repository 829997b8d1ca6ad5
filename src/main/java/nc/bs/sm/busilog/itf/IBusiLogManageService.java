/*
 * Declares business-log write operations: delete given records or those matching a where clause,
 * flush a cache, and import records, returning strings.
 */
package nc.bs.sm.busilog.itf;

import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

public interface IBusiLogManageService
{
  public abstract void deleteBusiLog(BusiLogVO[] logs)
    throws BusinessException;

  public abstract void deleteBusiLogByWhereSql(String whereSql)
    throws BusinessException;

  public abstract void flushCache()
    throws BusinessException;

  public abstract String[] importBusiLog(BusiLogVO[] logs)
    throws BusinessException;
}
