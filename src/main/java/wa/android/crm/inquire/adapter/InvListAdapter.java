/*
 * Supplies InvItemVO rows to an Android list, with each row showing the item's name and code in
 * two text views. getView inflates a new row layout on every call and then picks a background
 * drawable from the row's position, so that the rows look like one grouped block.
 */
package wa.android.crm.inquire.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.inquire.data.InvItemVO;
import wa.android.salesorder.R;

public class InvListAdapter extends BaseAdapter {
	private List<InvItemVO> invItemList;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The list is stored as given, not copied, so the rows shown follow whatever the caller later
	 * does to that list.
	 */
	public InvListAdapter(Context context, List<InvItemVO> invItemList) {
		this.invItemList = invItemList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	// 获得行数
	public int getCount() {
		// The list must be non-null, because getCount, getItem and getView all read it directly.
		return invItemList.size();
	}

	// 获得数据
	public Object getItem(int position) {
		return invItemList.get(position);
	}

	// 获得id
	public long getItemId(int position) {
		// The id is just the position, so ids change when rows are inserted or removed.
		return position;
	}

	// 创建item
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		// 初始化单个行(item)布局
		convertView = inflater.inflate(R.layout.invlist_item_list, null);

		// 把对应项的view实例都绑在holder中
		holder.nameTextView1 = (TextView) convertView
				.findViewById(R.id.typevalue1);
		holder.nameTextView2 = (TextView) convertView
				.findViewById(R.id.typevalue2);
		holder.image = (ImageView) convertView.findViewById(R.id.left_image);

		// With three rows, position 0 gets the top drawable, position 2 the bottom one and
		// position 1 the middle one. A list of exactly one row gets the single-row drawable
		// instead.
		if (getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.common_row_single_bg);
		} else {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.common_row_top_bg);
			} else if (position == getCount() - 1) {
				convertView
						.setBackgroundResource(R.drawable.common_row_bottom_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.common_row_mid_bg);
			}
		}

		InvItemVO itemVO = invItemList.get(position);

		holder.nameTextView1.setText(itemVO.getInvname());

		holder.nameTextView2.setText(itemVO.getInvcode());

		return convertView;
	}

	class ViewHolder {
		TextView nameTextView1;
		TextView nameTextView2;
		ImageView image;
		ImageView imageflag;
	}

}
