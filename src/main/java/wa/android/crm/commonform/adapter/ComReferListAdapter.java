/*
 * Binds refer values to the shared row layout. Each row shows the name only: the second text line
 * is hidden, and the image's selected state marks a picked value.
 */
package wa.android.crm.commonform.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;

/** Refer values to pick from: name, and a tick on the picked ones. The list is held, not copied. */
public class ComReferListAdapter extends AbsCommomAdapter<ArchiveVO> {

	public ComReferListAdapter(Context context, List<ArchiveVO> list) {
		super(context, list, R.layout.item_cfreferlist);
	}

	@Override
	protected void injectData(ViewHolder holder, ArchiveVO vo) {
		holder.setTextViewText(R.id.typevalue1, vo.getName());
		holder.getView(R.id.typevalue2).setVisibility(View.GONE);
		// A null selection flag counts as not picked, so rows without the flag show no tick.
		holder.getView(R.id.image).setSelected(Boolean.TRUE.equals(vo.getIsSelected()));
	}
}
