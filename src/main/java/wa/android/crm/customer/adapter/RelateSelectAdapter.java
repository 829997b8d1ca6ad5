/*
 * Binds rows as the contact list does, then marks each row selected from the object's own flag.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.contact.adapter.ContactListAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/**
 * Objects offered for linking; a picked row is shown selected. Rows as in the contact list (name, owner,
 * state and day lines from each MajorObjectVO).
 */
public class RelateSelectAdapter extends ContactListAdapter {

	public RelateSelectAdapter(Context context, List<MajorObjectVO> list) {
		super(context, list);
	}

	@Override
	protected void injectData(ViewHolder holder, MajorObjectVO vo) {
		super.injectData(holder, vo);
		// Set on every bind, so a recycled row drops an earlier selection; a null flag counts as
		// not selected.
		holder.getConvertView().setSelected(Boolean.TRUE.equals(vo.getIsSelected()));
	}
}
