/*
 * Binds each BOReferItem to the shared item_cfreferlist row, filling only the first text line with
 * the item's name.
 */
package wa.android.crm.opportunity.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/** Entries offered by an opportunity action (stages, reasons...): the name only. The list is held, not copied. */
public class BOActionReferAdapter extends AbsCommomAdapter<BOReferItem> {

	public BOActionReferAdapter(Context context, List<BOReferItem> list) {
		super(context, list, R.layout.item_cfreferlist);
	}

	@Override
	protected void injectData(ViewHolder holder, BOReferItem vo) {
		holder.setTextViewText(R.id.typevalue1, vo.getName());
		// The layout's second line and image are hidden so each row shows the name alone.
		holder.getView(R.id.typevalue2).setVisibility(View.GONE);
		holder.getView(R.id.image).setVisibility(View.GONE);
	}
}
