/*
 * Supplies one list row per comment: the author, an optional reply target, the time, the text and
 * five stars filled from the score. getView reuses a recycled row through the ViewHolder in its
 * tag. It inflates the layout and looks up the children only when no view is passed in. The
 * comment list comes from the constructor argument, or is an empty list when that is null.
 */
package wa.android.yonyoucrm.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.yonyoucrm.R;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentVO> mComments;
	private LayoutInflater layoutInflater;
	public CommentAdapter(Context context, List<CommentVO> comments) {
		this.context = context;
		if (comments != null) {
			mComments = comments;
		} else {
			mComments = new ArrayList<CommentVO>();
		}
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Swaps the list without notifying observers, so the ListView shows it only after
	 * notifyDataSetChanged is called.
	 */
	public void setmComments(List<CommentVO> comments){
		mComments = comments;
	}

	@Override
	public int getCount() {
		return mComments.size();
	}

	@Override
	public Object getItem(int index) {
		return mComments.get(index);
	}

	@Override
	public long getItemId(int id) {
		// Uses the position as the item id.
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.fragment_comment_item, null);
			viewHolder.name = (TextView) view.findViewById(R.id.comment_item_name);
            viewHolder.replay = (TextView) view.findViewById(R.id.comment_item_reply);
			viewHolder.replyname = (TextView) view.findViewById(R.id.comment_item_replyname);
			viewHolder.time = (TextView) view.findViewById(R.id.comment_item_time);
			viewHolder.comment = (TextView) view.findViewById(R.id.comment_item_comment);
			viewHolder.stars = new ImageView[5];
			viewHolder.stars[0] = (ImageView) view.findViewById(R.id.comment_item_star1);
			viewHolder.stars[1] = (ImageView) view.findViewById(R.id.comment_item_star2);
			viewHolder.stars[2] = (ImageView) view.findViewById(R.id.comment_item_star3);
			viewHolder.stars[3] = (ImageView) view.findViewById(R.id.comment_item_star4);
			viewHolder.stars[4] = (ImageView) view.findViewById(R.id.comment_item_star5);
			// The holder is kept in the tag so recycled rows skip the findViewById calls.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		CommentVO comment = mComments.get(position);
		if (comment != null) {
			// The reply label and name are shown whenever replyname is non-null, even if it is
			// empty; otherwise both are GONE so they take no space.
			boolean bHasReply = (comment.getReplyname() != null);
			viewHolder.name.setText(comment.getName());
            if(bHasReply) {
				viewHolder.replyname.setVisibility(View.VISIBLE);
				viewHolder.replay.setVisibility(View.VISIBLE);
				viewHolder.replyname.setText(comment.getReplyname());
			} else {
				viewHolder.replyname.setVisibility(View.GONE);
				viewHolder.replay.setVisibility(View.GONE);
			}
			viewHolder.time.setText(comment.getTime());
			viewHolder.comment.setText(comment.getComment());

			// A null or empty score gives 0 and five silver stars. For example, "3" makes stars 0
			// to 2 golden and 3 to 4 silver. Any value of 5 or more lights all five, and 0 or
			// below lights none.
			int score = 0;
			if (comment.getScore() != null && !comment.getScore().equals("")) {
				score = Integer.parseInt(comment.getScore());
			}
			for(int i = 0; i < 5; i++) {
				if(i < score) {
					viewHolder.stars[i].setImageResource(R.drawable.list_ic_star_golden);
				} else {
					viewHolder.stars[i].setImageResource(R.drawable.list_ic_star_silver);
				}
			}
		}
		return view;
	}

	private class ViewHolder {
		TextView name;
        TextView replay;
        TextView replyname;
		TextView time;
		ImageView[] stars;
		TextView comment;
	}
}
