/*
 * Feeds an expandable list with message groups. Each MessageGroupVO is a group headed by its name,
 * and its MessageVO list supplies the children. The list is held by reference, so its contents at
 * call time decide the counts. Group and child rows are inflated only when the recycled view lacks
 * the matching tag; their views are then cached in tags keyed by resource ids. Each child row
 * shows a read mark, title, type, sender or receptor, date and a divider.
 */
package wa.android.crm.miniemail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageVO;
import wa.android.yonyoucrm.R;

public class MiniEmailListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<MessageGroupVO> messageGroupList;

	public MiniEmailListAdapter(Context context,
			List<MessageGroupVO> messageGroupList) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.messageGroupList = messageGroupList;
	}

	@Override
	public int getGroupCount() {
			return this.messageGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null message list counts as zero children.
		if (this.messageGroupList.get(groupPosition) != null) {
			List<MessageVO> lisem = this.messageGroupList.get(groupPosition)
					.getMessage();
			if (lisem != null)
				return lisem.size();
		}
		return 0;
	}

	/**
	 * Returns the group's name string rather than the group object.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return this.messageGroupList.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.messageGroupList.get(groupPosition).getMessage()
				.get(childPosition);
	}

	/**
	 * Ids are plain positions, which is why hasStableIds reports false.
	 */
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView groupTitle;
		// A recycled view without the title tag came from another layout, so a fresh group view is
		// inflated and its title view cached under that id.
		if (convertView == null || convertView.getTag(R.id.view_group_title) == null) {
			convertView = layoutInflater.inflate(R.layout.layout_grptitle_single_child, null);
			groupTitle = (TextView) convertView.findViewById(R.id.view_group_title);
			convertView.setTag(R.id.view_group_title,groupTitle);
		}else{
			groupTitle = (TextView) convertView.getTag(R.id.view_group_title);
		}
		groupTitle.setText(messageGroupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MessageGroupVO groupData = this.messageGroupList.get(groupPosition);
		ChildViewHolder viewHolder;
		
		// The layout id doubles as the tag key, so only views inflated here carry a holder; any
		// other recycled view is replaced.
		if (convertView == null || convertView.getTag(R.layout.miniemailmainlist_item) == null) {
			viewHolder = new ChildViewHolder();

			convertView = layoutInflater.inflate(R.layout.miniemailmainlist_item, null);
			viewHolder.isreadImageView = ((ImageView) convertView.findViewById(R.id.isread));
			viewHolder.titleTextView = ((TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView));
			viewHolder.senderNameTextView = ((TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView));
			viewHolder.dateTextView = ((TextView) convertView.findViewById(R.id.messagemianlist_item_datetimeTextView));
			viewHolder.typeTextView = ((TextView) convertView.findViewById(R.id.messagemainlist_item_typeTextView));
			viewHolder.panel = convertView.findViewById(R.id.messagemainlist_item_panel);
			viewHolder.divider = convertView.findViewById(R.id.child_divider);
			convertView.setTag(R.layout.miniemailmainlist_item, viewHolder);

		} else {
			viewHolder = (ChildViewHolder) convertView.getTag(R.layout.miniemailmainlist_item);

		}
		// A blank flag hides the mark; "Y" shows R.drawable.unread and "N" shows
		// R.drawable.readed, while any other value leaves the image the reused view already has.
		String isread = groupData.getMessage().get(childPosition).getIsread();
		if (!TextUtils.isEmpty(isread)) {
			viewHolder.isreadImageView.setVisibility(View.VISIBLE);
			if ("Y".equals(isread)) {
				viewHolder.isreadImageView
						.setImageResource(R.drawable.unread);
			} else if ("N".equals(isread)) {
				viewHolder.isreadImageView
						.setImageResource(R.drawable.readed);
			}
		} else {
			viewHolder.isreadImageView.setVisibility(View.GONE);
		}
		String title = groupData.getMessage().get(childPosition).getTitle();
		viewHolder.titleTextView.setText(title);
		String type = groupData.getMessage().get(childPosition).getTypename();
		viewHolder.typeTextView.setText(type);
		String name = groupData.getMessage().get(childPosition).getSender();
		viewHolder.senderNameTextView.setText(name);
		// When the sender is null and a receptor is set, the receptor is shown in the sender
		// field; if both are null, the field shows empty.
		if (groupData.getMessage().get(childPosition).getSender() == null &&
				groupData.getMessage().get(childPosition).getReceptor() != null) {
			viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getReceptor());
		}
		viewHolder.dateTextView.setText(groupData.getMessage().get(childPosition).getDate());
		// The divider is hidden under the last child of each group and shown under every other
		// child.
		if (isLastChild){
			viewHolder.divider.setVisibility(View.GONE);
		}else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the child row's views so a recycled row avoids repeated findViewById lookups.
	 */
	private class ChildViewHolder {
		ImageView isreadImageView;
		TextView titleTextView;
		TextView senderNameTextView;
		TextView dateTextView;
		TextView typeTextView;
		View panel;
		View divider;
	}
}
