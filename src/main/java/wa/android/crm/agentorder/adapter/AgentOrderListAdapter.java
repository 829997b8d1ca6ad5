/*
 * Feeds an expandable list of orders. Each OrderObjectVO is a group whose header shows the value
 * of its first GroupItemVO, and its OrderItems are the children. Each child row shows up to four
 * text lines taken from the ItemVOs of one OrderItem. Child rows are recycled through a
 * ChildViewHolder kept in the view tag, while group headers are inflated anew on every call.
 */
package wa.android.crm.agentorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.agentorder.data.GroupItemVO;
import wa.android.crm.agentorder.data.ItemVO;
import wa.android.crm.agentorder.data.OrderItem;
import wa.android.crm.agentorder.data.OrderObjectVO;
import wa.android.salesorder.R;

public class AgentOrderListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "AgentOrderListAdapter";
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The empty list is replaced by the constructor argument, so the adapter works on the caller's
	 * list object itself.
	 */
	List<OrderObjectVO> orderObjectList = new ArrayList<OrderObjectVO>();

	public AgentOrderListAdapter(Context context, List<OrderObjectVO> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		orderObjectList = list;
	}

	/**
	 * Caches the panel and divider of a recycled child row so reused views skip the findViewById
	 * lookups.
	 */
	private class ChildViewHolder {
		public RelativeLayout pannel;
		public View divider;
	}

	// 获取某一group下某一child数据
	public Object getChild(int groupPosition, int childPosition) {
		OrderObjectVO orderObjectVO = orderObjectList.get(groupPosition);
		return orderObjectVO.getOrderitemlist().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup arg4) {
		ChildViewHolder childViewHolder;
		OrderObjectVO orderObjectVO = orderObjectList.get(groupPosition);
		List<OrderItem> orderList = orderObjectVO.getOrderitemlist();
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.item_agentorder_child_list, null);
			childViewHolder.pannel = (RelativeLayout) convertView
					.findViewById(R.id.agentorder_list_item_text_Panel);
			childViewHolder.divider = convertView
					.findViewById(R.id.child_divider);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		OrderItem orderItem = orderList.get(childPosition);
		List<ItemVO> itemVOs = orderItem.getItemlist();
		// A null item list counts as zero items.
		int length = itemVOs == null ? 0 : itemVOs.size();
		// When an order item has no items, all four text views are set to GONE.
		if (itemVOs != null && length > 0) {
			// the panel holds up to four text views, one per item
			for (int i = 0; i < 4; i++) {
				TextView textView = (TextView) childViewHolder.pannel
						.getChildAt(i);
				// With two items, text views 0 and 1 show them and views 2 and 3 are hidden; items
				// past the fourth are not shown.
				if (i < length) {
					ItemVO itemVO = itemVOs.get(i);
					textView.setVisibility(View.VISIBLE);
					textView.setText(itemVO.getValue());
				} else {
					textView.setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 0; i < 4; i++) {
				childViewHolder.pannel.getChildAt(i).setVisibility(View.GONE);
			}
		}

		// The divider is hidden under the last child of a group, so a group with 3 children shows
		// dividers only under children 0 and 1.
		if (orderList.size() - 1 == childPosition) {
			childViewHolder.divider.setVisibility(View.GONE);
		} else {
			childViewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	// 某一group下总共有几个child
	public int getChildrenCount(int groupPosition) {
		// A null group or a null item list gives zero children.
		if (orderObjectList.get(groupPosition) != null) {
			List<OrderItem> orderItemList = orderObjectList.get(groupPosition)
					.getOrderitemlist();
			if (orderItemList != null) {
				return orderItemList.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the same first GroupItemVO whose value getGroupView shows as the header.
		return orderObjectList.get(groupPosition).getGroupitem().get(0);
	}

	@Override
	public int getGroupCount() {
		return orderObjectList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup arg3) {
		View view = null;
		// convertView is ignored; a fresh header view is inflated every time.
		view = inflater.inflate(R.layout.layout_agentorder_grouphead, null);
		TextView groupNameTextView = (TextView) view
				.findViewById(R.id.agentorder_itemgroup_titleTextView);
		GroupItemVO groupItemVO = orderObjectList
				.get(groupPosition).getGroupitem().get(0);
		groupNameTextView.setText(groupItemVO.getValue());
		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
