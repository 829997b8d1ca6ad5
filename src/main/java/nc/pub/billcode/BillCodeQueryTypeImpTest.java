/*
 * Stub implementation that ignores soncode and returns the same fixed code and rule-base key on
 * every call.
 */
package nc.pub.billcode;

import nc.vo.pub.BusinessException;

public class BillCodeQueryTypeImpTest implements IBillCodeQryTypeService{

	@Override
	public LevelInfoResult getBillType(String soncode) throws BusinessException {
		LevelInfoResult lf=new LevelInfoResult();
		lf.setNbcrcode("demotest");
		lf.setPk_billcoderulebase("1001Z01000000001XQ1Q");
		return lf;
	}


}
