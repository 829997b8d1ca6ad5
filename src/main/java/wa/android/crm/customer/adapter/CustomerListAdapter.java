/*
 * Only passes its arguments to ContactListAdapter, so customer rows are bound by that class's
 * injectData, name fallback included.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;

/**
 * Customer list: rows as in the contact list (name, owner, state and day lines from each MajorObjectVO).
 */
public class CustomerListAdapter extends ContactListAdapter {

	public CustomerListAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}
}
