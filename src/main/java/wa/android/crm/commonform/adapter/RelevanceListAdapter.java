/*
 * Takes its list handling and row binding from the contact list adapter. The only addition is a
 * type string set from outside.
 */
package wa.android.crm.commonform.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;

/**
 * Related-object refer list; remembers the object type it shows. Rows as in the contact list (name,
 * owner, state and day lines from each MajorObjectVO).
 */
public class RelevanceListAdapter extends ContactListAdapter {
	/**
	 * Stays null until setType is called.
	 */
	private String type;

	public RelevanceListAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}

	public void setType(String type) {
		this.type = type;
	}
}
