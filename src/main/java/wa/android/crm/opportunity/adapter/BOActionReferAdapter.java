package wa.android.crm.opportunity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.yonyoucrm.R;

/** Entries offered by an opportunity action (stages, reasons...). The list is held, not copied. */
public class BOActionReferAdapter extends BaseAdapter {
	private List<BOReferItem> list;
	private Context context;

	public BOActionReferAdapter(Context context, List<BOReferItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cfreferlist, null);
		}
		BOReferItem vo = list.get(position);
		TextView first = (TextView) convertView.findViewById(R.id.typevalue1);
		TextView second = (TextView) convertView.findViewById(R.id.typevalue2);
		ImageView selected = (ImageView) convertView.findViewById(R.id.image);
		first.setText(vo.getName());
		second.setVisibility(View.GONE);
		selected.setVisibility(View.GONE);
		return convertView;
	}
}
