/*
 * Lists customers with name, address and last visit date, each row carrying a hidden calendar that
 * opens when the customer area is tapped. The index field records the one expanded row: opening a
 * row sets it and refreshes the list so every other row rebinds collapsed, and closing clears it
 * to -1. Picking a date in a row's calendar reports that row's CustomerVO and the date string to
 * the DateOnClickInterface given at construction.
 */
package wa.android.yonyoucrm.tempvisit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wa.android.visittask.adapter.WAVisitFlipper;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.CustomerVO;

public class MTempVisitAdapter extends BaseAdapter {
   /**
    * The empty initial list is replaced in the constructor by the caller's list, which getCount
    * and getView then read directly.
    */
   List<CustomerVO> vos = new ArrayList<>();
    Context context;
    /**
     * Position of the expanded row, or -1 when no row is open.
     */
    private  int index = -1;
    private DateOnClickInterface dateOnClickInterface;
    public MTempVisitAdapter(List<CustomerVO> vos, Context context,DateOnClickInterface dateOnClickInterface) {
        this.vos = vos;
        this.context = context;
        this.dateOnClickInterface = dateOnClickInterface;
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
        final CustomerVO vo = vos.get(position);
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.tempvisit_list_item,null);
            holder = new ViewHolder();
            holder.calendar_layout = convertView.findViewById(R.id.calendar_layout);
            holder.name= convertView.findViewById(R.id.name);
            holder.adress= convertView.findViewById(R.id.address);
            holder.date= convertView.findViewById(R.id.date);
            holder.icon=convertView.findViewById(R.id.icon);
            holder.customer_info =convertView.findViewById(R.id.customer_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.name.setText(vo.getCustomername());
        holder.adress.setText(vo.getCustomeraddr());
        holder.date.setText(vo.getLastvisitdate());
        // Reset to collapsed first because a recycled row may have been open; the check near the
        // end reopens it only for the index row.
        holder.calendar_layout.setVisibility(View.GONE);
        holder.icon.setSelected(false);

        // Child 0 belongs to the layout; child 1 is the calendar added on an earlier bind, removed
        // here so a recycled row never holds two.
        if(holder.calendar_layout.getChildCount()>1){
            holder.calendar_layout.removeViewAt(1);
        }
        // A new calendar starting at the current date is built on every bind, so its date listener
        // always reports the customer now shown in this row.
        WAVisitFlipper myViewFlipper = new WAVisitFlipper(context, new ArrayList(), new Date(),false,true);
        myViewFlipper.setDateClickInterface(new WAVisitFlipper.DateClickInterface() {
            @Override
            public void onClick(String dateStr) {
                dateOnClickInterface.DateOnClick(vo, dateStr);
            }
        });
        holder.calendar_layout.addView(myViewFlipper,1);
        final ViewHolder finalHolder = holder;
        holder.customer_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening calls notifyDataSetChanged so the row that was open before rebinds and
                // collapses; closing only hides this row and clears index, with no refresh.
                if(finalHolder.calendar_layout.getVisibility() == View.GONE){
                    finalHolder.calendar_layout.setVisibility(View.VISIBLE);
                    finalHolder.icon.setSelected(true);
                    index  = position;
                    notifyDataSetChanged();
                }else{
                    finalHolder.calendar_layout.setVisibility(View.GONE);
                    finalHolder.icon.setSelected(false);
                    index = -1;
                }
            }
        });
        if(index==position){
            holder.calendar_layout.setVisibility(View.VISIBLE);
            holder.icon.setSelected(true);
        }
        return convertView;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Changes the expanded row without a refresh; the list shows the change on the next bind.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public interface DateOnClickInterface {
        void DateOnClick(CustomerVO vo,String dateStr);
    }
    static class ViewHolder {
        LinearLayout calendar_layout;
        RelativeLayout customer_info;
        TextView name;
        TextView adress;
        TextView  date;
        ImageView icon;
    }
}
