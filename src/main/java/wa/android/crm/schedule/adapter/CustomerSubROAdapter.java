/*
 * Reuses the customer package's adapter of the same simple name unchanged. That is why the
 * superclass is written fully qualified.
 */
package wa.android.crm.schedule.adapter;

import android.content.Context;

import java.util.List;

import wa.android.crm.commonform.data.NoMajorVO;

/**
 * Activities related to a schedule event: rows as in the customer's related-object list (name, owner, state and day
 * lines from each NoMajorVO).
 */
public class CustomerSubROAdapter extends wa.android.crm.customer.adapter.CustomerSubROAdapter {

	public CustomerSubROAdapter(Context context, List<NoMajorVO> list) {
		super(context, list);
	}
}
