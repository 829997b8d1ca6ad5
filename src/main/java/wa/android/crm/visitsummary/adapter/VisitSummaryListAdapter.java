/*
 * Shows visit-summary records as list rows, one row per MajorObjectVO, filled from that record's
 * ObjectListItem entries. getView reuses row views through a ViewHolder kept in the view's tag.
 * The entry keyed "visitsummarize" goes to the content text. The other entries are placed by their
 * order alone: the first goes to customer name, the second to time, the third to name and the
 * fourth to department. Any text view with no matching entry stays invisible.
 */
package wa.android.crm.visitsummary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

public class VisitSummaryListAdapter extends BaseAdapter {
    /**
     * Keeps the list reference it was given, without copying it, so getCount and getItem always
     * read the caller's current list.
     */
    private List<MajorObjectVO> visitItemList;
    private LayoutInflater inflater;
    private Context context;

    public VisitSummaryListAdapter(Context context, List<MajorObjectVO> data) {
        visitItemList = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return visitItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return visitItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids do not stay attached to a record when the list
        // is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // 创建viewHolder
        if (convertView == null) {
            // A new row stores its five text views in a holder, so recycled rows skip the
            // findViewById lookups.
            holder = new ViewHolder();

            convertView = View.inflate(this.context,
                    R.layout.visitsummary_list_view_item, null);
            holder.customername = (TextView) convertView.findViewById(R.id.customername);
            // The name and time ids come from a different R class than the other three views, so
            // the layout must define those ids from that resource set.
            holder.name = (TextView) convertView.findViewById(com.galnovex.utils.R.id.name);
            holder.time = (TextView) convertView.findViewById(com.galnovex.utils.R.id.time);
            holder.dept = (TextView) convertView.findViewById(R.id.dept);
            holder.content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();//恢复viewHolder
        }
        // A recycled row still shows the values of the row it last displayed, so every field is
        // hidden first and only shown again when this record supplies it.
        holder.customername.setVisibility(View.INVISIBLE);
        holder.name.setVisibility(View.INVISIBLE);
        holder.time.setVisibility(View.INVISIBLE);
        holder.dept.setVisibility(View.INVISIBLE);
        holder.content.setVisibility(View.INVISIBLE);

        List<ObjectListItem> listItem = visitItemList.get(position).getObjectListItemList();

        if (listItem != null) {
            // Holds every entry except the summary, in their original order; an entry's index in
            // this list alone decides which view it fills.
            List<ObjectListItem> temp = new ArrayList<>();
            for (ObjectListItem item : listItem) {
                String value = item.getValue();
                String key = item.getKey();

                // The constant is on the left, so an entry with a null key does not throw and ends
                // up in temp like any other non-summary entry.
                if ("visitsummarize".equals(key)) {
                    holder.content.setText(value);
                    holder.content.setVisibility(View.VISIBLE);
                } else {
                    temp.add(item);
                }
            }
            if (temp != null && temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    String value = temp.get(i).getValue();

                    // Only the first four non-summary entries are shown. A fifth or later entry is
                    // ignored, and with only two entries, name and dept stay hidden.
                    if (i == 0) {
                        holder.customername.setText(value);
                        holder.customername.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        // The time is cut to its first 10 characters, so a 16-character value
                        // keeps characters 0 to 9; a value of 10 or fewer characters, or null, is
                        // left as is.
                        if (value != null && value.length() > 10) {
                            value = value.substring(0, 10);
                        }
                        holder.time.setText(value);
                        holder.time.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        holder.name.setText(value);
                        holder.name.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        holder.dept.setText(value);
                        holder.dept.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the five text views of one inflated row; it is stored in and read back from the row's
     * tag.
     */
    class ViewHolder {
        TextView customername;
        TextView name;
        TextView time;
        TextView dept;
        TextView content;
    }

}
