/*
 * Binds a list of ShowWorkPlansVO day entries to rows of the workweekplan_item layout. Each row
 * shows the weekday, the last two characters of the entry's date, up to four customer names, and a
 * "more" marker when there are more than four. A day with no customers greys out the first name
 * slot. That slot then shows the add-plan prompt only while WorkWeekPlanActivity.isEdit is set and
 * the day is not before today. getView resets every slot before filling it, so recycled rows never
 * keep text, colour or the "more" marker from an earlier entry.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.WorkWeekPlanActivity;
import wa.android.yonyoucrm.vo.ShowWorkPlansVO;
import wa.android.yonyoucrm.vo.WorkPlanCustomer;

public class WorkWeekPlanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * One entry per row; getCount, getItem and getView index straight into this list, so it must
     * be set before the adapter is asked for rows.
     */
    private List<ShowWorkPlansVO> data;

    /**
     * Swaps in a new list reference; rows change on screen only after the list view asks the
     * adapter for them again.
     */
    public void setData(List<ShowWorkPlansVO> data) {
        this.data = data;
    }

    public List<ShowWorkPlansVO> getData() {
        return data;
    }

    /**
     * Used both to print and to parse yyyy-MM-dd, so that "now" can be cut down to a calendar day
     * and compared with each entry's date string.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    public WorkWeekPlanAdapter(List<ShowWorkPlansVO> data, Context context) {
        super();
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // The position doubles as the item id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ShowWorkPlansVO item = data.get(position);
        // A fresh row looks up its seven text views once and stores them in a ViewHolder tag; a
        // recycled row gets them back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.workweekplan_item, null);
            viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.name2);
            viewHolder.name3 = (TextView) convertView.findViewById(R.id.name3);
            viewHolder.name4 = (TextView) convertView.findViewById(R.id.name4);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.week = (TextView) convertView.findViewById(R.id.week);
            viewHolder.more = (TextView) convertView.findViewById(R.id.more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.week.setText(item.getWeek());
        // For a yyyy-MM-dd value the last two characters are the day of month; the date string
        // must be at least two characters long.
        viewHolder.date.setText(item.getDate().substring(item.getDate().length() - 2));
        List<WorkPlanCustomer> customers = item.getWorkPlanCustomerList();
        // Clearing all four names and hiding "more" first is needed because convertView may come
        // from a row that showed more customers.
        viewHolder.name1.setText("");
        viewHolder.name2.setText("");
        viewHolder.name3.setText("");
        viewHolder.name4.setText("");
        viewHolder.more.setVisibility(View.INVISIBLE);
        if (null != customers && customers.size() != 0) {
            // The dark colour is set again because a recycled row may have been greyed by the
            // empty-day branch.
            viewHolder.name1.setTextColor(Color.parseColor("#333333"));
            // Slots fill in list order: 2 customers fill name1 and name2 and leave name3 and name4
            // empty; 6 customers fill all four and also reach the "more" check below.
            if (customers.size() == 1) {
                viewHolder.name1.setText(customers.get(0).getCustomername());
            } else if (customers.size() == 2) {
                viewHolder.name1.setText(customers.get(0).getCustomername());
                viewHolder.name2.setText(customers.get(1).getCustomername());
            } else if (customers.size() == 3) {
                viewHolder.name1.setText(customers.get(0).getCustomername());
                viewHolder.name2.setText(customers.get(1).getCustomername());
                viewHolder.name3.setText(customers.get(2).getCustomername());
            } else {
                viewHolder.name1.setText(customers.get(0).getCustomername());
                viewHolder.name2.setText(customers.get(1).getCustomername());
                viewHolder.name3.setText(customers.get(2).getCustomername());
                viewHolder.name4.setText(customers.get(3).getCustomername());
            }
            // Only a fifth or later customer makes "more" visible; exactly four fills every slot
            // with no marker.
            if (customers.size() > 4) {
                viewHolder.more.setVisibility(View.VISIBLE);
            }
        } else {
            // The empty day is grey whether it ends up blank or shows the add-plan prompt.
            viewHolder.name1.setTextColor(Color.parseColor("#cccccc"));
            boolean isDelay = false;
            try {
                Date currDate = new Date();
                // Formatting and parsing back drops the time of day, so today's entry compares
                // equal to the current date (result 0) and is not treated as past.
                currDate = formatDate.parse(formatDate.format(currDate));
                // Only a date strictly before today sets isDelay; on a ParseException isDelay
                // stays false, so an unparsable date is handled like a current one.
                if (currDate.compareTo(formatDate.parse(item.getDate())) > 0) {
                    isDelay = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (isDelay) {
                viewHolder.name1.setText("");
            }
            // The prompt appears only in edit mode and only for today or later; past empty days
            // stay blank.
            if (WorkWeekPlanActivity.isEdit && !isDelay) {
                viewHolder.name1.setText(R.string.workplan_addplan);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's text views so getView avoids a findViewById per bind.
     */
    class ViewHolder {
        TextView name1, name2, name3, name4, week, date, more;
    }
}
