/*
 * Adapter for a flat list of share targets, each row showing a name and a checkbox-styled button.
 * The button image follows the target's isselected flag. clearTag unchecks targets by id and
 * refreshes the list, so selection state lives on the ShareToShowVO objects themselves.
 */
package wa.android.crm.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.schedule.data.GroupShareToVO;
import wa.android.crm.schedule.data.ShareToShowVO;
import wa.android.yonyoucrm.R;

public class ShareListWithoutExpandableAdapter extends BaseAdapter{
	private Context context;

	private List<ShareToShowVO> shareList;

	private List<GroupShareToVO> grouplist;

	private LayoutInflater inflater;
	
	private int clayout;
	
	private int glayout;
	
	public ShareListWithoutExpandableAdapter(Context context, List<ShareToShowVO> shareList){
		this.shareList = shareList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		clayout = R.layout.sharelist_item;
		glayout = R.layout.share_list_groupitem;
	}
	/**
	 * Only replaces the reference; call notifyDataSetChanged to redraw.
	 */
	public void setList(List<ShareToShowVO> shareList){
		this.shareList = shareList;
	}
	@Override
	public int getCount() {
		return shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView childTextView;

		// Recycled rows are reused, so every bound field must be reset on each call, as both the
		// text and the checkbox image are here.
		if (convertView == null) {
			convertView = inflater.inflate(clayout, null);
		}

		// child item
		childTextView = (TextView) convertView.findViewById(R.id.custype_list_item_text);
		childTextView.setText(shareList.get(position).getSharetoname());

		Button childBtn = (Button) convertView.findViewById(R.id.custype_list_item_btn);
		// Both branches set the image, so a recycled row never keeps the previous target's checked
		// state.
		if (shareList.get(position).isIsselected()) {
			childBtn.setBackgroundResource(R.drawable.cell_ic_checkbox_checked);
		} else {
			childBtn.setBackgroundResource(R.drawable.cell_ic_checkbox_unchecked);
		}
		return convertView;
	}

	/**
	 * Unchecks every target whose id equals the tag, including duplicates, then redraws. A target
	 * with a null id throws NullPointerException.
	 */
	public void clearTag(Object tag) {
		for(ShareToShowVO shareVO:this.shareList){
			if(shareVO.getSharetoid().equals(tag)){
				shareVO.setIsselected(false);
			}
		}		
		this.notifyDataSetChanged();
	}
}
