package wa.android.crm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.commonform.data.Item;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.yonyoucrm.R;

/**
 * Equipment related to a customer. One row per NoMajorVO: its items' shown values, in order, fill the name, owner, state
 * and day lines. The list is held, not copied.
 */
public class CustomerSubROEquipmentAdapter extends BaseAdapter {
	private List<NoMajorVO> list;
	private Context context;

	public CustomerSubROEquipmentAdapter(Context context, List<NoMajorVO> list) {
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
			convertView = View.inflate(context, R.layout.item_customer_sub_bo_list, null);
			holder = new ViewHolder();
			holder.lines = new TextView[] { (TextView) convertView.findViewById(R.id.name),
					(TextView) convertView.findViewById(R.id.owner),
					(TextView) convertView.findViewById(R.id.state),
					(TextView) convertView.findViewById(R.id.day) };
			convertView.findViewById(R.id.num).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<Item> items = list.get(position).getItemlist();
		for (int i = 0; i < holder.lines.length; i++) {
			Item item = (items != null && i < items.size()) ? items.get(i) : null;
			holder.lines[i].setText(item == null || item.getDisplayvalue() == null ? "" : item.getDisplayvalue());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView[] lines;
	}
}
