/*
 * Binds opportunity-style records to list rows, each showing a probability percentage, name,
 * owner, state and day taken from the record's item list. getView finds the item keyed
 * nprobability to fill and color the percentage field, then fills the four remaining text fields
 * by position from the item list.
 */
package wa.android.crm.customer.adapter;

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

import wa.android.crm.commonform.data.Item;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.yonyoucrm.R;

public class CustomerSubROOppurAdapter extends BaseAdapter{

	private List<NoMajorVO> noMajorVOList;
	private LayoutInflater inflater;
	private Context context;
	
	public CustomerSubROOppurAdapter(Context context, List<NoMajorVO> list){
		this.noMajorVOList = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return noMajorVOList.size();
	}

	@Override
	public Object getItem(int pos) {
		return noMajorVOList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
        if (null == viewHolder) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_customer_sub_bo_list, null);
            viewHolder.num = (TextView)convertView.findViewById(R.id.num);
            viewHolder.name = (TextView)convertView.findViewById(com.galnovex.utils.R.id.name);
            viewHolder.state = (TextView)convertView.findViewById(R.id.state);
            viewHolder.day = (TextView)convertView.findViewById(R.id.day);
            viewHolder.owner = (TextView)convertView.findViewById(R.id.owner);
            convertView.setTag(viewHolder);
        }
        
        NoMajorVO vo = noMajorVOList.get(position);
        List<Item> items = vo.getItemlist();
        List<View> listview = new ArrayList<View>();
        listview.add(viewHolder.num);
        listview.add(viewHolder.name);
        listview.add(viewHolder.owner);
        listview.add(viewHolder.state);
        listview.add(viewHolder.day);
        // Removing num from listview marks the probability field as filled, so the positional pass
        // below skips it. A second nprobability item only rewrites and recolors the same field.
        for(int i=0;i<items.size();i++){
			Item item = items.get(i);
			if("nprobability".equals(item.getKey())){
				setNum(viewHolder.num, item,vo);
				listview.remove(viewHolder.num);
			}
		}
        // The size is still five only when no nprobability item was found, and num is then hidden.
        // In both cases listview ends as name, owner, state, day.
        if(listview.size() == 5){
        	listview.remove(viewHolder.num);
        	viewHolder.num.setVisibility(View.GONE);
        }
        // Each remaining field takes the item one past its own index, so name gets item 1 and day
        // gets item 4. Item 0 is never shown by this pass, and any index beyond the list's end
        // leaves the field empty.
        for(int i=0;i<listview.size();i++){
        	TextView text = (TextView)listview.get(i);
        	try {
        		Item item = items.get(i+1);
        		text.setText(item == null ? "" : item.getDisplayvalue());
			} catch (IndexOutOfBoundsException e) {
				text.setText("");
			}
        }
        return convertView;
	}
	
	/**
	 * The percent text is always set. The color is black when there are no configure items;
	 * otherwise each item named bostatus sets one of two colors, depending on whether its value is
	 * lessthan, and the last such item wins. With no bostatus item, the layout's color stays.
	 */
	private void setNum(TextView num, Item item, NoMajorVO vo){
		num.setText(item.getDisplayvalue()+ "%");
		List<ConfigureItem> list = vo.getConfigureItemList();
		if(null == list || list.size() == 0){
			num.setTextColor(Color.BLACK);
		} else{
			for(ConfigureItem i: list){
				String nameString = i.getConfigurename();
				String value = i.getConfigurevalue();
				if(!TextUtils.isEmpty(nameString) && "bostatus".equals(nameString)){
					if(value.equals("lessthan")){
						num.setTextColor(Color.parseColor("#00aaff"));
					} else{
						num.setTextColor(Color.parseColor("#21e29e"));
					}
				}
			}
		}
	}

    class ViewHolder{
    	TextView num;
    	TextView name;
    	TextView state;
    	TextView day;
    	TextView owner;
    }
}
