/*
 * Declares leveled bill-code operations, each keyed by pkCorp, pkOrg, itemKey and groupCode. It
 * covers fetching one code, or several, for a given VO. It also covers getting a pre-code, then
 * committing or rolling it back, abandoning a code, returning a code when its bill is deleted, and
 * reading the BillCodeContext.
 */
package nc.pub.billcode;

import nc.pub.billcode.vo.BillCodeContext;
import nc.vo.pub.BusinessException;

public interface ILeveledBillCodeManage {

	void AbandonLeveledBillCode_RequiresNew(String pkCorp, String pkOrg, String itemKey, String billCode, String groupCode)
			throws BusinessException;

	String GetLeveledBillCode_RequiresNew(String pkCorp, String pkOrg, String itemKey, Object vo, String groupCode)
			throws BusinessException;

	/**
	 * Overload that asks for number codes at once for the same VO, returned as an array.
	 */
	String[] GetLeveledBillCode_RequiresNew(String pkCorp, String pkOrg, String itemKey, Object vo, String groupCode, int number)
			throws BusinessException;

	String GetPreLeveledBillCode_RequiresNew(String pkCorp, String pkOrg, String itemKey, String groupCode)
			throws BusinessException;

	void commitPreLeveledBillCode(String pkCorp, String pkOrg, String itemKey, String billCode, String groupCode)
			throws BusinessException;

	BillCodeContext getLeveledBillCodeContext(String pkCorp, String pkOrg, String itemKey, String groupCode) throws BusinessException;

	void returnLeveledBillCodeOnDelete(String pkCorp, String pkOrg, String itemKey, String groupCode, Object billvo, String billcode)
			throws BusinessException;

	void rollbackLeveledPreBillCode(String pkCorp, String pkOrg, String itemKey, String groupCode, String prebillcode)
			throws BusinessException;
	
}
