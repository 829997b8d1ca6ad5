/*
 * Binds each MajorObjectVO to a list row showing a rate, name, count, stage and expected close
 * date, and reports taps on the row's three buttons. getView fills the row's TextViews from the
 * object's ObjectListItem list: first the rate view from item 0, then each view in a fixed order
 * from the flagged items. The values 30, 60 and 90 in the rate view pick a matching text colour
 * and badge image. The adapter itself is the click listener for every row's buttons and passes
 * each tap to the callback set through setmClickListener, if one is set.
 */
package wa.android.yonyoucrm.objectfilterlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;

public class BOFilterListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Receives button taps; the second argument is a fixed code per button (1 estimated, 2 success
	 * close, 3 fail close), not a row position.
	 */
	public interface onBOFilterClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * Held by reference, not copied; getCount and getView read it directly, so changes to it show
	 * after notifyDataSetChanged.
	 */
	private List<MajorObjectVO> mItemList;
	private Context mContext;
	private onBOFilterClickListener mClickListener;

	/**
	 * May stay null, in which case onClick ignores every tap.
	 */
	public void setmClickListener(onBOFilterClickListener m_ClickListener) {
		this.mClickListener = m_ClickListener;
	}

	private LayoutInflater mInflater;

	public BOFilterListAdapter(Context context, List<MajorObjectVO> objlist) {
		this.mItemList = objlist;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		// A new row is inflated and its view lookups cached once; a recycled row reuses the
		// ViewHolder stored as its tag.
		if (convertView == null) {
			convertView = View.inflate(this.mContext,
					R.layout.layout_majorobjfilterlist_item, null);
			vHolder = new ViewHolder(convertView);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		MajorObjectVO obj = mItemList.get(position);
		List<ObjectListItem> list_item = obj.getObjectListItemList();

		// Fixed fill order for the loop below: rate, name, count, stage, expected date. Reordering
		// this list changes which flagged item lands in which view.
		List<View> listview = new ArrayList<View>();
		listview.add(vHolder.mRate);
		listview.add(vHolder.mName);

		listview.add(vHolder.mCount);
		listview.add(vHolder.mStage);

		listview.add(vHolder.mEstimatedTime);//预计成交日期

		// only the first view (the rate) is filled from its positional item here
		int m = 0;
		if (m < listview.size()) {
			TextView v = (TextView) listview.get(m);
			try {
				// This throws IndexOutOfBoundsException when the item list is empty; the catch
				// below then clears the text.
				ObjectListItem it = list_item.get(m);
				v.setText(it == null ? "" : it.getValue());

				// Only these three exact strings change the colour and badge here; any other value
				// leaves the colour and image from the row's earlier binding.
				if (it != null && m == 0) {
					if ("30".equals(it.getValue())) {
						v.setTextColor(mContext.getResources().getColor(
								R.color.orange_ff6666));
						vHolder.mRateSign
								.setImageResource(R.drawable.list_show_thirty_percent);
					} else if ("60".equals(it.getValue())) {
						v.setTextColor(mContext.getResources().getColor(
								R.color.yellow_f7d117));
						vHolder.mRateSign
								.setImageResource(R.drawable.list_show_sixty_percent);
					} else if ("90".equals(it.getValue())) {
						v.setTextColor(mContext.getResources().getColor(
								R.color.green_77df77));
						vHolder.mRateSign
								.setImageResource(R.drawable.list_show_ninety_percen);
					}
				}
			} catch (IndexOutOfBoundsException e) {
				v.setText("");
			}
		}
		// Each view takes the next flagged item after those already used in this call. Items are
		// therefore used once, in list order, and a later getView for the same position writes
		// the same texts again.
		int next = 0;
		// Example: items A (unflagged, "30"), B (flagged, "Deal"), C (flagged, "5"). The block
		// above set the rate to "30" in orange; here i=0 skips A, writes "Deal" to the rate, turns
		// it black with the no-percent badge and sets next=2; i=1 writes "5" to the name and sets
		// next=3; count, stage and date find no items left and keep their text.
		for (int i = 0; i < listview.size(); i++) {
			TextView c = (TextView) listview.get(i);
			for (int j = next; j < list_item.size(); j++) {
				ObjectListItem k = list_item.get(j);
				if(k.isFlag()){
					next = j + 1;
					try {
						c.setText(k == null ? "" : k.getValue());

						if (k != null && i == 0) {
							if ("30".equals(k.getValue())) {
								c.setTextColor(mContext.getResources().getColor(
										R.color.orange_ff6666));
								vHolder.mRateSign
										.setImageResource(R.drawable.list_show_thirty_percent);
							} else if ("60".equals(k.getValue())) {
								c.setTextColor(mContext.getResources().getColor(
										R.color.yellow_f7d117));
								vHolder.mRateSign
										.setImageResource(R.drawable.list_show_sixty_percent);
							} else if ("90".equals(k.getValue())) {
								c.setTextColor(mContext.getResources().getColor(
										R.color.green_77df77));
								vHolder.mRateSign
										.setImageResource(R.drawable.list_show_ninety_percen);
							} else {
								vHolder.mRate.setTextColor(mContext.getResources()
										.getColor(R.color.black));
								vHolder.mRateSign
										.setImageResource(R.drawable.list_show_none_percent);
							}
						}
					} catch (IndexOutOfBoundsException e) {
						c.setText("");
					}
					// Stop at the first flagged item found so each view takes at most one.
					break;
				}
			}
		}
		// Listeners are set again on every bind; one adapter handles all rows, so a tap carries no
		// row identity.
		vHolder.mEstimated.setOnClickListener(this);
		vHolder.mSucClose.setOnClickListener(this);
		vHolder.mFailClose.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatch by button id; views with any other id are ignored.
		if (mClickListener != null) {
			switch (v.getId()) {
			case R.id.estimated:
					mClickListener.onItemClick(v, 1);
				break;
			case R.id.success_close:
					mClickListener.onItemClick(v, 2);
				break;
			case R.id.fail_close:
					mClickListener.onItemClick(v, 3);
				break;
			}
		}
	}


	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated; for a null
	 * view every field stays null.
	 */
	private class ViewHolder {
		ViewHolder(View view) {
			if (view != null) {
				mRate = (TextView) view.findViewById(R.id.rate);
				mRateSign = (ImageView) view.findViewById(R.id.ratesign);
				mName = (TextView) view.findViewById(R.id.name);
				mEstimatedTime = (TextView) view.findViewById(R.id.estimated_time);
				mStage = (TextView) view.findViewById(R.id.stage);
				mCount = (TextView) view.findViewById(R.id.count);
				mSucClose = (Button) view.findViewById(R.id.success_close);
				mFailClose = (Button) view.findViewById(R.id.fail_close);
				mEstimated = (Button) view.findViewById(R.id.estimated);
			}
		}

		private TextView mRate;
		private ImageView mRateSign;
		private TextView mName;
		private TextView mEstimatedTime;
		private TextView mStage;
		private TextView mCount;
		private Button mSucClose;
		private Button mFailClose;
		private Button mEstimated;
	}
}
