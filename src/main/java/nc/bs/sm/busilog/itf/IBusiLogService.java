/*
 * Extends the manage operations with three inserts: a log assembled from metadata names, object
 * fields, URL, operation code, result and detail; a prepared log; or a list of logs.
 */
package nc.bs.sm.busilog.itf;

import java.util.List;

import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;
import nc.vo.sm.busilog.BusiobjURL;

public abstract interface IBusiLogService
  extends IBusiLogManageService
{
  public abstract String insertBusiLog(String md_namespace, String md_name, String busiObjPK, String busiObjCode, String busiObjName, BusiobjURL busiobjurl, String operationCode, String result, String detail)
    throws BusinessException;

  public abstract String insertBusiLog(BusiLogVO log)
    throws BusinessException;

  public abstract String[] insertBusiLog(List<BusiLogVO> logs)
    throws BusinessException;
}
