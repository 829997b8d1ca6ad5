// Stand-in for the ERP platform (nc.itf.uap.bbd.func), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.itf.uap.bbd.func;

import nc.vo.pub.BusinessException;
import nc.vo.sm.funcreg.FunRegisterVO;

public interface IFuncRegisterQueryService {
	FunRegisterVO queryFunctionByCode(String funcode) throws BusinessException;
}
