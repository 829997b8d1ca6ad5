/*
 * Binds CustomerVisitVO records to rows from visit_list_item, each holding a horizontal GridView
 * of buttons. The grid lists the visit's work items first and then its scheduled actions, leaving
 * out "delete" actions always and "edit" actions when detail mode is on. showmap holds the row
 * positions whose grid is shown; update swaps it and redraws. Grid clicks, and in detail mode taps
 * on the expand icon, go to Callback. updateWorkItem takes a result Intent, patches one row's
 * status, GPS info, last visit time and clicked work item, then redraws.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.CustomerVisitVO;
import wa.android.yonyoucrm.vo.GpsInfoVO;
import wa.android.yonyoucrm.vo.WorkItemVO;

public class VisitAdapter extends BaseAdapter{
	private Callback call;
	private WorkItemAdapter itemAdapter;
	private BaseActivity context;
	private List<CustomerVisitVO> list;
	private boolean isshowing = false;
	private LinearLayout.LayoutParams params;
	private FunInfoVO funinfo;
	/**
	 * Row positions whose work item grid is visible; checked with contains on every bind.
	 */
	private ArrayList<Integer> showmap;
	private boolean bIsShowDetail = false;
	private DisplayMetrics dm;
	private String currDay;
	public VisitAdapter(Context context,List<CustomerVisitVO> list,DisplayMetrics dm,FunInfoVO funinfo,ArrayList<Integer> showmap){
		this.context = (BaseActivity)context;
		this.list = list;
		this.dm = dm;
		this.funinfo = funinfo;
		this.showmap = showmap;
	}
	/**
	 * The date string must be at least ten characters: the characters at index 4 and 7 are dropped
	 * and the rest kept, so a shorter string throws StringIndexOutOfBoundsException.
	 */
	public VisitAdapter(Callback callback,Context context,List<CustomerVisitVO> list,DisplayMetrics dm,FunInfoVO funinfo,ArrayList<Integer> showmap,String currday){
		this.context = (BaseActivity)context;
		this.call = callback;
		this.list = list;
		this.dm = dm;
		this.funinfo = funinfo;
		this.showmap = showmap; 
		this.currDay = currday.substring(0, 4) + currday.substring(5, 7) + currday.substring(8, 10);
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
	static class Holder{
		private TextView name;
		private TextView date;
		private TextView status;
		private TextView address;
		private ImageView task_status;
		private ImageView expand_menu;
		private Holder(View convertView){
			name =(TextView) convertView.findViewById(R.id.corp_name);
			date =(TextView) convertView.findViewById(R.id.corp_date);
			status =(TextView) convertView.findViewById(R.id.corp_status);
			address =(TextView) convertView.findViewById(R.id.corp_address);
			task_status = (ImageView) convertView.findViewById(R.id.task_status);
			expand_menu = (ImageView) convertView.findViewById(R.id.expand_menu);
			
		}
		/**
		 * Caches the holder in the view's tag so a recycled row skips the findViewById lookups.
		 */
		public static Holder getHolder(View convertView){
			Holder holder = (Holder) convertView.getTag();
			if(holder==null){
				holder =new Holder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A view without a work_item grid, such as the blank View returned after a binding error,
		// is replaced by a fresh inflation instead of being reused.
		if(view == null || view.findViewById(R.id.work_item) == null){
			view = View.inflate(context, R.layout.visit_list_item, null);
		}
		GridView gridView = (GridView) view.findViewById(R.id.work_item);
		// Any exception while binding, such as a null or empty gpsinfo list at get(0), is printed
		// and the row becomes an empty View.
		try{
			CustomerVisitVO visitVO = list.get(position);
			Holder holder = Holder.getHolder(view);
			holder.name.setText(visitVO.getCustomername()==null?"":visitVO.getCustomername());
			holder.date.setText(visitVO.getLastvisittime()==null?"":visitVO.getLastvisittime());
			holder.status.setText(visitVO.getBusinessstate()==null?"":visitVO.getBusinessstate());
			String address = visitVO.getGpsinfo().get(0).getAddress();
			if(address == null || "".equals(address)){
				address = context.getResources().getString(R.string.temp_no_address_info);
			}
			holder.address.setText(address);
			// Status codes other than "0", "1" and "2" leave resId at 0, which clears the status
			// image.
			int resId = 0;
			if("0".equals(visitVO.getEventstatus())){
				resId = R.drawable.list_show_notyet;
			}else if("2".equals(visitVO.getEventstatus())){
				resId = R.drawable.list_show_done;
			}else if ("1".equals(visitVO.getEventstatus())) {
				resId = R.drawable.list_show_ing;
			}
			holder.task_status.setImageResource(resId);
			initWorkItemView(gridView,visitVO,position,holder);
		}catch(Exception e){
			e.printStackTrace();
			view  = new View(context);
		}
		return view;
	}
	private String getParamItemValue(List<ParamItem> paramItems,String id){
		String s = "";
		for(ParamItem paramItem : paramItems){
			if("customerlevel".equals(paramItem.getParamid())){
				s =  paramItem.getParamvalue();
				break;
			}
		}
		return s;
	}
	public interface Callback {
		void workItemClick(int clickposition,int position,GridView workItem, List<WorkItemVO> list,List<Object> alllist,List<ActionVO> actions,CustomerVisitVO customerVisitVO);
		void ItemClickForDetail(CustomerVisitVO visitVO);
		void delete(FunInfoVO funinfo,String relateid);
		void order(CustomerVisitVO customervisitvo);

	}
	public void update(ArrayList<Integer> showmap){
		this.showmap = showmap;
		notifyDataSetChanged();
	}
	public void setShowDetail(boolean bShowDetail) {
		this.bIsShowDetail = bShowDetail;
	}
	/**
	 * Reads the extras "position", "clickposition", "state", "type", "id", "lastvisittime" and
	 * "gpsinfo". position must index a row, since it is used without a check.
	 */
	public void updateWorkItem(Intent data){
		int position = data.getIntExtra("position", -1);
		int clickposition = data.getIntExtra("clickposition", -1);
		String state = data.getStringExtra("state");
		String type = data.getStringExtra("type");
		String id = data.getStringExtra("id");
		String lastvisittime = data.getStringExtra("lastvisittime");
		List<GpsInfoVO> gpsInfoVOs = (List<GpsInfoVO>) data.getSerializableExtra("gpsinfo");
		Boolean isComplete = false;
		// Any non-empty state replaces the row's event status; "2" also marks the visit complete.
		if(!("".equals(state))&&state != null){
			if(state.equals("2")){
				isComplete = true;
			}
			list.get(position).setEventstatus(state);
		}
		// GPS info is replaced only by a non-empty list, so an empty result keeps the old address.
		if(gpsInfoVOs!=null&&gpsInfoVOs.size()>0){
			list.get(position).setGpsinfo(gpsInfoVOs);
		}
		if(lastvisittime!=null){
			list.get(position).setLastvisittime(lastvisittime);
		}
		List<WorkItemVO> workItemVOs = list.get(position).getWorkitem();
		// clickposition indexes the work item list directly. Work items come first in the grid
		// list, so a grid position pointing at a work item is also its index here.
		if(clickposition!=-1){
			WorkItemVO workItemVO = workItemVOs.get(clickposition);
			// When the type matches the clicked item, it is set to status "1" and its "id"
			// parameter is updated in place or appended, creating the parameter list if missing.
			if(type.equals(workItemVO.getItemtype())){
				workItemVO.setStatus("1");
				List<ParamItem> paramItems = workItemVO.getParamitemlist();
				ParamItem paramItem = null;
				if(paramItems==null||paramItems.size()==0){
					paramItems =new ArrayList<ParamItem>();
					workItemVO.setParamitemlist(paramItems);
				}else{
					for(ParamItem i:paramItems){
						if(i.getParamid().equals("id")){
							paramItem = i;
							break;
						}
					}
				}
				if(paramItem==null){
					paramItem = new ParamItem();
					paramItems.add(paramItem);
				}
				paramItem.setParamid("id");
				paramItem.setParamvalue(id);
			}
		}
		// A completed visit drops its scheduled actions, so its grid then shows only work items.
		if(isComplete){
			list.get(position).setScheactionlist(null);
		}
		update(showmap);
	}
	/**
	 * Builds the combined grid list and sizes the grid to one fixed-width column per entry.
	 * Scheduled actions are appended after the work items.
	 */
	private void initWorkItemView(final GridView workItem,final CustomerVisitVO visitVO, final int position,Holder holder){
		final List<WorkItemVO> olist = visitVO.getWorkitem();
		final List<ActionVO> scheactionlist = visitVO.getScheactionlist();
		final List<Object> alllist = new ArrayList<Object>();
		alllist.addAll(olist==null?new ArrayList<WorkItemVO>():olist);
		if(scheactionlist!=null){
			for(ActionVO temp : scheactionlist){
				if(!(temp.getType().equals("delete"))&&!(bIsShowDetail&&temp.getType().equals("edit"))){
					alllist.add(temp);
				}
			}
		}
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, dm);
		int pandding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		// Each cell takes 55dp plus 10dp: at density 2.0, four entries give (110+20)*4 = 520 px.
		// On a 1080 px screen the grid is widened to 1080, while columns stay 110 px and do not
		// stretch.
		int gridviewWidth = (width+pandding)*alllist.size();
		int screenWidth = dm.widthPixels;
		if (gridviewWidth < screenWidth) {
			gridviewWidth = screenWidth;
		}
		// With no entries, the column width is set to 0.
		if(alllist.size()==0){
			width = 0;
		}
		params = new LinearLayout.LayoutParams(gridviewWidth, -2);
		workItem.setLayoutParams(params);
		// In detail mode the expand icon always shows list_btn_more and opens the visit's detail,
		// while showmap alone sets grid visibility. Otherwise the icon is not clickable and only
		// shows an arrow state that follows showmap.
		if(bIsShowDetail){
			holder.expand_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.list_btn_more));
			if(showmap.contains(position)){
				workItem.setVisibility(View.VISIBLE);
			}else{
				workItem.setVisibility(View.GONE);
			}
			holder.expand_menu.setClickable(true);
			holder.expand_menu.setPadding(0, 0, 0, 0);
			holder.expand_menu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					call.ItemClickForDetail(visitVO);
				}
			});
		}else{
			holder.expand_menu.setClickable(false);
			if(showmap.contains(position)){
				workItem.setVisibility(View.VISIBLE);
				holder.expand_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.item_ico_arrow_sel));
			}else{
				workItem.setVisibility(View.GONE);
				holder.expand_menu.setImageDrawable(context.getResources().getDrawable(R.drawable.item_ico_arrow_nor));
			}			
		}
		// The field is overwritten on every bind, so it holds only the most recently bound row's
		// adapter.
		itemAdapter = new WorkItemAdapter(context, alllist);
		workItem.setAdapter(itemAdapter);
		workItem.setColumnWidth(width);
		workItem.setStretchMode(GridView.NO_STRETCH);
		workItem.setNumColumns(alllist.size());
		workItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos indexes alllist, which holds work items followed by actions; position is the
				// row index.
				call.workItemClick(pos, position,workItem, olist,alllist,scheactionlist,visitVO);
			}
		});
	}
}
