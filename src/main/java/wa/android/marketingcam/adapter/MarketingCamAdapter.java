/*
 * Adapter for a list of marketing campaign rows; each row shows up to five item values and a
 * detail button, and the one selected row also shows a horizontally scrolling strip of task cards
 * built from a shared task list. Callers set selectedItem, marketingTaskVOList, flingDistance and
 * isClosed from outside, and getView reads them each time a row is bound, so changes take effect
 * on the next bind. Taps come back through Callback: the detail button calls onDetailBtnClick, and
 * a task card calls either onCardClickListener or onCardClosedClickListener depending on isClosed.
 * The adapter registers itself as the scroll listener of each strip, but its onScrollChanged is
 * empty.
 */
package wa.android.marketingcam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.marketingcam.vo.ItemVO;
import wa.android.marketingcam.vo.MarketingCamItem;
import wa.android.marketingcam.vo.MarketingTaskVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.EventListScrollView;
import wa.android.yonyoucrm.view.ScrollViewListener;

public class MarketingCamAdapter extends BaseAdapter implements ScrollViewListener{
	private Callback call;
	private LayoutInflater inflater;
	private DisplayMetrics dm;
	private List<MarketingTaskVO> marketingTaskVOList;
	/**
	 * -1 means no row shows the task strip; getView compares this value with each row position.
	 */
	private int selectedItem = -1;
	private boolean isshowing = false;
	private List<MarketingCamItem> marketingCamList = new ArrayList<MarketingCamItem>();
	private LinearLayout.LayoutParams params;
	private BaseActivity context;
	/**
	 * Read when a card is tapped, and chooses which of the two card callbacks is called.
	 */
	private boolean isClosed;
	/**
	 * Horizontal offset that the selected row's strip is scrolled to after it is rebuilt.
	 */
	private int flingDistance = 0;
	private FunInfoVO funinfo;
	public MarketingCamAdapter(Context context,List<MarketingCamItem> marketingCamList,DisplayMetrics dm,FunInfoVO funinfo){
		this.context = (BaseActivity) context;
		this.marketingCamList = marketingCamList;
		this.dm = dm;
		this.funinfo = funinfo;
	}
	
	
	/**
	 * Only this constructor sets call and inflater; getView and the tap handlers use both.
	 */
	public MarketingCamAdapter(Callback call,Context context,List<MarketingCamItem> marketingCamList,DisplayMetrics dm,FunInfoVO funinfo){
		this.context = (BaseActivity) context;
		this.call = call;
		inflater = LayoutInflater.from(context);
		this.marketingCamList = marketingCamList;
		this.dm = dm;
		this.funinfo = funinfo;
	}
	public int getFlingDistance() {
		return flingDistance;
	}

	public void setFlingDistance(int flingDistance) {
		this.flingDistance = flingDistance;
	}

	public boolean getIsClosed() {
		return isClosed;
	}

