/*
 * Feeds an expandable list from a list of MessageGroupVO, one header per group and one row per
 * message. Headers show the group name, with the unread count in brackets when it is above zero.
 * Rows show the title, the sender (or the receptor if there is no sender) and the date, with the
 * divider hidden under a group's last row. The adapter reads the list it was given directly
 * without copying it, so callers change that list and then notify the adapter.
 */
package wa.android.nc631.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageVO;

public class MessageListAdapter extends BaseExpandableListAdapter {
	/**分组名称字体大小*/
	private int groupNameFontSize;
	
	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<MessageGroupVO> messageGroupList;
	
	private int paddingLeft;
	
	
	public MessageListAdapter(Context context,List<MessageGroupVO> data){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.messageGroupList = data;
		paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.commonPadding);
	}
	
	@Override
	public int getGroupCount() {
		return messageGroupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or a null message list counts as zero children, so the header shows with
		// nothing under it.
		if(messageGroupList.get(groupPosition)!=null) {
			List<MessageVO> lisem=messageGroupList.get(groupPosition).getMessage();
			if(lisem!=null) {
				return lisem.size();
			}
		}

		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's name string, not the MessageGroupVO itself.
		return messageGroupList.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return messageGroupList.get(groupPosition).getMessage().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions, and a child's ID is only its index, so children in different
		// groups share IDs; hasStableIds returning false tells the list not to rely on them.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// convertView is ignored and a new header is inflated on every call, so group rows are
		// never reused.
		convertView=layoutInflater.inflate(R.layout.msgmainlist_groupitem, null);
		TextView groupNameTextView=(TextView) convertView.findViewById(R.id.messagemainlist_itemgroup_titleTextView);
		//设置标题，有未读数时附在名称后
		if(messageGroupList.get(groupPosition).getUnreadcount()!=null&&Integer.valueOf(messageGroupList.get(groupPosition).getUnreadcount())>0){
			// For example, name "Inbox" with unread count "3" shows as "Inbox  (3)".
			// Integer.valueOf throws NumberFormatException if the count is not a number.
			groupNameTextView.setText(messageGroupList.get(groupPosition).getName()+"  "+"("+messageGroupList.get(groupPosition).getUnreadcount()+")");

		}else{
			groupNameTextView.setText(messageGroupList.get(groupPosition).getName());

		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder viewHolder;
		MessageGroupVO groupData = messageGroupList.get(groupPosition);
		// The first bind inflates the row, finds its subviews once and stores them as the row's
		// tag. A recycled row gets them back from that tag.
		if(convertView == null){
			viewHolder=new ChildViewHolder();
			convertView=layoutInflater.inflate(R.layout.msgmainlist_item, null);
			viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView);
			viewHolder.senderNameTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView);
			viewHolder.dateTextView=(TextView) convertView.findViewById(R.id.messagemianlist_item_datetimeTextView);
			viewHolder.typeTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_typeTextView);
			viewHolder.panel = convertView.findViewById(R.id.messagemainlist_item_panel);
			viewHolder.divider = convertView.findViewById(R.id.child_divider);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ChildViewHolder) convertView.getTag();
		}
		
		//消息标题
		String title=groupData.getMessage().get(childPosition).getTitle();
		viewHolder.titleTextView.setText(title);
		
		//发送人名称
		if(groupData.getMessage().get(childPosition).getSender()!=null) {
			// The sender wins over the receptor, and the row hides the name only when both are
			// null. Visibility is set on every branch because a recycled row may still carry GONE
			// from an earlier item.
			viewHolder.senderNameTextView.setVisibility(View.VISIBLE);
			viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getSender());
		}else if(groupData.getMessage().get(childPosition).getReceptor()!=null) {
			viewHolder.senderNameTextView.setVisibility(View.VISIBLE);
			viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getReceptor());

		}else {
			viewHolder.senderNameTextView.setVisibility(View.GONE);
		}
		
		//发送日期
		viewHolder.dateTextView.setText(groupData.getMessage().get(childPosition).getDate());
		
		// Set both ways because recycled rows keep whatever visibility the previous item left.
		if (isLastChild) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	
	
	/**
	 * Caches the row's subviews so findViewById runs only when a row is first inflated.
	 */
	private class ChildViewHolder{
		View panel;
		TextView titleTextView;
		TextView senderNameTextView;
		TextView dateTextView;
		TextView typeTextView;
		View divider;
	}
}
