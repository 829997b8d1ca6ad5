/*
 * Lists customers to visit, one row per VisitCustomerVO, showing counts, the last visit and
 * arranged dates, plus an expandable area holding a WAVisitFlipper date picker. Each getView
 * merges that row's assigned times into the shared spots list before handing it to a new flipper,
 * so spots grows as rows are drawn. Expansion state lives in showmap (positions) and previousView,
 * and after a tap at most one row is expanded. Date taps in a flipper go to the
 * DateOnClickInterface given to the constructor, with a one-second throttle per row, and tapping
 * the last row calls onLastItemClick, so context must be a VisitTaskActivity.
 */
package wa.android.visittask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wa.android.visittask.activity.VisitTaskActivity;
import wa.android.visittask.data.VisitCustomerVO;
import wa.android.yonyoucrm.R;

public class WAVisitTaskListAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list itself, so it must not be null, and getView changes
	 * its contents.
	 */
	List<String> spots = new ArrayList<String>();
	List<VisitCustomerVO> vos = new ArrayList<VisitCustomerVO>();
	private int index = -1;
	private View previousView;
	/**
	 * Positions whose calendar area is shown. Row clicks keep it at one entry or none, but update
	 * can replace it with any list.
	 */
	private ArrayList<Integer> showmap = new ArrayList<Integer>();
	Context context;
	private Date date;
	private DateOnClickInterface dateOnClickInterface;
static class ViewHolder {
	
		
	public LinearLayout calendar_layout;
	public RelativeLayout allview;
	TextView textname;
	TextView textnum;
	TextView textnum_all;
	ImageView btn;
	TextView textplan;
	LinearLayout layout_flipper;
	RelativeLayout item_iamge;
}

