/*
 * Holds a batch of business logs for a remote-process component. postProcess keeps only the logs
 * that the configured record modes and rules require and inserts them through the business log
 * service. postErrorProcess instead writes every held log, joined with no separator, to the error
 * log together with the throwable. addLogs lets one instance collect logs from several calls
 * before either hook runs.
 */
package nc.bs.sm.busilog.util;

import java.util.List;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.logging.Logger;
import nc.bs.sm.busilog.itf.IBusiLogService;
import nc.vo.pub.BusinessException;
import nc.vo.sm.busilog.BusiLogVO;

public class BusiLogPostProcess implements RemoteProcessComponent {
  private BusiLogVO[] logs;

  public BusiLogPostProcess(BusiLogVO[] logs)
  {
    this.logs = logs;
  }

  public void postErrorProcess(Throwable thr) {
    Logger.debug("Enter BusiLogPostProcess.postErrorProcess");
    StringBuilder sb = new StringBuilder("事务异常,业务日志:\n");
    if ((this.logs != null) && (this.logs.length > 0)) {
      for (int i = 0; i < this.logs.length; i++) {
        sb.append(this.logs[i].toString());
      }
    }
    sb.append("录入失败");
    Logger.error(sb.toString(), thr);
    Logger.debug("leave BusiLogPostProcess.postErrorProcess");
  }

  public void postProcess() {
    Logger.debug("Enter BusiLogPostProcess.postProcess");
    try {
      // With no held logs this yields an empty list, which is still passed to the insert.
      List<BusiLogVO> needRecord_logs = BusiLogServiceUtil.getNeedRecordLogs(this.logs);

      getBusiLogService().insertBusiLog(needRecord_logs);
    } catch (BusinessException e) {
      // A BusinessException from filtering or inserting is logged here and not rethrown.
      Logger.error(e.getMessage(), e);
    }
    Logger.debug("leave BusiLogPostProcess.postProcess");
  }

  public void preProcess()
  {
  }

  private static IBusiLogService getBusiLogService() {
    return (IBusiLogService)NCLocator.getInstance().lookup(IBusiLogService.class);
  }

  public void addLogs(BusiLogVO[] addedLogs) {
    if ((addedLogs == null) || (addedLogs.length == 0)) return;

    if ((this.logs == null) || (this.logs.length == 0)) {
      // With nothing held yet, the added array itself is kept rather than copied.
      this.logs = addedLogs;
      return;
    }
    // Example: 2 held logs plus 3 added gives a new array of 5, with the held logs first.
    BusiLogVO[] newlogs = new BusiLogVO[this.logs.length + addedLogs.length];
    System.arraycopy(this.logs, 0, newlogs, 0, this.logs.length);
    System.arraycopy(addedLogs, 0, newlogs, this.logs.length, addedLogs.length);
    this.logs = newlogs;
  }
}
