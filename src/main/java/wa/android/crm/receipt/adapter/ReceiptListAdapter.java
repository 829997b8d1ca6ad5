package wa.android.crm.receipt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

/**
 * Receipt list. One row per MajorObjectVO: its list items' values, in order, fill the name, owner,
 * state and day lines. The list is held, not copied.
 */
public class ReceiptListAdapter extends BaseAdapter {
	private List<MajorObjectVO> list;
	private Context context;

	public ReceiptListAdapter(Context context, List<MajorObjectVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.objlist_four_item_customer, null);
			holder = new ViewHolder();
			holder.lines = new TextView[] { (TextView) convertView.findViewById(R.id.name),
					(TextView) convertView.findViewById(R.id.owner),
					(TextView) convertView.findViewById(R.id.state),
					(TextView) convertView.findViewById(R.id.day) };
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MajorObjectVO vo = list.get(position);
		List<ObjectListItem> items = vo.getObjectListItemList();
		for (int i = 0; i < holder.lines.length; i++) {
			ObjectListItem item = (items != null && i < items.size()) ? items.get(i) : null;
			holder.lines[i].setText(item == null || item.getValue() == null ? "" : item.getValue());
		}
		if (holder.lines[0].getText().length() == 0 && vo.getName() != null) {
			holder.lines[0].setText(vo.getName());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView[] lines;
	}
}
