/*
 * Feeds an expandable list of mail groups, each header showing the group name and each row showing
 * a read-state icon, the title, the sender (or the receptor) and the date. Data comes from a list
 * of MessageGroupVO read in place, so callers change that list and then notify the adapter. Header
 * views keep their title TextView as a keyed tag so a reused header skips the lookup. Row subviews
 * are gathered into a holder stored under a keyed tag on the row.
 */
package wa.android.nc631.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.MessageGroupVO;
import wa.android.nc631.message.data.MessageVO;

public class MiniEmailListAdapter extends BaseExpandableListAdapter {
	
	
	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<MessageGroupVO> messageGroupList;
	
	public MiniEmailListAdapter(Context context,List<MessageGroupVO> data){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.messageGroupList = data;
	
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
		// Returns the group's name string rather than the MessageGroupVO.
		return messageGroupList.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return messageGroupList.get(groupPosition).getMessage().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions, and children in different groups share IDs; hasStableIds is
		// false to match.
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
		
		TextView groupTitle = null;
		if(convertView != null)
		{
			// The title view is stored under a keyed tag rather than the plain tag. A convertView
			// lacking that key, such as a view inflated elsewhere, falls through to a fresh
			// inflation.
			groupTitle = (TextView) convertView.getTag(R.id.msg_adapter_list_title);
		}
		if(groupTitle == null){
			convertView = layoutInflater.inflate(R.layout.layout_msg_adapter_list_title, null);
			groupTitle = (TextView) convertView.findViewById(R.id.msg_adapter_list_title);
			convertView.setTag(R.id.msg_adapter_list_title, groupTitle);
		}
		groupTitle.setText(messageGroupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder viewHolder;
		MessageGroupVO groupData = messageGroupList.get(groupPosition);
		if(convertView != null && convertView.getTag(R.layout.miniemailmainlist_item) != null)
		{
			viewHolder = (ChildViewHolder) convertView.getTag(R.layout.msgmainlist_item);
		}else{
			viewHolder=new ChildViewHolder();
			// Inflates the mail row and looks up each subview once, then attaches the holder to
			// the row under a keyed tag.
			convertView=layoutInflater.inflate(R.layout.miniemailmainlist_item, null);
			viewHolder.isreadImageView=(ImageView) convertView.findViewById(R.id.isread);
			viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView);
			viewHolder.senderNameTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView);
			viewHolder.dateTextView=(TextView) convertView.findViewById(R.id.messagemianlist_item_datetimeTextView);
			viewHolder.typeTextView=(TextView) convertView.findViewById(R.id.messagemainlist_item_typeTextView);
			viewHolder.panel = convertView.findViewById(R.id.messagemainlist_item_panel);
			viewHolder.divider = convertView.findViewById(R.id.child_divider);
			convertView.setTag(R.layout.msgmainlist_item, viewHolder);
		}
		
		String isread=groupData.getMessage().get(childPosition).getIsread();
		// A null or empty flag hides the icon. "Y" shows the read icon and "N" the unread icon.
		// Any other non-empty value leaves the icon visible with whatever image the ImageView
		// already holds.
		if(!TextUtils.isEmpty(isread)){
			viewHolder.isreadImageView.setVisibility(View.VISIBLE);
			if("Y".equals(isread)){
				viewHolder.isreadImageView.setImageResource(R.drawable.list_ic_read);
			}else if("N".equals(isread)){
				viewHolder.isreadImageView.setImageResource(R.drawable.list_ic_noread);
			}
		}else{
			viewHolder.isreadImageView.setVisibility(View.GONE);
		}
		
		//消息标题
		String title=groupData.getMessage().get(childPosition).getTitle();
		viewHolder.titleTextView.setText(title);
		//类型名称
		viewHolder.typeTextView.setText(groupData.getMessage().get(childPosition).getTypename());
		// The type name is set but then hidden, so it never shows in these rows.
		viewHolder.typeTextView.setVisibility(View.GONE);
		//发送人名称
		viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getSender());
		// The receptor replaces the sender when the sender is null or the empty string. For
		// example, a sender of "" with receptor "X" shows "X". If both are missing, the sender
		// value stays.
		if((groupData.getMessage().get(childPosition).getSender()==null||"".equals(groupData.getMessage().get(childPosition).getSender()))
				&&groupData.getMessage().get(childPosition).getReceptor()!=null) {
			viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getReceptor());

		}
		
		//发送日期
		viewHolder.dateTextView.setText(groupData.getMessage().get(childPosition).getDate());
		// Set both ways because a recycled row keeps the divider state of its previous item.
		if (isLastChild) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	
	
	/**
	 * Holds the row's subviews so lookups happen only when a row is first built.
	 */
	private class ChildViewHolder{
		View panel;
		ImageView isreadImageView;
		TextView titleTextView;
		TextView senderNameTextView;
		TextView dateTextView;
		TextView typeTextView;
		View divider;
	}
}
