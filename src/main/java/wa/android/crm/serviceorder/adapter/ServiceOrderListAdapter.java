/*
 * Passes the context and list unchanged to ContactListAdapter and overrides nothing, so that class
 * builds every row.
 */
package wa.android.crm.serviceorder.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;

/**
 * Service order list: rows as in the contact list (name, owner, state and day lines from each MajorObjectVO).
 */
public class ServiceOrderListAdapter extends ContactListAdapter {

	public ServiceOrderListAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}
}