@Override
public void notifyDataSetChanged() {
	super.notifyDataSetChanged();

}
	public WAVisitTaskListAdapter(List<VisitCustomerVO> list,
			List<String> spots, Context context,
			DateOnClickInterface dateOnClickInterface, Date date) {
		// A null list becomes an empty one so getCount and getItem still work; spots gets no such
		// default.
		this.vos = list == null ? new ArrayList<VisitCustomerVO>() : list;
		this.context = context;
		this.dateOnClickInterface = dateOnClickInterface;
		this.date = date;
		this.spots = spots;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public List<String> getSpots() {
		return spots;
	}

	public void setSpots(List<String> spots) {
		this.spots = spots;
	}

	/**
	 * Stores the given list itself, which row clicks then clear and refill; nothing is redrawn
	 * here.
	 */
	public void update(ArrayList<Integer> map) {
		this.showmap = map;

	}

	@Override
	public int getCount() {
		return vos.size();
	}

	@Override
	public Object getItem(int position) {
		return vos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final VisitCustomerVO vo = vos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.visittask_list_item,
					null);
			holder = new ViewHolder();

			holder.textname = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.textnum = (TextView) convertView.findViewById(R.id.item_num);
			holder.textnum_all = (TextView) convertView
					.findViewById(R.id.item_num_all);
			holder.item_iamge = (RelativeLayout) convertView.findViewById(R.id.item_image);
			holder.textplan = (TextView) convertView
					.findViewById(R.id.item_plan);
			holder.btn = (ImageView) convertView.findViewById(R.id.item_btn);
			holder.calendar_layout = (LinearLayout) convertView
					.findViewById(R.id.calendar_layout);
			holder.layout_flipper = (LinearLayout) convertView
					.findViewById(R.id.flipperLayout);
			holder.allview = (RelativeLayout) convertView
					.findViewById(R.id.allview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String visitPlanStr = "";
		List<String> assignedtimelist = vo.getAssignedtimelist();

		// The first entry drops its first five characters. Later entries longer than five keep
		// everything from index 8, and shorter ones keep everything from index 3. The parts are
		// joined by "/", so "yyyy-MM-dd" entries give "MM-dd/dd/dd".
		if (assignedtimelist.size() > 0) {
			if (assignedtimelist.get(0).length() > 5)
				visitPlanStr = assignedtimelist.get(0).substring(5);
			else
				visitPlanStr = assignedtimelist.get(0);
			for (int i = 1; i < assignedtimelist.size(); i++) {
				visitPlanStr = visitPlanStr
						+ "/"
						+ (assignedtimelist.get(i).length() > 5 ? assignedtimelist
								.get(i).substring(8) : assignedtimelist.get(i)
								.substring(3));
			}
		}

		// Merges this row's times into the shared spots through a HashSet, which removes
		// duplicates and also loses their order; entries from rows drawn earlier stay in the list.
		spots.addAll(vos.get(position).getAssignedtimelist());
		Set<String> set = new HashSet<String>();
		set.addAll(spots);
		spots.clear();
		spots.addAll(set);

		// The flag is true when visitallnum is not above assignedvisitnum. Both values must parse
		// as integers, or getView throws NumberFormatException.
		final WAVisitFlipper myViewFlipper = new WAVisitFlipper(context, spots,
				date, Integer.parseInt(vo.getVisitallnum()) <= Integer
						.parseInt(vo.getAssignedvisitnum())); // 二者大小 如果为两个都是0 则为拜访完毕

		// A recycled row already holds a flipper at index 0; it is removed so the row carries only
		// the new flipper.
		if (holder.layout_flipper.getChildCount() > 0)
			holder.layout_flipper.removeViewAt(0);
		holder.layout_flipper.addView(myViewFlipper);

		String Customername = vo.getCustomername();
		if (Integer.parseInt(vo.getVisitallnum()) <= Integer.parseInt(vo
				.getAssignedvisitnum())) {// 计划拜访间完成
			holder.item_iamge.setBackgroundResource(R.drawable.list_show_num_end);
			holder.textnum.setTextColor(Color.rgb(0, 205, 0));
			// The flipper of a customer whose visits are done cannot select dates.
			myViewFlipper.canSelectDate=false;
		} else {
			holder.item_iamge.setBackgroundResource(R.drawable.list_show_num_ing);
			holder.textnum.setTextColor(Color.rgb(0, 176, 255));
		}
		holder.textname.setText(Customername);
		holder.textnum.setText(vo.getAssignedvisitnum());
		holder.textnum_all.setText(vo.getVisitallnum());
		holder.textplan.setText(context.getResources()
				.getString(R.string.last_visit)
				+ "："
				+ vo.getLastvisittime()
				+ "  "
				+ context.getResources().getString(R.string.arranged)
				+ "："
				+ visitPlanStr);

		// Each drawing of a row gets its own listener and click flag. An accepted tap sets the
		// flag to false, and the thread started by that tap sets it back after about one second,
		// so taps within that window are dropped.
		myViewFlipper.setDateClickInterface(new WAVisitFlipper.DateClickInterface() {
			boolean click = true;

			@Override
			public void onClick(String date) {

				// 1秒内只响应一次点击
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						click = true;
					}

				}).start();
				if (click) {
					dateOnClickInterface.DateOnClick(vo, date);
					click = false;
				}
			}
		});
		// Reapplies the expansion state to a possibly recycled row and records it in previousView
		// so that a later tap on another row can collapse it.
		if (showmap.contains(position)) {
			holder.calendar_layout.setVisibility(View.VISIBLE);
			holder.btn.setImageResource(R.drawable.item_ico_arrow_sel);
			previousView = holder.allview;
		} else {
			holder.calendar_layout.setVisibility(View.GONE);
			holder.btn.setImageResource(R.drawable.item_ico_arrow_nor);
		}
		final ViewHolder holder2 = holder;
		holder.allview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping an expanded row collapses it and clears showmap. Tapping any other row
				// expands it, collapses the previous row through the ViewHolder in previousView's
				// tag, and makes this row the only entry.
				if (showmap.contains(position)) {
					holder2.calendar_layout.setVisibility(View.GONE);
					holder2.btn.setImageResource(R.drawable.item_ico_arrow_nor);
					showmap.clear();
				} else {
					holder2.calendar_layout.setVisibility(View.VISIBLE);
					holder2.btn.setImageResource(R.drawable.item_ico_arrow_sel);
					if (previousView != null && previousView != v) {
						((WAVisitTaskListAdapter.ViewHolder) previousView
								.getTag()).calendar_layout
								.setVisibility(View.GONE);
						((WAVisitTaskListAdapter.ViewHolder) previousView
								.getTag()).btn
								.setImageResource(R.drawable.item_ico_arrow_nor);
					}
					showmap.clear();
					showmap.add(position);
					previousView = v;
				}
				// Runs after either branch; the cast fails unless context is a VisitTaskActivity.
				if(position==vos.size()-1)
					((VisitTaskActivity)context).onLastItemClick();
			}
		});
		return convertView;

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Implemented by the caller to receive the row's customer and the date string its flipper
	 * reported.
	 */
	public interface DateOnClickInterface {
		public void DateOnClick(VisitCustomerVO vo, String date);
	}
}
