/*
 * Feeds a list of custom-type entries into a list view, one row per entry showing its name and a
 * selectable image whose selected state mirrors the entry's isclick flag. The adapter keeps the
 * caller's list rather than a copy, so clearClickStatus and outside edits act on the same entries
 * the rows read.
 */
package wa.android.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.customer.data.BaseCustomTypeVO;
import wa.android.yonyoucrm.R;

public class CustomTypeAdapter extends BaseAdapter {

	private List<BaseCustomTypeVO> visitItemList;
	private LayoutInflater inflater;
	private Context context;

	public CustomTypeAdapter(Context context, List<BaseCustomTypeVO> baseCustTypeList) {
		this.visitItemList = baseCustTypeList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so the selected state and
		// background are always recomputed from the current entry.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.custtype_list_item, null);
		holder.nameTextView1 = ((TextView) view.findViewById(R.id.custype_list_item_text));
		holder.image = ((ImageView) view.findViewById(R.id.custype_list_item_btn));
		//此处判断单选按钮是否选中
		holder.image.setSelected(visitItemList.get(position).isIsclick());
		List<String> values = new ArrayList<String>();
		values.add(visitItemList.get(position).getName());
		// The background follows the row's place in the list. A lone row gets the single shape;
		// otherwise the first row is top, the last is bottom and the rest are middle. With three
		// entries, positions 0, 1 and 2 get top, mid and bottom.
		if (getCount() == 1) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_single_bg);
		} else if (position == 0) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_top_bg);
		} else if (position == getCount() - 1) {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_bottom_bg);
		} else {
			view.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
		}
		try {
			addValueToView(values.size(), values, holder);
		} catch (Exception e) {
		}
		return view;
	}

	class ViewHolder {
		TextView nameTextView1;
		ImageView image;
	}
	
	private void addValueToView(int size, List<String> values, ViewHolder holder) {
		
			holder.nameTextView1.setText(values.get(0));
			
		return;
	}
	
	/**
	 * 自定义类型，清除单选状态
	 */
	public void clearClickStatus(){
		// This only resets the flags. The list view must be told to redraw, for example with
		// notifyDataSetChanged, before the rows show the change.
		for(BaseCustomTypeVO vo: visitItemList){
			vo.setIsclick(false);
		}
	}

}
