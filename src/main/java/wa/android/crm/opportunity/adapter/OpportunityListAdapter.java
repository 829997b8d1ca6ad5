/*
 * Binds a list of MajorObjectVO records to ListView rows, one row per record with five text
 * fields. getView reuses inflated rows through a ViewHolder tag and clears their fields. It then
 * walks the record's ObjectListItem list. The item keyed "nprobability" goes to the num field as a
 * percentage, colored by the record's "bostatus" configure item. The other items fill name, owner,
 * state and day in list order. Each item's flag marks it as not yet shown, and every bind resets
 * it.
 */
package wa.android.crm.opportunity.adapter;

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

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

public class OpportunityListAdapter extends BaseAdapter {
    /**
     * The caller's list object itself is stored, so getCount and getView always read its current
     * contents.
     */
    private List<MajorObjectVO> visitItemList;

    private Context context;
    private LayoutInflater inflater;

    public OpportunityListAdapter(Context context,
                                  List<MajorObjectVO> visitItemList) {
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
        // The row position doubles as the id, so ids follow positions rather than records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its five views; a recycled row carries its
        // holder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.objlist_bo_item, null);

            viewHolder.num = (TextView) convertView
                    .findViewById(R.id.num);
            viewHolder.name = (TextView) convertView
                    .findViewById(com.galnovex.utils.R.id.name);
            viewHolder.state = (TextView) convertView
                    .findViewById(R.id.state);
            viewHolder.day = (TextView) convertView
                    .findViewById(R.id.day);
            viewHolder.owner = (TextView) convertView
                    .findViewById(R.id.owner);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clearing first matters because a recycled row still shows the text of its previous
        // record, and any field that no item reaches must end up blank.
        viewHolder.num.setText("");
        viewHolder.num.setVisibility(View.VISIBLE);
        viewHolder.name.setText("");
        viewHolder.state.setText("");
        viewHolder.day.setText("");
        viewHolder.owner.setText("");
        MajorObjectVO vo = visitItemList.get(position);
        List<ObjectListItem> items = vo.getObjectListItemList();

        // Candidate targets in fill order; owner comes before state, so the second non-probability
        // item lands in owner.
        List<View> listview = new ArrayList<View>();
        listview.add(viewHolder.num);
        listview.add(viewHolder.name);
        listview.add(viewHolder.owner);
        listview.add(viewHolder.state);
        listview.add(viewHolder.day);
        // Every item is first marked unshown, then the "nprobability" item is taken for num; with
        // more than one such item, num ends with the last one.
        for (int i = 0; i < items.size(); i++) {
            ObjectListItem ob = items.get(i);

            ob.setFlag(true);
            if ("nprobability".equals(ob.getKey())) {
                setNum(viewHolder.num, ob, vo);
                ob.setFlag(false);
                listview.remove(viewHolder.num);

            }
        }

        // Five views left means no "nprobability" item was found, so num is hidden. A recycled
        // row has num made visible again above before this check.
        if (listview.size() == 5) {
            listview.remove(viewHolder.num);
            viewHolder.num.setVisibility(View.GONE);
        }
        // fill the remaining views in order with the items not yet shown
        label: for (int i = 0; i < listview.size(); i++) {
            TextView view = (TextView) listview.get(i);
            // Each view takes the first item still flagged and then breaks; when none remain, the
            // view keeps its cleared text.
            for (ObjectListItem k : items) {
                if (k.isFlag() == false) {
                    continue;
                }
                try {
                    view.setText(k == null ? "" : k.getValue());
                    k.setFlag(false);
                } catch (IndexOutOfBoundsException e) {
                    // An IndexOutOfBoundsException while reading the value blanks this view, drops
                    // that item, and moves straight on to the next view.
                    view.setText("");
                    k.setFlag(false);
                    continue label;
                }
                break;
            }

        }
        return convertView;
    }

    /**
     * Shows the value with a percent sign, e.g. "40" becomes "40%", then colors it: black when the
     * record has no configure items, otherwise set by each "bostatus" entry, where "lessthan"
     * picks one color and any other value the other. Without a "bostatus" entry the color is not
     * set here.
     */
    private void setNum(TextView num, ObjectListItem ob, MajorObjectVO vo) {
        num.setText(ob.getValue() + "%");

        context.getResources();
        List<ConfigureItem> list= vo.getConfigureItemList();
        if(list==null||list.size()==0){
            num.setTextColor(Color.BLACK);
            return;
        }
        for(ConfigureItem i :list){

            String nameString=i.getConfigurename();
            String value=i.getConfigurevalue();
            if(!TextUtils.isEmpty(nameString)&&"bostatus".equals(nameString)){
                if(value.equals("lessthan")){
                    num.setTextColor(Color.parseColor("#00aaff"));
                }else{
                    num.setTextColor(Color.parseColor("#21e29e"));
                }
            }


        }


    }

    /**
     * Caches the five looked-up views per row so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView num, name, state, day, owner;
    }

}
