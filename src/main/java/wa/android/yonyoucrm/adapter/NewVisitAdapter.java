/*
 * Binds a list of NewCustomerVisitVO records to rows inflated from newvisit_list_item, showing
 * name, address, status text and source icons. The row whose position equals selectedItem, unless
 * its event status is "3", expands into a horizontal strip of buttons built by addWorkItems from
 * the shared taskCardVOList. Each button reports its task card and the row's visit to
 * Callback.workItemClick. The adapter listens to every row's EventListScrollView, keeps the latest
 * horizontal offset in flingDistance, and scrolls the expanded strip back to that offset when the
 * row is redrawn. None of the setters calls notifyDataSetChanged, so changes appear only when the
 * caller refreshes the list.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.EventListScrollView;
import wa.android.yonyoucrm.view.ScrollViewListener;
import wa.android.yonyoucrm.vo.NewCustomerVisitVO;
import wa.android.yonyoucrm.vo.TaskCardVO;

public class NewVisitAdapter extends BaseAdapter implements ScrollViewListener{
	private Callback call;
	private BaseActivity context;
	/**
	 * Index of the expanded row; -1 matches no position, so every row starts collapsed.
	 */
	private int selectedItem = -1;
	private boolean isshowing = false;
	private List<NewCustomerVisitVO> list = new ArrayList<NewCustomerVisitVO>();
	/**
	 * Last horizontal scroll offset reported by any row's strip. One value is enough because only
	 * the row at selectedItem shows a strip.
	 */
	private int flingDistance=0;
	private LinearLayout.LayoutParams params;
	private FunInfoVO funinfo;
	private DisplayMetrics dm;
	private LayoutInflater inflater;
	/**
	 * Task cards shared by every row: the expanded row draws one button per non-null entry,
	 * whichever visit it shows.
	 */
	private List<TaskCardVO> taskCardVOList = new ArrayList<TaskCardVO>();
	public NewVisitAdapter(Context context, List<NewCustomerVisitVO> list,
			DisplayMetrics dm, FunInfoVO funinfo) {
		this.context = (BaseActivity) context;
		this.list = list;
		this.dm = dm;
		this.funinfo = funinfo;
	}

	/**
	 * Only this constructor sets call and inflater, which getView and the button click handlers
	 * use.
	 */
	public NewVisitAdapter(Callback callback, Context context,
			List<NewCustomerVisitVO> list, DisplayMetrics dm, FunInfoVO funinfo) {
		this.context = (BaseActivity) context;
		call = callback;
		inflater = LayoutInflater.from(context);

		this.list = list;
		this.dm = dm;
		this.funinfo = funinfo;
	}


	public List<TaskCardVO> getTaskCardVOList() {
		return taskCardVOList;
	}

	public void setTaskCardVOList(List<TaskCardVO> taskCardVOList) {
		this.taskCardVOList = taskCardVOList;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	public void setFlingDistance(int flingDistance) {
		this.flingDistance = flingDistance;
	}

	public void setList(List<NewCustomerVisitVO> list) {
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
	class ViewHolder{
		RelativeLayout corp_info;
		TextView corp_name;
		TextView corp_address;
		TextView eventstatus;
		ImageView eventsrctype;
		ImageView expand_menu;
		ImageView isdatechanged;
		EventListScrollView scrollBtnView;
		LinearLayout scrollBtnLayout;
	}
	@Override
	public View getView(final int position, View view, ViewGroup data) {
		// A fresh holder and a freshly inflated row are made on every call and the passed-in view
		// is ignored, so no text, visibility or child buttons carry over from an earlier row.
		final ViewHolder holder =new  ViewHolder();
			view = inflater.inflate(R.layout.newvisit_list_item, null);
			holder.corp_info = (RelativeLayout) view.findViewById(R.id.corp_info);
			holder.corp_name =(TextView) view.findViewById(R.id.corp_name);
			holder.corp_address = (TextView) view.findViewById(R.id.corp_address);
			holder.eventstatus = (TextView) view.findViewById(R.id.eventstatus);
			holder.eventsrctype = (ImageView) view.findViewById(R.id.eventsrctype);
			holder.expand_menu = (ImageView) view.findViewById(R.id.expand_menu);
			holder.isdatechanged = (ImageView) view.findViewById(R.id.isdatechanged);
			holder.scrollBtnView = (EventListScrollView) view.findViewById(R.id.scrollBtnView);
			holder.scrollBtnView.setScrollViewListener(this);
			holder.scrollBtnLayout = (LinearLayout) view.findViewById(R.id.scrollBtnLayout);
			final NewCustomerVisitVO customerVisitVO = list.get(position);
			holder.corp_name.setText(customerVisitVO.getCustomername());
			// An empty or null address leaves the text the layout defines.
			if(!(customerVisitVO.getAddress()==null)&&!("".equals(customerVisitVO.getAddress()))){
				holder.corp_address.setText(customerVisitVO.getAddress());
			}
			// Status codes other than "1", "2" and "3" leave the layout's default status text.
			if("1".equals(customerVisitVO.getEventstatus())){
				holder.eventstatus.setText(R.string.unfinish);
			}else if("2".equals(customerVisitVO.getEventstatus())){
				holder.eventstatus.setText(R.string.finished);
			}else if("3".equals(customerVisitVO.getEventstatus())){
				holder.eventstatus.setText(R.string.error_close);
			}
			// Source types other than "1" to "3" keep the icon's layout visibility and background.
			if("1".equals(customerVisitVO.getEventsrctype())){
				holder.eventsrctype.setVisibility(View.VISIBLE);
				holder.eventsrctype.setBackgroundResource(R.drawable.list_ic_tem);
			}else if("2".equals(customerVisitVO.getEventsrctype())){
				holder.eventsrctype.setVisibility(View.VISIBLE);
				holder.eventsrctype.setBackgroundResource(R.drawable.list_ic_ass);
			}else if("3".equals(customerVisitVO.getEventsrctype())){
				holder.eventsrctype.setVisibility(View.GONE);
			}
			if("Y".equals(customerVisitVO.getIsdatechanged())){
				holder.isdatechanged.setVisibility(View.VISIBLE);
			}else{
				holder.isdatechanged.setVisibility(View.GONE);
			}
			// Rows with event status "3" never expand, even when selected.
			if (selectedItem == position && !"3".equals(customerVisitVO.getEventstatus())) {
				holder.expand_menu.setBackgroundResource(R.drawable.list_arrow_fold);
				addWorkItems(holder.scrollBtnLayout, customerVisitVO);
				holder.scrollBtnView.setVisibility(View.VISIBLE);
				// scrollTo is posted so it runs after the strip has been laid out with its new
				// buttons; called at once, it would scroll content that has no width yet. It
				// restores the offset saved by onScrollChanged, so the strip keeps its place
				// across redraws.
				holder.scrollBtnView.post(new Runnable() {
					@Override
					public void run() {
						holder.scrollBtnView.scrollTo(flingDistance,0);
					}
				});

			} else {
				holder.expand_menu.setBackgroundResource(R.drawable.list_arrow_unfold);
				// Clears any buttons so a collapsed row shows no strip.
				holder.scrollBtnLayout.removeAllViewsInLayout();
				holder.scrollBtnView.setVisibility(View.GONE);				
			}
	
		return view;
	}

	@Override
	public void onScrollChanged(EventListScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Only x is kept; y is ignored because the strip scrolls horizontally.
		flingDistance=x;
		
	}	
	/**
	 * Adds one clickable 60dp-wide column per non-null task card to the given layout; a null or
	 * empty task card list leaves the strip empty.
	 */
	private void addWorkItems(LinearLayout scrollBtnLayout, final NewCustomerVisitVO customerVisitVO) {
		if(taskCardVOList==null||taskCardVOList.size()<=0){
			return;
		}
		for(final TaskCardVO taskCardVO:taskCardVOList){
			if(taskCardVO==null){
				continue;
			}
			LinearLayout LinearLayout = new LinearLayout(context);
			LinearLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.setGravity(Gravity.CENTER);
			// Example: at density 2.0, dp2px(60) is 120 px wide and the 44dp label below is 88 px
			// square.
			android.view.ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp2px(60),ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.setLayoutParams(params);
			TextView textView = new TextView(context);
			android.view.ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(dp2px(44),dp2px(44));
			textView.setLayoutParams(params2);
			textView.setLines(2);
			textView.setMaxWidth(dp2px(30));
			textView.setText(taskCardVO.getTaskname());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setGravity(Gravity.CENTER);
		
			String status = taskCardVO.getIscollection();
			String isrequired = taskCardVO.getIsrequired();
			// Only the exact value "N" counts as not collected or not required; null or any other
			// value takes the other branch.
			if ("N".equals(status)){
				if("N".equals(isrequired)){
					textView.setBackgroundResource(R.drawable.list_btn_norm_bg);
				}else{
					textView.setBackgroundResource(R.drawable.list_btn_must_norm_bg);//必做
				}
				textView.setTextColor(context.getResources().getColor(R.color.dark_gray_666666));
			}else{
				if("N".equals(isrequired)){
					textView.setBackgroundResource(R.drawable.list_btn_sel_bg1);
				}else{
					textView.setBackgroundResource(R.drawable.list_btn_must_sel_bg);//必做
				}
				textView.setTextColor(Color.WHITE);
			}			
			LinearLayout.addView(textView);
			
			// The listener captures this card and this row's visit, so each button reports its own
			// pair.
			LinearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					call.workItemClick(taskCardVO,customerVisitVO);
				}
			});
			scrollBtnLayout.addView(LinearLayout);
		}		
	}

	public interface Callback {
		void workItemClick(TaskCardVO taskCardVO,NewCustomerVisitVO customerVisitVO);

	}
	/**
	 * Scales by the context's own display density rather than the dm field and truncates: 30dp at
	 * density 1.33 gives 39.9, stored as 39.
	 */
	public int dp2px(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
