/*
 * Lists people in rows, filling up to four text fields per row with the non-null display values of
 * that person's items, in item order.
 */
package wa.android.Contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.ItemVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.libs.contacts.R;

public class DeptPsnListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<PersonVO> personlist;

    public DeptPsnListAdapter(Context context, List<PersonVO> personlist) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.personlist = personlist;

    }

    @Override
    public int getCount() {
        return personlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * A new row is inflated on every call and the recycled view passed in arg1 is overwritten, so
     * the holder is never stored or reused.
     */
    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        ViewHolder holder = new ViewHolder();
        arg1 = inflater.inflate(R.layout.contacts_item_deptpsnlist, null);
        holder.textname = (TextView) arg1.findViewById(R.id.textname);
        holder.textnum = (TextView) arg1.findViewById(R.id.textnum);
        holder.textjob = (TextView) arg1.findViewById(R.id.textjob);
        holder.textbranch = (TextView) arg1.findViewById(R.id.textbranch);

        // Null display values are skipped rather than left as gaps: items with values "A", null,
        // "B" give textname "A" and textnum "B", and textjob keeps its default.
        List<String> values = new ArrayList<String>();
        List<ItemVO> listItem = personlist.get(position).getItemlist();
        if (listItem != null) {
            for (ItemVO itemVO : listItem) {
                String value = itemVO.getDisplayvalue();
                if (value != null) {
                    values.add(value);
                }
            }
        }
        // The count of collected values decides how many fields are filled.
        addValueToView(values.size(), values, holder);
        return arg1;
    }

    private void addValueToView(int size, List<String> values, ViewHolder holder) {
        // More than four values fill the four fields with the first four. With zero values, every
        // field keeps its inflated default.
        switch(Math.min(size, 4)){
            case 1:
                holder.textname.setText(values.get(0));
                break;
            case 2:
                holder.textname.setText(values.get(0));
                holder.textnum.setText(values.get(1));
                break;
            case 3:
                holder.textname.setText(values.get(0));
                holder.textnum.setText(values.get(1));
                holder.textjob.setText(values.get(2));
                break;
            case 4:
                holder.textname.setText(values.get(0));
                holder.textnum.setText(values.get(1));
                holder.textjob.setText(values.get(2));
                holder.textbranch.setText(values.get(3));
                break;
            default:break;
        }
    }

    /**
     * Groups the four row text views; it lives only for one getView call.
     */
    public class ViewHolder {
        TextView textname;
        TextView textnum;
        TextView textjob;
        TextView textbranch;

    }

}
