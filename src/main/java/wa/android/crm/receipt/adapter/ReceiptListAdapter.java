/*
 * Reuses the contact list adapter unchanged for receipts, passing the context and the
 * MajorObjectVO list straight through.
 */
package wa.android.crm.receipt.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;

/**
 * Receipt list: rows as in the contact list (name, owner, state and day lines from each MajorObjectVO).
 */
public class ReceiptListAdapter extends ContactListAdapter {

	public ReceiptListAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}
}
