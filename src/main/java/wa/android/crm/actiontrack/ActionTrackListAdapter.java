/*
 * Supplies the rows of the action-track ListView, one per group, each showing the group's first
 * track (name, time, address) and the owner name. A recycled row is reused, and its Tag holds the
 * four TextViews, so findViewById runs only when a row is first inflated.
 */
package wa.android.crm.actiontrack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.yonyoucrm.R;

public class ActionTrackListAdapter extends BaseAdapter {
	
	public class Tag{
		public TextView actionName, actionTime, actionOwner,address ;
	}
	
	private Context context;
	private List<GroupVO> data;
	
	/**
	 * Keeps the given list object itself, so getCount and getItem read whatever it holds at the
	 * time they are called.
	 */
	public ActionTrackListAdapter(Context context,List<GroupVO> data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_actiontrack_item, null);
			tag = new Tag();
			
			tag.actionName=(TextView) convertView.findViewById(R.id.actionname);
			tag.actionOwner=(TextView) convertView.findViewById(R.id.actionowner);
			tag.actionTime=(TextView) convertView.findViewById(R.id.actiontime);
			tag.address=(TextView) convertView.findViewById(R.id.address);
			
			convertView.setBackgroundResource(R.drawable.common_row_single_bg);
			convertView.setTag(tag);
		}
		tag = (Tag) convertView.getTag();
		
		GroupVO groupVO = data.get(position);
		// Each group must hold at least one track, because get(0) is read for every row.
		ActionTrackVO actionTrackVO = groupVO.getActiontrack().get(0);
		tag.actionName.setText(actionTrackVO.getActionname());
		tag.actionOwner.setText(groupVO.getOwnerName());
		tag.address.setText(actionTrackVO.getAddress());
		tag.actionTime.setText(actionTrackVO.getActiontime());
		
		return convertView;
	}
	
}
