/*
 * Binds a list of TaskUserVO people to list rows that show a name, a code and a selected-check
 * icon. getView inflates a new row on every call. It sets the icon's visibility from each item's
 * own isSelected flag.
 */
package wa.android.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.module.task.R;
import wa.android.task.vo.TaskUserVO;

public class TaskUserListAdapter extends BaseAdapter
{
    /** 绑定的list */
    private List<TaskUserVO> list;

    /** 布局解释器 */
    private LayoutInflater inflater;

    /** 被选择联系人 */
    private int selectedPosition = -1;
    //判断同级审批人是否单选
    private Boolean singleSelected = true;
    private boolean flag;

    public TaskUserListAdapter(
            Context context,
            List<TaskUserVO> data)
    {
        // The caller's list is kept by reference, so later changes to it show up once the adapter
        // is notified of a data change.
        list = data;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }
    
    public void setSingleSelected(Boolean flag)
    {
        this.singleSelected = flag;
    }
    
    public Boolean getSingleSelected()
    {
    	return this.singleSelected;
    }

    public int getCount()
    {
        return list.size();
    }

    public Object getItem(int position)
    {
        return list.get(position);
    }

    public long getItemId(int position)
    {
        // The position itself is the id, so an item's id changes if the list is reordered.
        return position;
    }

    public View getView(
            int position,
            View convertView,
            ViewGroup parent)
    {
        // A new row is inflated from item_staff_list_shenpi without a parent on every call. Its
        // child views are looked up into a new holder, which is stored as the row's tag.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_staff_list_shenpi,
                null);
        holder.nameTextView = (TextView) convertView
                .findViewById(R.id.stafflist_name);
        holder.descTextView = (TextView) convertView
                .findViewById(R.id.stafflist_department);
        holder.selecetedImageView = (ImageView) convertView
                .findViewById(R.id.stafflist_selectedicon);
        // The icon starts GONE, so a row for an unselected item shows no check.
        holder.selecetedImageView.setVisibility(View.GONE);

        convertView.setTag(holder);

        // With an empty list the bare row is returned, with its icon GONE.
        if (list != null && list.size() != 0)
        {
            TaskUserVO staffItem = list.get(position);
            if (staffItem.getIsSelected())
            {
                holder.selecetedImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selecetedImageView.setVisibility(View.GONE);
            }

            holder.nameTextView.setText(staffItem.getPsnName());
            // The second text shows getPsnCode, placed in the view whose id is
            // stafflist_department.
            holder.descTextView.setText(staffItem.getPsnCode());
            if (staffItem.getIsSelected())
                holder.selecetedImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's three child views and is stored as the row's tag.
     */
    class ViewHolder
    {
        TextView nameTextView;

        TextView descTextView;

        ImageView selecetedImageView;
    }
}
