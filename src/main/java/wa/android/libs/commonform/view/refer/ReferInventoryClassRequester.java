/*
 * Reuses the inventory reference requester for inventory classes by changing only the action name
 * and the response key of the list.
 */
package wa.android.libs.commonform.view.refer;

import android.os.Handler;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.dataprovider.ReferInventoryRequester;

public class ReferInventoryClassRequester extends ReferInventoryRequester {

	public ReferInventoryClassRequester(BaseActivity context,
			Handler hanHandler, int msgID) {
		super(context, hanHandler, msgID);
	}

	@Override
	protected String getDefedActionType() {
		return "getReferInventoryClassValues";
	}
	@Override
	protected String getDefedKeyOfDataList() {
		return "inventoryclass";
	}
}
