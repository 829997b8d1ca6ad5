/*
 * Binds user entries to recycled rows that show a name and a selection state; the department line
 * is hidden. Each ViewHolder is stored as the row's tag, so a recycled row skips the findViewById
 * calls. The selection shown comes from each item's own isSelected flag.
 */
package wa.android.crm.commonform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.commonform.data.ActionRefInfoVO;
import wa.android.yonyoucrm.R;

/**
 * 
 * 指派/共享用户列表的Adapter
 */

public class ReferTOListAdapter extends BaseAdapter {
	private List<ActionRefInfoVO> stafflist;
	private boolean flag;

	/**
	 * Single selection is the default until setSingleSelected changes it.
	 */
	private Boolean singleSelected = true;// 默认为单选
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	public ReferTOListAdapter(Context context, List<ActionRefInfoVO> list) {
		this.stafflist = list;
		inflater = LayoutInflater.from(context);
	}

	public void setSingleSelected(Boolean flag) {
		this.singleSelected = flag;
	}

	public Boolean getSingleSelected() {
		return this.singleSelected;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return this.stafflist.size();
	}

	@Override
	public ActionRefInfoVO getItem(int position) {
		return this.stafflist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered. The department view is hidden
		// once at creation, and a recycled row keeps that state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_cfreferlist, null);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.typevalue1);
			holder.departmentTextView = (TextView) convertView
					.findViewById(R.id.typevalue2);
			holder.departmentTextView.setVisibility(View.GONE);
			holder.selecetedView = (ImageView) convertView
					.findViewById(com.galnovex.utils.R.id.image);
			convertView.setTag(holder);
		}

		holder = (ViewHolder) convertView.getTag();
		// An empty or null list leaves the row unbound instead of failing on get.
		if (stafflist != null && stafflist.size() != 0) {

			ActionRefInfoVO staffItem = stafflist.get(position);
			// Both branches set the state explicitly, so a recycled row never keeps the previous
			// item's selection.
			if (staffItem.getIsSelected()) {
				holder.selecetedView.setSelected(true);
			} else {
				holder.selecetedView.setSelected(false);
			}
			holder.nameTextView.setText(staffItem.getName());				
		}
		return convertView;
	}


	public class ViewHolder {
		public TextView nameTextView;
		public TextView departmentTextView;
		public ImageView selecetedView;
	}

	public void setFlag(boolean b) {
		this.flag = b;

	}
}
