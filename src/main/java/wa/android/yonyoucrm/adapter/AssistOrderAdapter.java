/*
 * Shows one list row per MajorObjectVO, filling a recycled assist_order_item view. getView scans
 * each item's ObjectListItem entries by key to fill the company, date, person and cooperate type,
 * then scans its ConfigureItem entries for verifystatus to choose a status icon. View lookups are
 * cached in a Holder kept as the view's tag, so findViewById runs only once per inflated row.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

public class AssistOrderAdapter extends BaseAdapter{

	private List<MajorObjectVO> mList;
	private Context context;
	private LayoutInflater inflater;
	
	public AssistOrderAdapter(Context context,List<MajorObjectVO> referList) {
		mList = referList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated; a recycled row keeps the text from its previous item for
		// any key this item lacks.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assist_order_item,null);
		}
		Holder holder = Holder.getHolder(convertView);
		List<ObjectListItem> objectListItemList = mList.get(position).getObjectListItemList();
		for (ObjectListItem o : objectListItemList) {
			if ("pk_account_vname".equals(o.getKey())) {
				holder.corpname.setText(o.getValue());
			} else if ("visitdate".equals(o.getKey())) {
				// Keeps at most the first 10 characters: a 16-character value is cut to its first
				// 10, and a shorter one is shown whole.
				holder.time.setText(o.getValue().length()>10?o.getValue().substring(0, 10):o.getValue());
			} else if ("cooperateuserid_user_name".equals(o.getKey())) {
				holder.person.setText(o.getValue());
			} else if ("cooperatetype".equals(o.getKey())) {
				holder.assist.setText(o.getValue());
			}
		}
		
		int resId;
		List<ConfigureItem> configureItemList = mList.get(position).getConfigureItemList();
		// Any verifystatus other than 3 or 4 shows the in-progress icon; if there is no
		// verifystatus entry at all, the icon is left unchanged.
		for (ConfigureItem configureItem : configureItemList) {
			if ("verifystatus".equals(configureItem.getConfigurename())) {
				if ("3".equals(configureItem.getConfigurevalue())) {
					resId = R.drawable.list_show_done;
				} else if ("4".equals(configureItem.getConfigurevalue())) {
					resId = R.drawable.list_show_no;
				} else {
					resId = R.drawable.list_show_ing;
				}
				holder.state.setImageResource(resId);
			}
		}
		return convertView;
	}
	
	static class Holder{
		private ImageView state;
		private TextView corpname;
		private TextView person;
		private TextView assist;
		private TextView time;
		
		private Holder(View view) {
			state = (ImageView)view.findViewById(R.id.order_state);
			corpname = (TextView)view.findViewById(R.id.order_name);
			person = (TextView)view.findViewById(R.id.order_person);
			assist = (TextView)view.findViewById(R.id.order_together);
			time = (TextView)view.findViewById(R.id.order_time);
		}
		
		/**
		 * Returns the Holder cached in the view's tag, creating and attaching one the first time a
		 * view is seen.
		 */
		static Holder getHolder(View convertView) {
			Holder holder = (Holder)convertView.getTag();
			if (holder == null) {
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
