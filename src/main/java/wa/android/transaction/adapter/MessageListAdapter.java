/*
 * Backs a two-level expandable list of message groups: each group row shows the group's name and
 * each child row shows one message of that group. Group and child ids are plain positions and are
 * declared unstable, so the list view rebinds rows by position after the data changes. Child rows
 * cache their views in a holder stored as the view tag. The holder is reused whenever the list
 * passes a recycled row back.
 */
package wa.android.transaction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.app.transaction.R;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageVO;

public class MessageListAdapter extends BaseExpandableListAdapter {
	private List<MessageGroupVO> messageGroupList;
	private LayoutInflater layoutInflater;
	private int groupNameFontSize;
	private Context context;

	public MessageListAdapter(Context context,
			List<MessageGroupVO> messageGroupList) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.messageGroupList = messageGroupList;
		Resources resources = context.getResources();
		resources.getDimensionPixelSize(R.dimen.commonPadding);
	}

	@Override
	public int getGroupCount() {
		return messageGroupList.size();
	}

	/**
	 * A null group, or a group whose message list is null, counts as having zero children, so such
	 * a group expands to nothing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int childCount = 0;
		if (messageGroupList.get(groupPosition) != null) {
			List<MessageVO> lisem = messageGroupList.get(groupPosition)
					.getMessage();
			if (lisem != null) {
				childCount = lisem.size();
			}
		}
		return childCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return messageGroupList.get(groupPosition).getName();
	}

	/**
	 * Expects positions below the counts above, which already give zero children for null groups
	 * or null message lists.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return messageGroupList.get(groupPosition).getMessage()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.msgmainlist_groupitem, null);
		((TextView) convertView.findViewById(R.id.messagemainlist_itemgroup_titleTextView))
				.setText(messageGroupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// ----------------1.获得数据--------------:
		MessageGroupVO groupData = messageGroupList.get(groupPosition);
		// ----------------2.获得视图/持有对象--------------
		ChildViewHolder viewHolder;
		// A null convertView means there is no recycled row, so the row is inflated and its views
		// are looked up once. Otherwise the holder saved in the tag gives back the same views
		// without new lookups.
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.msgmainlist_item, null);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView);
			viewHolder.senderNameTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.messagemianlist_item_datetimeTextView);
			viewHolder.typeTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_typeTextView);
			viewHolder.divider = convertView.findViewById(R.id.child_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		// ----------------4.为视图填充数据--------------

		String title = groupData.getMessage().get(childPosition).getTitle();
		viewHolder.titleTextView.setText(title);

		viewHolder.typeTextView.setText(groupData.getMessage()
				.get(childPosition).getTypename());
		// The sender is set first and may be replaced just below. When both sender and receptor
		// are null, the text is set to null, which a TextView shows as empty.
		viewHolder.senderNameTextView.setText(groupData.getMessage()
				.get(childPosition).getSender());
		// 没有发送人时显示接收人
		if ( groupData.getMessage()
				.get(childPosition).getSender()
				==null&& groupData.getMessage()
				.get(childPosition).getReceptor()!=null)
		{
			viewHolder.senderNameTextView.setText(groupData.getMessage()
					.get(childPosition).getReceptor());
		}

		viewHolder.dateTextView.setText(groupData.getMessage()
				.get(childPosition).getDate());
		// The divider is hidden under a group's last child and shown on the others. Both branches
		// are needed because a recycled row may carry the other state.
		if (isLastChild) {viewHolder.divider.setVisibility(View.GONE);}
		else {viewHolder.divider.setVisibility(View.VISIBLE);}
		

		return convertView;
	}

	/**
	 * Holds a child row's views so that a recycled row skips findViewById.
	 */
	private class ChildViewHolder {
		TextView typeTextView;
		TextView titleTextView;
		TextView senderNameTextView;
		TextView dateTextView;
		View panel;
		View divider;
	}
}
