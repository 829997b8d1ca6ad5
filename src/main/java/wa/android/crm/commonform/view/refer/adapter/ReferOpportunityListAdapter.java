/*
 * Binds ArchiveVO records to rows of the objlist_bo_item layout. getView reuses rows through a
 * ViewHolder kept in the view tag, clears all five fields, then routes the record's ObjectListItem
 * entries into them. An item keyed nprobability goes to num through setNum, and the other items
 * fill name, owner, state and day in list order. Items are claimed by resetting a flag on each
 * one, so every bind rewrites that flag.
 */
package wa.android.crm.commonform.view.refer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

public class ReferOpportunityListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ArchiveVO> visitItemList;

    public ReferOpportunityListAdapter(Context context, List<ArchiveVO> visitItemList) {
        this.visitItemList = visitItemList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // Ids are row positions, not stable record ids, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.objlist_bo_item, null);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.name = (TextView) convertView.findViewById(com.galnovex.utils.R.id.name);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.day = (TextView) convertView.findViewById(R.id.day);
            viewHolder.owner = (TextView) convertView.findViewById(R.id.owner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still hold another record's text or a hidden num, so every field is
        // reset before filling.
        viewHolder.num.setText("");
        viewHolder.num.setVisibility(View.VISIBLE);
        viewHolder.name.setText("");
        viewHolder.state.setText("");
        viewHolder.day.setText("");
        viewHolder.owner.setText("");
        ArchiveVO vo = visitItemList.get(position);
        List<ObjectListItem> items = vo.getObjectListItemList();
        // Fill order for the items; num comes first so it can be dropped once the probability is
        // handled or found absent.
        List<View> listview = new ArrayList<View>();
        listview.add(viewHolder.num);
        listview.add(viewHolder.name);
        listview.add(viewHolder.owner);
        listview.add(viewHolder.state);
        listview.add(viewHolder.day);
        for (int i = 0; i < items.size(); i++) {
            ObjectListItem ob = items.get(i);
            ob.setFlag(true);//标记为未使用，防止重复使用同一对象

            // The probability item is drawn separately and marked used so the fill loop below
            // skips it.
            if ("nprobability".equals(ob.getKey())) {
                setNum(viewHolder.num, ob, vo);
                ob.setFlag(false);
                listview.remove(viewHolder.num);
            }
        }
        // Five entries left means the record had no probability item, so num is hidden and not
        // filled. Example: items [A, B, C] give name A, owner B, state C and an empty day.
        if (listview.size() == 5) {
            listview.remove(viewHolder.num);
            viewHolder.num.setVisibility(View.GONE);
        }
        // Each view takes the first still-unused item, and extra items are ignored. Example: items
        // [title, nprobability 60, X, Y, Z] give num 60%, name title, owner X, state Y, day Z.
        for (int i = 0; i < listview.size(); i++) {
            TextView view = (TextView) listview.get(i);
            for (ObjectListItem k : items) {
                if (!k.isFlag()) {
                    continue;
                }
                try {
                    view.setText(k == null ? "" : k.getValue());
                    k.setFlag(false);
                } catch (IndexOutOfBoundsException e) {
                    view.setText("");
                    k.setFlag(false);
                }
                break;
            }
        }
        return convertView;
    }

    /**
     * Appends a percent sign, so 60 shows as 60%, then sets the color: black when there is no
     * configuration list, otherwise by each entry named bostatus, where lessthan picks one color
     * and any other value the other. The last such entry wins, and with none the color is left as
     * it was.
     */
    private void setNum(TextView num, ObjectListItem ob, ArchiveVO vo) {
        num.setText(ob.getValue() + "%");//confidence
        context.getResources();

        List<ConfigureItem> list = vo.getConfigureitemlist();
        if (list == null || list.size() == 0) {
            num.setTextColor(Color.BLACK);
        } else {
            for (ConfigureItem i : list) {
                String nameString = i.getConfigurename();
                String value = i.getConfigurevalue();
                if (!TextUtils.isEmpty(nameString) && "bostatus".equals(nameString)) {
                    if (value.equals("lessthan")) {
                        num.setTextColor(Color.parseColor("#00aaff"));
                    } else {
                        num.setTextColor(Color.parseColor("#21e29e"));
                    }
                    continue;
                }
            }
        }
    }


    /**
     * Cached row views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView num;
        TextView name;
        TextView state;
        TextView day;
        TextView owner;
    }
}
