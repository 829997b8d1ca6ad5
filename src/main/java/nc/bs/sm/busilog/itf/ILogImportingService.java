/*
 * Declares importing logs of a given class from a named source, in one variant also scoped to a
 * group key.
 */
package nc.bs.sm.busilog.itf;

import nc.vo.pub.BusinessException;

public abstract interface ILogImportingService
{
  public abstract void importing_RequiresNew(String source, Class<?> logClass)
    throws BusinessException;

  public abstract void importingLog(String pk_group, String source, Class<?> logClass)
    throws BusinessException;
}
