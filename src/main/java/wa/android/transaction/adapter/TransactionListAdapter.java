/*
 * Feeds an ExpandableListView with transaction groups, each holding TransactionItem rows. Only the
 * first group's header is ever visible, and it shows the unread count set through updateGroup. The
 * isAcceptUser flag picks one of two row layouts, each with its own reply-code rules, and both
 * rely on handleTimeline to draw the line above and below each row. Click handlers cast the
 * Context to Activity or FragmentActivity to start screens for a result, so the adapter must be
 * built with an activity.
 */
package wa.android.transaction.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.app.transaction.R;
import wa.android.transaction.activity.ResTransactionActivity;
import wa.android.transaction.activity.UnreadTransactionListActivity;
import wa.android.transaction.data.TransactionItem;
import wa.android.transaction.data.TransactionList;

public class TransactionListAdapter extends BaseExpandableListAdapter {

	/**
	 * Cast to Activity in the header click and to FragmentActivity in the accept-mode reply click,
	 * so it must be an activity of that kind.
	 */
	private Context							context;
	private LayoutInflater					layoutInflater;
	/**
	 * The caller's list is stored by reference, so changes the caller makes to it show up on the
	 * next rebind.
	 */
	private List<TransactionList>			transactionGroupList;
	private boolean							isAcceptUser		= false;
	/**
	 * Stays null until updateGroup is called; while it is null the header stays hidden.
	 */
	private String							unreadCount;

