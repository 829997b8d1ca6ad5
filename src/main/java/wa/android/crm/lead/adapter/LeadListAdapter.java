/*
 * Reuses the contact list adapter unchanged for leads; the constructor only passes the context and
 * the MajorObjectVO list through.
 */
package wa.android.crm.lead.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;

/**
 * Lead list: rows as in the contact list (name, owner, state and day lines from each MajorObjectVO).
 */
public class LeadListAdapter extends ContactListAdapter {

	public LeadListAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}
}
