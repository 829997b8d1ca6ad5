/*
 * Shows up to 100 day events as list rows, each with a time range, theme, sharer, priority icon
 * and selection highlight. The list comes from the constructor or from setDayEventList, and
 * getView reads it by position; getCount caps how many positions the list view asks for. Each
 * getView call inflates a new row instead of reusing convertView, so no state carries over from
 * one row to the next. clearFouces clears the selected flag on every event in the list, including
 * those past the cap. Neither clearFouces nor setDayEventList calls notifyDataSetChanged.
 */
package wa.android.crm.commonform.adapter;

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

/**
 * 该类的功能：DayEvent列表页面适配器
 */
public class ReferDayEventListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	/**
	 * The constructor replaces this empty list, so the list in use is whatever the caller passed
	 * in, including null.
	 */
	private List<DayEventVO> dayEventList = new ArrayList<DayEventVO>();
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Handler handler;
	public ReferDayEventListAdapter(Context context,
			List<DayEventVO> dayEventList, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.dayEventList = dayEventList;
	}

	/**
	 * Swaps the backing list reference only; rows already on screen keep their old content until
	 * the adapter is notified.
	 */
	public void setDayEventList(List<DayEventVO> dayEventList) {
		this.dayEventList = dayEventList;
	}

	@Override
	public int getCount() {
		// A list of 150 events reports 100, so events at index 100 and above are never passed to
		// getView.
		return (dayEventList.size() < 100 ? dayEventList.size() : 100);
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

		String startTime;
		String endTime;
		ViewHolder dayEventViewHolder = new ViewHolder();
		View viewItem = inflater.inflate(
				R.layout.refer_item_schedule_dayeventlist_listitem, null);
		DayEventVO dayEventVO = new DayEventVO();
		// This overwrites the object created on the line above, so the row reflects the stored
		// event itself.
		dayEventVO = this.dayEventList.get(position);
		dayEventViewHolder.eventItemAreaLayout = (LinearLayout) viewItem
				.findViewById(R.id.dayEventList_item);// 当前事件LinearLayout
		// 显示的时间范围
		dayEventViewHolder.timeRangeView = (TextView) viewItem
				.findViewById(R.id.dayEvent_time);
		dayEventViewHolder.themeView = (TextView) viewItem
				.findViewById(R.id.dayEvent_theme);
//日程优先级
		dayEventViewHolder.imageFlag = (ImageView) viewItem
				.findViewById(R.id.imageflag);
		dayEventViewHolder.imageselect = (ImageView) viewItem
				.findViewById(com.galnovex.utils.R.id.image);
		dayEventViewHolder.shareView = (TextView) viewItem
				.findViewById(R.id.dayEvent_shareBy);
		dayEventViewHolder.evnetitem_bg_layout = (RelativeLayout) viewItem
				.findViewById(R.id.evnetitem_bg_layout);

		// A selected row shows the check image on a darker gray (240) background, and an
		// unselected row hides it on a near-white (253) background.
		if (dayEventVO.isIsselected() == true) {
			dayEventViewHolder.imageselect.setVisibility(View.VISIBLE);
			dayEventViewHolder.evnetitem_bg_layout.setBackgroundColor(Color
					.rgb(240, 240, 240));
		} else {
			dayEventViewHolder.imageselect.setVisibility(View.GONE);
			dayEventViewHolder.evnetitem_bg_layout.setBackgroundColor(Color
					.rgb(253, 253, 253));
		}

		// The capped count decides which background a row gets. With three rows, position 0 gets
		// the top drawable, position 1 the middle and position 2 the bottom; a single row gets the
		// single-row drawable.
		if (getCount() == 1) {// 只有一行
			viewItem.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_single_bg);
		} else if (position == 0) {// 第一行
			viewItem.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_top_bg);
		} else if (position == getCount() - 1) {// 最后一行
			viewItem.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_bottom_bg);
		} else {
			viewItem.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
		}

		// The priority string is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. Values other than 1 to 5 leave the flag icon as it was inflated.
		if (dayEventVO.getPriority() != null)
			switch (Integer.valueOf(dayEventVO.getPriority())) {
			case 1:
				dayEventViewHolder.imageFlag
						.setBackgroundResource(R.drawable.schedule_cell_ic_priority_high);
				break;
			case 2:
				dayEventViewHolder.imageFlag
						.setBackgroundResource(R.drawable.schedule_cell_ic_priority_medium);
				break;
			case 3:
				dayEventViewHolder.imageFlag
						.setBackgroundResource(R.drawable.schedule_cell_ic_priority_low);
				break;
			case 4:
				dayEventViewHolder.imageFlag
						.setBackgroundResource(R.drawable.icon_schedule_completed_flag);
				break;
			case 5:
				dayEventViewHolder.imageFlag
						.setBackgroundResource(R.drawable.icon_schedule_event_flag);
				break;
			}

		//判断开始日期与结束日期是否是同一天，如果相同，显示时间如下格式（09:18-10:18），不相同显示时间格式（02-02 09:18-02-02 10:18）
		if (dayEventVO.getBegintime().substring(0, 10)
				.equals(dayEventVO.getEndtime().substring(0, 10))) {
			startTime = dayEventVO.getBegintime().substring(11, 16);
			endTime = dayEventVO.getEndtime().substring(11, 16);
		} else {
			startTime = dayEventVO.getBegintime().substring(5, 16);
			endTime = dayEventVO.getEndtime().substring(5, 16);
		}
		// The two parts are joined with the localized R.string.until text.
		dayEventViewHolder.timeRangeView.setText(startTime
				+ context.getResources().getString(R.string.until) + endTime);
		dayEventViewHolder.themeView.setText(dayEventVO.getTheme());
		// A null sharer is shown as an empty string, so the view does not keep text from its
		// layout.
		dayEventViewHolder.shareView
				.setText(dayEventVO.getSharedby() == null ? "" : dayEventVO
						.getSharedby());

		return viewItem;
	}

	@Override
	public void onClick(View v) {
		
	}

	class ViewHolder {
		LinearLayout eventItemAreaLayout;// 当前事件LinearLayout
		TextView timeRangeView;// 显示的时间范围
		TextView themeView;// 主题TextView
		TextView shareView;// 共享TextView
		ImageView imageFlag;// 优先级图标
		ImageView imageselect;// 选中图标
		RelativeLayout evnetitem_bg_layout;
	}

	public void clearFouces() {
		// Walks the whole list rather than only the first 100 entries, and fails with a
		// NullPointerException if the list was set to null.
		for (DayEventVO eventVO : dayEventList) {
			eventVO.setIsselected(false);
		}
	}
}
