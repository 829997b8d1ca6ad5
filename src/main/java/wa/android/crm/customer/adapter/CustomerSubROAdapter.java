/*
 * Binds rows of a NoMajorVO list into the sub-object layout. It reuses the line ids of
 * ContactListAdapter.LINES and shows each item's display value, not its raw value. The count view
 * is hidden on every row.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wa.android.crm.commonform.data.Item;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.contact.adapter.ContactListAdapter;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/**
 * Related-object list of a customer. One row per NoMajorVO: its items' shown values, in order, fill the name, owner, state
 * and day lines. The list is held, not copied. The equipment list and the schedule event's action list extend it.
 */
public class CustomerSubROAdapter extends AbsCommomAdapter<NoMajorVO> {

	public CustomerSubROAdapter(Context context, List<NoMajorVO> list) {
		// This layout must hold the ids in ContactListAdapter.LINES as well as the num view.
		super(context, list, R.layout.item_customer_sub_bo_list);
	}

	@Override
	protected void injectData(ViewHolder holder, NoMajorVO vo) {
		// Hidden on every bind, so a recycled row never shows the count.
		holder.getView(R.id.num).setVisibility(View.GONE);
		List<Item> items = vo.getItemlist();
		for (int i = 0; i < ContactListAdapter.LINES.length; i++) {
			// A missing item or a null display value blanks the line; there is no fallback to a
			// name, unlike the contact list.
			Item item = (items != null && i < items.size()) ? items.get(i) : null;
			holder.setTextViewText(ContactListAdapter.LINES[i],
					item == null || item.getDisplayvalue() == null ? "" : item.getDisplayvalue());
		}
	}
}
