/*
 * Feeds an expandable message list from a list of MessageGroupVO, one header per group and one row
 * per message. Headers show the group name. Rows show a read-state icon, the title, the type name,
 * the sender (or the receptor when the sender is null) and the date. The last row of each group
 * hides its divider. Row subviews are cached in a holder kept under a keyed tag so recycled rows
 * skip the lookups.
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

public class NewMsgListAdapter extends BaseExpandableListAdapter {
	
	
	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<MessageGroupVO> messageGroupList;
	
	public NewMsgListAdapter(Context context,List<MessageGroupVO> data){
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
		// A null group or a null message list gives zero children, so only the header shows.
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
		// Returns the name string, not the group object.
		return messageGroupList.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return messageGroupList.get(groupPosition).getMessage().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are positions, and children of different groups share IDs; hasStableIds is false to
		// match.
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
			// The title view is looked up by a keyed tag. When convertView has no such tag, a new
			// header is inflated.
			groupTitle = (TextView) convertView.getTag(R.id.msg_adapter_list_title);
		}
		if(groupTitle == null){
			convertView = layoutInflater.inflate(R.layout.layout_msg_adapter_list_title, null);
			groupTitle = (TextView) convertView.findViewById(R.id.msg_adapter_list_title);
		}
		groupTitle.setText(messageGroupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder viewHolder;
		MessageGroupVO groupData = messageGroupList.get(groupPosition);
		// A convertView without this keyed holder, including one from another layout, is replaced
		// by a fresh inflation rather than cast.
		if(convertView != null && convertView.getTag(R.layout.newmsgmainlist_item) != null)
		{
			viewHolder = (ChildViewHolder) convertView.getTag(R.layout.newmsgmainlist_item);
		}else{
			viewHolder=new ChildViewHolder();
			convertView=layoutInflater.inflate(R.layout.newmsgmainlist_item, null);
			viewHolder.isreadImageView=(ImageView) convertView.findViewById(R.id.msg_isread);
			viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.msg_list_item_titleTextView);
			viewHolder.senderNameTextView=(TextView) convertView.findViewById(R.id.msg_list_item_nameTextView);
			viewHolder.dateTextView=(TextView) convertView.findViewById(R.id.msg_list_item_datetimeTextView);
			viewHolder.typeTextView=(TextView) convertView.findViewById(R.id.msg_list_item_typeTextView);
			viewHolder.panel = convertView.findViewById(R.id.msg_list_item_panel);
			viewHolder.divider = convertView.findViewById(R.id.msg_child_divider);
			convertView.setTag(R.layout.newmsgmainlist_item, viewHolder);
		}
		
		String isread=groupData.getMessage().get(childPosition).getIsread();
		// A null or empty flag hides the icon. "Y" picks the read image and "N" the unread one.
		// Other non-empty values keep the icon visible with its current image.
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
		//发送人名称
		viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getSender());
		// Only a null sender falls back to the receptor. An empty-string sender stays and shows a
		// blank name.
		if(groupData.getMessage().get(childPosition).getSender()==null&&groupData.getMessage().get(childPosition).getReceptor()!=null) {
			viewHolder.senderNameTextView.setText(groupData.getMessage().get(childPosition).getReceptor());

		}
		
		//发送日期
		viewHolder.dateTextView.setText(groupData.getMessage().get(childPosition).getDate());
		
		//分割线
		if (isLastChild) {
			// Set both ways because recycled rows keep the previous item's divider state.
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
		ImageView isreadImageView;
		TextView titleTextView;
		TextView senderNameTextView;
		TextView dateTextView;
		TextView typeTextView;
		View divider;
	}
}
