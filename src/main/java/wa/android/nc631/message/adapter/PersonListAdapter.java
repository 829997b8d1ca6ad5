/*
 * Adapts a list of PersonVO into list rows that show a name, a department and a selection marker.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag. It picks a
 * single-choice or multi-choice marker background from singleSelected and copies each person's
 * isSelected flag onto the marker's selected state. The adapter reads the list reference passed to
 * the constructor, so changes the caller makes to that list are what later rows show.
 */
package wa.android.nc631.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.PersonVO;

public class PersonListAdapter extends BaseAdapter{
	private List<PersonVO> stafflist;
	
	private LayoutInflater inflater;
	/**
	 * Read on every getView call to choose the marker background: true gives the single-choice
	 * drawable, false the multi-choice one.
	 */
	private Boolean singleSelected = true;//是否单选
	private int selectedPosition = -1;
	public PersonListAdapter(Context context, List<PersonVO> stafflist) {
		this.stafflist = stafflist;
		inflater = LayoutInflater.from(context);
	}
	public void setSingleSelected(Boolean singleSelected) {
		this.singleSelected = singleSelected;
	}
	public Boolean getSingleSelected() {
		return this.singleSelected;
	}
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	@Override
	public int getCount() {
		return stafflist.size();
	}

	@Override
	public PersonVO getItem(int position) {
		return stafflist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot and not the person if the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a brand-new row is inflated and has its views looked up; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cfreferlist, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.typevalue1);
			holder.departmentTextView = (TextView) convertView
					.findViewById(R.id.typevalue2);
			holder.selecetedView = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, not only on inflate, because a recycled row may have been drawn under
		// the other selection mode.
		holder.selecetedView.setBackgroundResource(singleSelected?R.drawable.cf_choose_only_selector:R.drawable.cf_choose_multi_selector);
		if (stafflist != null && 0 != stafflist.size()) {
			PersonVO staffItem = stafflist.get(position);
			// Both branches are needed: a recycled row may still show the previous person's
			// selected state.
			if (staffItem.getIsSelected()) {
				holder.selecetedView.setSelected(true);
			} 
			else
			{
				holder.selecetedView.setSelected(false);
			}
			holder.nameTextView.setText(staffItem.getName()); 
			holder.departmentTextView.setText(staffItem.getDeptname());
		}
		return convertView;
	}

	public  class ViewHolder {
		public ImageView selecetedView;
		public TextView nameTextView;
		public TextView departmentTextView;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	private boolean flag;


}
