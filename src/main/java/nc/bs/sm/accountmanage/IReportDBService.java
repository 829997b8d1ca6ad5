/*
 * Service contract for adding, deleting, batch-updating and listing report database records and
 * for looking one up by its code; every operation may throw BusinessException.
 */
package nc.bs.sm.accountmanage;

import nc.bcmanage.vo.ReportDBVO;
import nc.vo.pub.BusinessException;

public interface IReportDBService {
	public String insertReportDBVO(ReportDBVO vo) throws BusinessException;

	public void deleteReportDBVO(String pk_reportdb) throws BusinessException;

	public void updateReportDBVOs(ReportDBVO[] vos) throws BusinessException;

	public ReportDBVO[] getReportDBVOs() throws BusinessException;

	public ReportDBVO getReportDBVOByCode(String code) throws BusinessException;
}
