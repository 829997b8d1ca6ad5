/*
 * A ListView adapter that shows ActionRefInfoVO rows, each with a name and a checkbox mirroring
 * the item's isSelected value. Selection state lives on the list items themselves. A caller
 * changes those items and then refreshes the adapter, and getView only reads that state. Row views
 * are recycled through a ViewHolder stored as the view tag, so every bound field is set again on
 * each call.
 */
package wa.android.libs.commonform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ActionRefInfoVO;

public class ReferTOListAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's changes to this list appear after notifyDataSetChanged.
     */
    private List<ActionRefInfoVO> stafflist;
    private LayoutInflater inflater;
    private boolean flag;
    private Boolean singleSelected = true;
    private int selectedPosition = -1;

    public ReferTOListAdapter(Context context, List<ActionRefInfoVO> list) {
        stafflist = list;
        inflater = LayoutInflater.from(context);
    }

    public void setSingleSelected(Boolean singleSelected) {
        this.singleSelected = singleSelected;
    }

    public Boolean getSingleSelected() {
        return singleSelected;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return stafflist.size();
    }

    @Override
    public ActionRefInfoVO getItem(int position) {
        return stafflist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a freshly inflated row looks up its child views. A recycled row takes them from its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cf_item_staff_list, null);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.stafflist_name);
            holder.departmentTextView = (TextView) convertView
                    .findViewById(R.id.stafflist_department);
            // The department line is hidden on every new row, so each row shows only the name.
            holder.departmentTextView.setVisibility(View.GONE);
            holder.selecetedView = (CheckBox) convertView
                    .findViewById(R.id.stafflist_selectedicon);
            // The checkbox cannot be clicked, so taps go to the row's item click handler instead
            // of toggling the box directly.
            holder.selecetedView.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (stafflist == null || stafflist.size() == 0) {
            return convertView;
        }
        ActionRefInfoVO staffItem = stafflist.get(position);
        // Both branches set the state explicitly because a recycled row still carries the check
        // state of the item it showed before.
        if (staffItem.getIsSelected()) {
            holder.selecetedView.setChecked(true);
        } else {
            holder.selecetedView.setChecked(false);
        }

        holder.nameTextView.setText(staffItem.getName());
        if(staffItem.getIsSelected()) {
        }

        return convertView;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Caches the child views of one row so that rebinding skips findViewById.
     */
    public class ViewHolder {
        public TextView nameTextView;
        public TextView departmentTextView;
        public CheckBox selecetedView;
    }

}
