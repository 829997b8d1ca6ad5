/*
 * Binds each submitted bill to a shared refer-list row, with the name on the first text line, the
 * time on the second, and the row image hidden.
 */
package wa.android.crm.commonform.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wa.android.crm.commonform.data.WorkSubmitVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/** Submitted bills of a form: name and time. The list is held, not copied. */
public class CFListAdapter extends AbsCommomAdapter<WorkSubmitVO> {

	public CFListAdapter(Context context, List<WorkSubmitVO> list) {
		super(context, list, R.layout.item_cfreferlist);
	}

	@Override
	protected void injectData(ViewHolder holder, WorkSubmitVO vo) {
		holder.setTextViewText(R.id.typevalue1, vo.getBillname());
		holder.setTextViewText(R.id.typevalue2, vo.getBilltime());
		// The row layout is shared with the refer lists, and bills have no image, so it is hidden
		// on every bind.
		holder.getView(R.id.image).setVisibility(View.GONE);
	}
}
