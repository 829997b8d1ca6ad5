/*
 * Adapter that fills a ListView with one row per day event, showing a priority or status flag, a
 * time range, the theme and who shared it. Each getView call inflates a fresh row and binds it
 * from the event at that position. The isselected flag on each DayEventVO picks the row's shade,
 * and clearFouces resets that flag on every event. The list reference is shared with the caller,
 * so changes the caller makes to it show up on the next redraw.
 */
package wa.android.crm.schedule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.schedule.data.DayEventVO;
import wa.android.yonyoucrm.R;

public class DayEventListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Replaced by the constructor argument, so the list passed in must not be null: getCount would
	 * throw.
	 */
	private List<DayEventVO> dayEventList = new ArrayList<DayEventVO>();

	private Context context;

	private LayoutInflater inflater;

	@SuppressWarnings("unused")
	private Handler handler;

	public DayEventListAdapter(Context context, List<DayEventVO> dayEventList, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.dayEventList = dayEventList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the ListView to
	 * redraw.
	 */
	public void setDayEventList(List<DayEventVO> dayEventList) {
		this.dayEventList = dayEventList;
	}

	@Override
	public int getCount() {
		// Caps the rows at 100, so with 150 events positions 100 to 149 are never requested.
		return dayEventList.size() < 100 ? dayEventList.size() : 100;
	}

	@Override
	public Object getItem(int position) {
		return dayEventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the holder is only a
		// local bundle of lookups and is never stored as a tag.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_schedule_dayeventlist_listitem, null);
		DayEventVO dayEventVO = new DayEventVO();
		dayEventVO = dayEventList.get(position);
		holder.eventItemAreaLayout = (LinearLayout) view.findViewById(R.id.dayEventList_item);
		holder.timeRangeView = (TextView) view.findViewById(R.id.dayEvent_time);
		holder.themeView = (TextView) view.findViewById(R.id.dayEvent_theme);
		holder.imageFlag = (ImageView) view.findViewById(R.id.imageflag);
		holder.shareView = (TextView) view.findViewById(R.id.dayEvent_shareBy);
		holder.evnetitem_bg_layout= (RelativeLayout) view.findViewById(R.id.evnetitem_bg_layout);
		// Selected rows get a light grey (240), others near-white (253).
		if(dayEventVO.isIsselected()){
			holder.evnetitem_bg_layout.setBackgroundColor(Color.rgb(240,240,240));
		}else{
			holder.evnetitem_bg_layout.setBackgroundColor(Color.rgb(253,253,253));
		}
		// Picks the rounded-corner drawable by position, using the capped count: with 150 events,
		// position 99 gets the bottom background.
		if (getCount() == 1) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_single_bg);
		} else if (position == 0) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_top_bg);
		} else if (position == getCount() - 1) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_bottom_bg);
		} else {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
		}
		// 设置提醒（事件等级优先）
		if (dayEventVO.getPriority() != null) {
			// The priority string is parsed as an integer, so non-numeric text throws
			// NumberFormatException; values outside 1 to 5 leave the flag image unchanged.
			switch (Integer.valueOf(dayEventVO.getPriority())) {
			case 1:
				holder.imageFlag.setBackgroundResource(R.drawable.schedule_cell_ic_priority_high);
				break;
			case 2:
				holder.imageFlag.setBackgroundResource(R.drawable.schedule_cell_ic_priority_medium);
				break;
			case 3:
				holder.imageFlag.setBackgroundResource(R.drawable.schedule_cell_ic_priority_low);
				break;
			case 4:
				holder.imageFlag.setBackgroundResource(R.drawable.icon_schedule_completed_flag);
				break;
			case 5:
				holder.imageFlag.setBackgroundResource(R.drawable.icon_schedule_event_flag);
				break;

			default:
				break;
			}
		}
		
		String beginTime;
		String endTime;
		// Both times need at least 16 characters in a date-then-time layout: the first 10 are
		// compared as the date. A same-day event shows only hour and minute (chars 11 to 16), for
		// example "09:00" until "10:30". Otherwise month and day are prefixed (chars 5 to 16).
		// Shorter strings throw StringIndexOutOfBoundsException.
		if (dayEventVO.getBegintime().substring(0, 10).equals(dayEventVO.getEndtime().substring(0, 10))) {
			beginTime = dayEventVO.getBegintime().substring(11, 16);
			endTime = dayEventVO.getEndtime().substring(11, 16);
		} else {
			beginTime = dayEventVO.getBegintime().substring(5, 16);
			endTime = dayEventVO.getEndtime().substring(5, 16);
		}
		holder.timeRangeView.setText(beginTime + context.getResources().getString(R.string.until) + endTime);
		holder.themeView.setText(dayEventVO.getTheme());
		// A null sharer shows as empty text rather than "null".
		holder.shareView.setText(dayEventVO.getSharedby() == null ? "" : dayEventVO.getSharedby());
		return view;
	}
	/**
	 * Clears selection on every event but does not notify, so the caller must refresh the list to
	 * repaint the shades.
	 */
	public void clearFouces(){
		for(DayEventVO vo:dayEventList){
			vo.setIsselected(false);
		}
	}
	class ViewHolder {
		LinearLayout eventItemAreaLayout;
		ImageView imageFlag;
		TextView timeRangeView;
		TextView themeView;
		TextView shareView;
		RelativeLayout evnetitem_bg_layout;
	}

	@Override
	public void onClick(View v) {
	}
}
