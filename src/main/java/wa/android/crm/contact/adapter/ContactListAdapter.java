/*
 * Fills each row of a MajorObjectVO list from the object's list items, one item per line, in LINES
 * order.
 */
package wa.android.crm.contact.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/**
 * Contact list. One row per MajorObjectVO: its list items' values, in order, fill the name, owner,
 * state and day lines. The list is held, not copied. The other MajorObjectVO lists (customer, lead,
 * receipt, service order, relate select...) extend it.
 */
public class ContactListAdapter extends AbsCommomAdapter<MajorObjectVO> {
	/** The row's lines, in the order the list items fill them. */
	public static final int[] LINES = { R.id.name, R.id.owner, R.id.state, R.id.day };

	public ContactListAdapter(Context context, List<MajorObjectVO> list) {
		// The layout must contain every id in LINES, because injectData writes to each of them.
		super(context, list, R.layout.objlist_four_item_customer);
	}

	@Override
	protected void injectData(ViewHolder holder, MajorObjectVO vo) {
		List<ObjectListItem> items = vo.getObjectListItemList();
		for (int i = 0; i < LINES.length; i++) {
			// Missing items, a short item list or null values blank the line: with two items, the
			// state and day lines are empty.
			ObjectListItem item = (items != null && i < items.size()) ? items.get(i) : null;
			holder.setTextViewText(LINES[i], item == null || item.getValue() == null ? "" : item.getValue());
		}
		// When the first line is still empty, the object's own name is shown instead; a null name
		// leaves it blank.
		TextView name = holder.getView(R.id.name);
		if (name.getText().length() == 0 && vo.getName() != null) {
			name.setText(vo.getName());
		}
	}
}
