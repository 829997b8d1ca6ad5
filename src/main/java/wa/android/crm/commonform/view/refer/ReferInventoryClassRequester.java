/*
 * Overrides the two hooks of ReferInventoryRequester so the request uses the
 * getReferInventoryClassValues action and the inventoryclass data-list key; construction passes
 * everything through unchanged.
 */
package wa.android.crm.commonform.view.refer;

import android.os.Handler;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.dataprovider.ReferInventoryRequester;

public class ReferInventoryClassRequester extends ReferInventoryRequester {

	public ReferInventoryClassRequester(BaseActivity context, Handler handler, int commonformrefer){
		super(context,handler,commonformrefer);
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
