/*
 * Only forwards to CustomerSubROAdapter, so equipment rows are bound exactly like related-object
 * rows, with the count view hidden.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.NoMajorVO;

/**
 * Equipment related to a customer: rows as in the customer's related-object list (name, owner, state and day lines
 * from each NoMajorVO).
 */
public class CustomerSubROEquipmentAdapter extends CustomerSubROAdapter {

	public CustomerSubROEquipmentAdapter(Context context, List<NoMajorVO> list) {
		super(context, list);
	}
}