	public TransactionListAdapter(Context context, List<TransactionList> transactionList, boolean isAcceptUser) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.transactionGroupList = transactionList;
		this.setAcceptUser(isAcceptUser);
	}

	public int getGroupCount() {
		return transactionGroupList.size();
	}

	/**
	 * Any failure while reading the group's item list is caught and reported as zero children, so
	 * the group shows only its header.
	 */
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {
			count = transactionGroupList.get(groupPosition).getTransactionlist().size();
		}
		catch (Exception e) {
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		// The group object handed out is the group name string, not the TransactionList itself.
		return transactionGroupList.get(groupPosition).getGroupname();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return transactionGroupList.get(groupPosition).getTransactionlist().get(childPosition);
	}

	/**
	 * Group and child ids are just positions, which fits hasStableIds returning false; child ids
	 * repeat across groups.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * A new header view is inflated on every call and convertView is ignored, so the click
	 * listener and visibility are set fresh each time.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.grouptitle_single_child, null);
		final TextView groupTitle = (TextView) view.findViewById(R.id.view_group_title);
		groupTitle.setText(context.getString(R.string.current_unread_num) + unreadCount);
		// Request code 12 sends the result back to the hosting activity's onActivityResult.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(context, UnreadTransactionListActivity.class);
				((Activity) TransactionListAdapter.this.context).startActivityForResult(i, 12);
			}
		});
		// The banner appears only for a real count: null, "" or "0" hide it, while "4" shows it
		// with the localized prefix followed by 4.
		if (unreadCount != null && !unreadCount.equals("") && !unreadCount.equals("0")) {
			view.setVisibility(View.VISIBLE);
			groupTitle.setVisibility(View.VISIBLE);
		}
		else {
			view.setVisibility(View.GONE);
			groupTitle.setVisibility(View.GONE);
		}
		// Applied after the count check, so every group after the first hides its header whatever
		// the count is.
		if (groupPosition > 0) {
			view.setVisibility(View.GONE);
			groupTitle.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * If either binder throws, the exception is swallowed and the view passed in is returned
	 * unchanged instead of the new one.
	 */
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TransactionList groupData = transactionGroupList.get(groupPosition);
		try {
			if (isAcceptUser) {
				convertView = handleAcceptView(groupPosition, childPosition, convertView, groupData);
			}
			else {
				convertView = handleTransactionView(groupPosition, childPosition, convertView, groupData);
			}
		}
		catch (Exception e) {
		}
		return convertView;
	}

	private View handleAcceptView(int groupPosition, final int childPosition, View convertView, TransactionList groupData) {
		ChildViewHolder viewHolder;
		// The holder is stored under a tag keyed by the layout id, so a recycled row from the
		// other layout has no holder under this key and is inflated again.
		if (convertView == null || convertView.getTag(R.layout.transactionlist_accept_item) == null) {
			viewHolder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.transactionlist_accept_item, null);
			viewHolder.isreadImageView = (ImageView) convertView.findViewById(R.id.isread);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.transaction_timeTextView);
			viewHolder.replyImage = (RelativeLayout) convertView.findViewById(R.id.reply_image);
			viewHolder.showpanel = (LinearLayout) convertView.findViewById(R.id.showpanel);
			viewHolder.hasreply_image = (TextView) convertView.findViewById(R.id.hasreply_image);
			viewHolder.hasatt_image = (TextView) convertView.findViewById(R.id.hasatt_image);
			viewHolder.senderNameTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView);
			viewHolder.timeline_up = (TextView) convertView.findViewById(R.id.timeline_up);
			viewHolder.timeline_down = (TextView) convertView.findViewById(R.id.timeline_down);
			convertView.setTag(R.layout.transactionlist_accept_item, viewHolder);
		}
		else {
			viewHolder = (ChildViewHolder) convertView.getTag(R.layout.transactionlist_accept_item);
		}
		final TransactionItem transactionItem = transactionGroupList.get(groupPosition).getTransactionlist().get(childPosition);
		String title = transactionItem.getTitle();
		viewHolder.titleTextView.setText(title);
		viewHolder.senderNameTextView.setText(groupData.getTransactionlist().get(childPosition).getName());
		viewHolder.dateTextView.setText(groupData.getTransactionlist().get(childPosition).getShowDate());
		// A new listener is attached on every bind so a recycled row opens the item it currently
		// shows; request code 2 returns the result to the hosting activity.
		viewHolder.replyImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent();
				intent.putExtra("transaction", transactionItem);
				intent.setClass(context, ResTransactionActivity.class);
				((FragmentActivity) context).startActivityForResult(intent, 2);
			}
		});
		// Reply code "3" shows the replied mark, "1" the read mark, any other value neither; a
		// null reply also shows neither.
		if ("3".equals(transactionItem.getReply())) {
			viewHolder.hasreply_image.setVisibility(View.VISIBLE);
			viewHolder.isreadImageView.setVisibility(View.INVISIBLE);
		}
		else if ("1".equals(transactionItem.getReply())) {
			viewHolder.hasreply_image.setVisibility(View.INVISIBLE);
			viewHolder.isreadImageView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.hasreply_image.setVisibility(View.INVISIBLE);
			viewHolder.isreadImageView.setVisibility(View.INVISIBLE);
		}
		// Only the exact string "Y" shows the attachment mark; null or any other value hides it.
		if ("Y".equals(transactionItem.getIshasatt())) {
			viewHolder.hasatt_image.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.hasatt_image.setVisibility(View.INVISIBLE);
		}
		handleTimeline(groupPosition, childPosition, viewHolder);
		return convertView;
	}

	/**
	 * Hides the line above the very first row and the line below the very last row, so the
	 * timeline has no loose ends. Errors such as a missing list are caught and leave the current
	 * visibility as it is.
	 */
	private void handleTimeline(int groupPosition, final int childPosition, ChildViewHolder viewHolder) {
		try {
			// This branch is checked first, so with one group holding one child the row hides only
			// the upper line and keeps the lower one.
			if (childPosition == 0 && groupPosition == 0) {
				viewHolder.timeline_up.setVisibility(View.INVISIBLE);
				viewHolder.timeline_down.setVisibility(View.VISIBLE);
			}
			else if (childPosition == transactionGroupList.get(groupPosition).getTransactionlist().size() - 1 && groupPosition == transactionGroupList.size() - 1) {
				// 最后一项不显示下方的时间轴
				viewHolder.timeline_up.setVisibility(View.VISIBLE);
				viewHolder.timeline_down.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder.timeline_up.setVisibility(View.VISIBLE);
				viewHolder.timeline_down.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Binds the same holder fields as the accept layout but inflates transactionlist_item,
	 * attaches no reply click, and reads reply codes differently.
	 */
	private View handleTransactionView(int groupPosition, final int childPosition, View convertView, TransactionList groupData) {
		ChildViewHolder viewHolder;
		if (convertView == null || convertView.getTag(R.layout.transactionlist_item) == null) {
			viewHolder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.transactionlist_item, null);
			viewHolder.isreadImageView = (ImageView) convertView.findViewById(R.id.isread);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_titleTextView);
			viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.transaction_timeTextView);
			viewHolder.replyImage = (RelativeLayout) convertView.findViewById(R.id.reply_image);
			viewHolder.showpanel = (LinearLayout) convertView.findViewById(R.id.showpanel);
			viewHolder.senderNameTextView = (TextView) convertView.findViewById(R.id.messagemainlist_item_nameTextView);
			viewHolder.hasreply_image = (TextView) convertView.findViewById(R.id.hasreply_image);
			viewHolder.hasatt_image = (TextView) convertView.findViewById(R.id.hasatt_image);
			viewHolder.timeline_up = (TextView) convertView.findViewById(R.id.timeline_up);
			viewHolder.timeline_down = (TextView) convertView.findViewById(R.id.timeline_down);
			convertView.setTag(R.layout.transactionlist_item, viewHolder);
		}
		else {
			viewHolder = (ChildViewHolder) convertView.getTag(R.layout.transactionlist_item);
		}
		String title = groupData.getTransactionlist().get(childPosition).getTitle();
		viewHolder.titleTextView.setText(title);
		viewHolder.senderNameTextView.setText(groupData.getTransactionlist().get(childPosition).getName());
		viewHolder.dateTextView.setText(groupData.getTransactionlist().get(childPosition).getShowDate());
		// In this layout "1" shows both the replied and read marks, "2" shows only the replied
		// mark, and any other value or null shows neither.
		if ("1".equals(groupData.getTransactionlist().get(childPosition).getReply())) {
			viewHolder.hasreply_image.setVisibility(View.VISIBLE);
			viewHolder.isreadImageView.setVisibility(View.VISIBLE);
		}
		else if ("2".equals(groupData.getTransactionlist().get(childPosition).getReply())) {
			viewHolder.hasreply_image.setVisibility(View.VISIBLE);
			viewHolder.isreadImageView.setVisibility(View.INVISIBLE);
		}
		else {
			viewHolder.hasreply_image.setVisibility(View.INVISIBLE);
			viewHolder.isreadImageView.setVisibility(View.INVISIBLE);
		}
		if ("Y".equals(groupData.getTransactionlist().get(childPosition).getIshasatt())) {
			viewHolder.hasatt_image.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.hasatt_image.setVisibility(View.INVISIBLE);
		}
		handleTimeline(groupPosition, childPosition, viewHolder);
		return convertView;
	}

	/**
	 * Caches the row's child views so a recycled row skips findViewById; showpanel is looked up
	 * but never bound.
	 */
	private class ChildViewHolder {
		ImageView	isreadImageView;
		LinearLayout	showpanel;
		TextView	titleTextView;
		TextView	senderNameTextView;
		TextView	dateTextView;
		RelativeLayout	replyImage;
		TextView	hasreply_image;
		TextView	hasatt_image;
		TextView	timeline_up;
		TextView	timeline_down;
	}

	public boolean isAcceptUser() {
		return isAcceptUser;
	}

	public void setAcceptUser(boolean isAcceptUser) {
		this.isAcceptUser = isAcceptUser;
	}

	/**
	 * Only stores the count; it takes effect the next time the list rebuilds its group views.
	 */
	public void updateGroup(String unreadCount) {
		this.unreadCount = unreadCount;
	}

}