	public void setIsClosed(boolean isClosed) {
		this.isClosed = isClosed;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public List<MarketingTaskVO> getMarketingTaskVOList() {
		return marketingTaskVOList;
	}

	public void setMarketingTaskVOList(List<MarketingTaskVO> marketingTaskVOList) {
		this.marketingTaskVOList = marketingTaskVOList;
	}

	

	@Override
	public int getCount() {
		return marketingCamList.size();
	}

	@Override
	public Object getItem(int position) {
		return marketingCamList.get(position);
	}

	@Override
	public long getItemId(int  position) {
		return  position;
	}

	/**
	 * A new row is inflated on every call instead of reusing convertView, so the holder only lives
	 * for this call and the task strip is rebuilt on every bind.
	 */
	@Override
	public View getView(final int  position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		convertView =  inflater.inflate(R.layout.marketingcam_list_item, null);
		holder.textview1 = (TextView) convertView.findViewById(R.id.textview1);
		holder.textview2 = (TextView) convertView.findViewById(R.id.textview2);
		holder.textview3 = (TextView) convertView.findViewById(R.id.textview3);
		holder.textview4 = (TextView) convertView.findViewById(R.id.textview4);
		holder.textview5 = (TextView) convertView.findViewById(R.id.textview5);
		holder.showDetail = (ImageView) convertView.findViewById(R.id.showdetail);
		holder.scrollBtnView = (EventListScrollView) convertView.findViewById(R.id.scrollBtnView);
		holder.scrollBtnView.setScrollViewListener(this);
		holder.scrollBtnLayout = (LinearLayout) convertView.findViewById(R.id.scrollBtnLayout);
		final MarketingCamItem marketingCamItem = marketingCamList.get(position);
		
		holder.showDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				call.onDetailBtnClick(marketingCamItem);
				
			}
		});
		// Values map to textview1 through textview5 by index; items after the fifth are not shown,
		// and with fewer items the remaining views keep their layout text (three items fill
		// textview1–3).
		List<ItemVO> items = marketingCamItem.getItemlist();
		for (int j = 0; j < items.size(); j++) {
			ItemVO itemVO = items.get(j);
			if(j==0){
				holder.textview1.setText(itemVO.getValue());
			}
			if(j==1){
				holder.textview2.setText(itemVO.getValue());
			}
			if(j==2){
				holder.textview3.setText(itemVO.getValue());
			}
			if(j==3){
				holder.textview4.setText(itemVO.getValue());
			}
			if(j==4){
				holder.textview5.setText(itemVO.getValue());
			}
			
		}
		
		
		// Only the selected row gets cards; every other row clears its strip and hides it, which
		// keeps at most one strip visible.
		if(selectedItem == position){
			
			addTaskItem(holder.scrollBtnLayout,marketingCamItem,funinfo);
			holder.scrollBtnView.setVisibility(View.VISIBLE);
			// post delays the scroll to a later message on the UI thread, so it does not run while
			// the cards are still being added.
			holder.scrollBtnView.post(new Runnable() {
				
				@Override
				public void run() {
					holder.scrollBtnView.scrollTo(flingDistance, 0);
				}
			});
			
			
		}
		else{
			holder.scrollBtnLayout.removeAllViewsInLayout();
			holder.scrollBtnView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	class ViewHolder{
		EventListScrollView scrollBtnView;
		LinearLayout scrollBtnLayout;
		TextView textview1;
		TextView textview2;
		TextView textview3;
		TextView textview4;
		TextView textview5;
		ImageView showDetail;
	}
	public interface Callback {
		public void onDetailBtnClick(MarketingCamItem marketingCamItem);
		public void onCardClickListener(MarketingCamItem marketingCamItem, MarketingTaskVO marketingTaskVO,FunInfoVO funinfo);
		public void onCardClosedClickListener(MarketingCamItem marketingCamItem, MarketingTaskVO marketingTaskVO,FunInfoVO funinfo);
	}
	
	/**
	 * Does nothing when the task list is null or empty, and skips null entries; each remaining
	 * task becomes a 60dp-wide card holding a 44dp square, two-line label.
	 */
	private void addTaskItem(final LinearLayout layout,final MarketingCamItem marketingCamItem,final FunInfoVO funinfo){
		
		if (marketingTaskVOList == null || marketingTaskVOList.size() <= 0){
			return;
		}
		for (final MarketingTaskVO marketingTaskVO : marketingTaskVOList) {
			
			if(marketingTaskVO == null){
				continue;
			}
			LinearLayout cardLayout = new LinearLayout(context);
			cardLayout.setOrientation(LinearLayout.VERTICAL);
			cardLayout.setGravity(Gravity.CENTER);
			cardLayout.setLayoutParams(new ViewGroup.LayoutParams(this.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT));
			
			TextView cardText = new TextView(context);
			cardText.setLayoutParams(new ViewGroup.LayoutParams(this.dp2px(44), this.dp2px(44)));
			cardText.setLines(2);
			cardText.setMaxWidth(this.dp2px(30));
			cardText.setText(marketingTaskVO.getTaskname());
			cardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			cardText.setGravity(Gravity.CENTER);
			// An empty flag or "N" gets the normal background and gray text; any other value gets
			// the highlighted background and white text.
			if(TextUtils.isEmpty(marketingTaskVO.getIshasdata())||
					 "N".equals(marketingTaskVO.getIshasdata())){
				cardText.setBackgroundResource(R.drawable.list_btn_norm_bg); 
				cardText.setTextColor(context.getResources().getColor(R.color.dark_gray_666666));
				
			}
			else{
				cardText.setBackgroundResource(R.drawable.list_btn_sel_bg1);
				cardText.setTextColor(Color.WHITE);
			}
			
			cardLayout.addView(cardText);
			// isClosed is read at tap time, not at bind time, so changing it takes effect without
			// a rebind.
			cardLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isClosed){
						call.onCardClosedClickListener(marketingCamItem,marketingTaskVO,funinfo);
					}else{
						call.onCardClickListener(marketingCamItem,marketingTaskVO,funinfo);
					}
					
					
				}
			});
			
			layout.addView(cardLayout);
		}
		
		
	}
	@Override
	public void onScrollChanged(EventListScrollView scrollView, int x, int y,
			int oldx, int oldy) {}
	/**
	 * Multiplies by the context's screen density and truncates the result, for example 60dp at
	 * density 2.75 gives 165px and 44dp at 1.5 gives 66px; the dm field is not used here.
	 */
	public int dp2px(int dpi) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		return (int) (dpi * displayMetrics.density);
	}
}
