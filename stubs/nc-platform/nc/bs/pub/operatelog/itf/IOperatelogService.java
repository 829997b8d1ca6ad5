// Stand-in for the ERP platform (nc.bs.pub.operatelog.itf), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.pub.operatelog.itf;

import nc.vo.pub.BusinessException;
import nc.vo.pub.operatelog.OperateLogVO;

public interface IOperatelogService {
	void insertVO(OperateLogVO vo, String dsName) throws BusinessException;
}
