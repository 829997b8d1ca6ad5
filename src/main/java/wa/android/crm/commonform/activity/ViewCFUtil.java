/*
 * Builds a read-only detail screen from a ShowFormDataVO. Each createAllBy clears the target
 * container and turns the first header into titled groups of name/value rows through
 * processHeader. It turns each body into numbered or name/value groups through processBody,
 * collects everything in a WAPanelView and adds that panel to the container. Header rows register
 * with an OnItemClickListener, which maps each row view to its items; the default
 * ItemOnClickListener opens link, email or phone actions from the second item. Body rows pass
 * their child rows to a ChildOnClickListener, and header clicks read the static objectType and
 * objectName, which only the eight-argument createAllBy sets.
 */
package wa.android.crm.commonform.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.Body;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.Group;
import wa.android.libs.commonform.data.HeaderVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.commonform.view.WARow4ItemWithArrow;
import wa.android.libs.commonform.view.WARow4ItemWithArrowAndLineNumber;
import wa.android.libs.groupview.OnIconClickedActions;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.row4itemview.WARow4Item;
import wa.android.yonyoucrm.R;

public class ViewCFUtil {
	/**
	 * Shared by every caller in the process and assigned only by the eight-argument createAllBy.
	 * processItemType reads objectType to decide clickability and passes both values to
	 * ReferDetailActivity, so a later call without them reuses the last stored pair.
	 */
	public static String objectName;
	public static String objectType;
	private ViewCFUtil(){}
	
	/**
	 * Creates a new panel on each call, so whatever the container held is dropped by
	 * removeAllViews. Only the first HeaderVO is rendered, and null entries in the body list are
	 * skipped.
	 */
	public static void createAllBy(Context context,ShowFormDataVO data,ViewGroup detailContentscrollView,OnItemClickListener headListener,ChildOnClickListener bodyliClickListener){
		if(detailContentscrollView.getChildCount()!=0){
			detailContentscrollView.removeAllViews();
		}
		WAPanelView detailView=new WAPanelView(context);
		List<HeaderVO> headers=data.getHeader();
		if(headers!=null&&!headers.isEmpty()){//加载头
			ArrayList<WAGroupView> processHeader=processHeader(context,headers.get(0),headListener);
			if(processHeader!=null){
				for(WAGroupView header:processHeader){
					detailView.addGroup(header);
				}
			}
		}
		List<Body> bodis = data.getBodylist();
		if(bodis!=null&&!bodis.isEmpty()){//加载体
			for(Body body:bodis){
				if(body!=null){
					ArrayList<WAGroupView> processbody = processBody(context,body,data.getStyle(),bodyliClickListener);
					for(WAGroupView header:processbody){
						detailView.addGroup(header);
					}
				}
			}
		}
		detailContentscrollView.addView(detailView);
	}
	
	/**
	 * Same flow as the first overload, but it fills the caller's panel, which keeps any groups it
	 * already holds. The type and name are stored before anything is built, so click handlers
	 * created here see them. The panel must have no other parent, since addView rejects a view
	 * that already has one.
	 */
	public static void createAllBy(Context context,ShowFormDataVO data,ViewGroup detailContentscrollView,OnItemClickListener headListener,ChildOnClickListener bodyliClickListener,WAPanelView detailView, String objectType, String objectName){
		ViewCFUtil.objectType=objectType;
		ViewCFUtil.objectName=objectName;
		if(detailContentscrollView.getChildCount()!=0){
			detailContentscrollView.removeAllViews();
		}
		List<HeaderVO> headers=data.getHeader();
		if(headers!=null&&!headers.isEmpty()){//加载头
			ArrayList<WAGroupView> processHeader=processHeader(context,headers.get(0),headListener);
			if(processHeader!=null&&processHeader.size()>0){
				for(WAGroupView header:processHeader){
					detailView.addGroup(header);
				}
			}
		}
		List<Body> bodis = data.getBodylist();
		if(bodis!=null&&!bodis.isEmpty()){//加载体
			for(Body body:bodis){
				if(body!=null){
					ArrayList<WAGroupView> processbody = processBody(context,body,data.getStyle(),bodyliClickListener);
					for(WAGroupView header:processbody){
						detailView.addGroup(header);
					}
				}
			}
		}
		detailContentscrollView.addView(detailView);
	}
	
	/**
	 * Like the eight-argument version but leaves objectType and objectName untouched, so header
	 * clicks use whatever an earlier call stored.
	 */
	public static void createAllBy(Context context,ShowFormDataVO data,ViewGroup detailContentscrollView,OnItemClickListener headListener,ChildOnClickListener bodyliClickListener,WAPanelView detailView){
		if(detailContentscrollView.getChildCount()!=0){
			detailContentscrollView.removeAllViews();
		}
		List<HeaderVO> headers=data.getHeader();
		if(headers!=null&&!headers.isEmpty()){//加载头
			ArrayList<WAGroupView> processHeader=processHeader(context,headers.get(0),headListener);
			if(processHeader!=null){
				for(WAGroupView header:processHeader){
					detailView.addGroup(header);
				}
			}
		}
		List<Body> bodis = data.getBodylist();
		if(bodis!=null&&!bodis.isEmpty()){//加载体
			for(Body body:bodis){
				if(body!=null){
					ArrayList<WAGroupView> processbody = processBody(context,body,data.getStyle(),bodyliClickListener);
					for(WAGroupView header:processbody){
						detailView.addGroup(header);
					}
				}
			}
		}
		detailContentscrollView.addView(detailView);
	}
	
	/**
	 * 解析体
	 * */
	public static ArrayList<WAGroupView> processBody(Context context,Body body,String style,ChildOnClickListener l) {
		List<RowVO> listrow = body.getBody();
		ArrayList<WAGroupView> result=new ArrayList<WAGroupView>();
		if (listrow!=null) {
			// From 50 rows on, a toast with R.string.moretoPC is shown, and the loop below stops
			// at index 50, so at most 50 groups are built.
			if(listrow.size()>=50){
				Toast.makeText(context, context.getResources().getString(R.string.moretoPC), Toast.LENGTH_SHORT).show();
			}
			// 设置body风格
			boolean isBrief=true;
			// && binds tighter than ||, so this means style "1", or style "3" with fewer than 3
			// rows. For example, style "3" with 5 rows keeps the numbered layout, while style "1"
			// with 100 rows uses name/value lines.
			if("1".equals(style) || "3".equals(style) && listrow.size()<3){
				isBrief=false;
			}
			// Each row with a child list becomes its own group, and rows whose child list is null
			// are skipped. Numbering still uses the list index, so skipped rows leave gaps.
			for(int i=0;i<listrow.size()&&i!=50;i++) {
				RowVO rowvo = listrow.get(i);
				List<ChildRowVO> childs = rowvo.getChild();
				if(childs != null) {
					WAGroupView groupview = new WAGroupView(context);
					// Only index 0 gets a title, and it shows the full count: 120 rows gives
					// detail(120) although only 50 groups appear. If row 0 has no children, no
					// group is titled.
					if(i==0){
						setHeaderGroupViewTitle(context, context.getString(R.string.detail) + "(" + listrow.size() + ")", groupview);

					}
					//老的或新的风格处理
					if(isBrief){//新
						processNewRowStyle(groupview, rowvo,context,i,l);
					}else{//老的风格
						for(ChildRowVO child : childs) {
							NameValueView childview = new NameValueView(context);
							try {
								// Each child's item list becomes one name/value line with a
								// default ItemOnClickListener. A failure on one child is printed,
								// and its view is still added.
								processItemTypeB(childview,child.getItem(),null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							groupview.addRow(childview);
						}
					}
					result.add(groupview);
				}				
			}
		}
		return result;
	}
	/**
	 * 获取头中的kv值
	 */
	public static HashMap<String, String> getKVfromHeader(HeaderVO header){
		// Returns null for a null header or a null group list. Otherwise it maps each item id to
		// the first entry of that item's value list, over every group that has an id. A repeated
		// id keeps the last value seen.
		if(header==null){
			return null;
		}	
		List<Group> listgroup= header.getListgroup();
		

		HashMap<String, String> result=new HashMap<String, String>();
		if(listgroup!=null) {
			for(Group group : listgroup) {
				if(group.getGroupid()==null){
					continue;
				}
				List<RowVO> listrow = group.getRow();
				if(listrow==null||listrow.size()<=0){
					continue;
				}
				for(RowVO row : listrow) {
					List<ItemVO> listitem = row.getItem();
					// Each row needs an item list, and each item with an id needs at least one
					// value, since get(0) is read directly.
					for(ItemVO item:listitem){
						if(item.getId()==null){
							continue;
						}
						result.put(item.getId(),item.getValue().get(0));
					}
				}
			}
		}else{
			return null;
		}
		return result;
	}
	/**
	 * 
	 * 解析头
	 * 
	 */
	
	public static ArrayList<WAGroupView> processHeader(Context context,HeaderVO header, OnItemClickListener l) {
		if(header==null){
			// Returns null for a null header or group list, so each createAllBy checks the
			// result for null before looping over it.
			return null;
		}
		List<Group> listgroup= header.getListgroup();
		
		ArrayList<WAGroupView> result=new ArrayList<WAGroupView>();
		if(listgroup!=null) {
			for(Group group : listgroup) {
				// Groups without an id are skipped entirely, while a group with an id but no rows
				// still yields an empty titled group.
				if(group.getGroupid()==null){
					continue;
				}
				WAGroupView groupview = new WAGroupView(context);
				setHeaderGroupViewTitle(context, group.getGroupname(), groupview);
				List<RowVO> listrow = group.getRow();
				if(listrow!=null&&listrow.size()>0){
					for(RowVO row : listrow) {
						NameValueView rowview=new NameValueView(context);
						processItemType(context, rowview, row, l);
						groupview.addRow(rowview);
					}
				}
				result.add(groupview);
			}
		}else{
			return null;
		}
		return result;
	}
	// 带参照参数的头item可点击跳转到参照详情
	private static void processItemType(final Context context,NameValueView rowview,final RowVO row,OnItemClickListener l) {
		
		final List<ItemVO> itemList = row.getItem();
		if(itemList!=null){
			String message="";
			try{
				// The second item holds the value. When that value is non-empty and the item has
				// parameter items, the row links to ReferDetailActivity. Any exception here, such
				// as a row with fewer than two items, is swallowed, so the row still renders
				// below.
				message=itemList.get(1).getValue().get(0);
				if(message!=null&&!"".equals(message)&&row.getItem().get(1).getParamitemlist()!=null&&row.getItem().get(1).getParamitemlist().size()>0){					
					// The id becomes the second item's id, or "" when it has none.
					String id ="1";
					try{
						if(row.getItem().get(1).getId()==null){
							id=""; 
						}else{
							id = row.getItem().get(1).getId();
						}
					}catch(Exception e){
					}
					// When objectType is "4", no detail click is set. Because this item has
					// parameter items, processItemTypeB sets none either, so the row is not
					// tappable.
					if(!"4".equals(objectType)){
						rowview.setVisibility(NameValueView.VISIBLE);
						final String finalId = id;
						rowview.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								// The row is copied into the activity package's RowVO type through
								// a Gson round trip. Fields are matched by JSON name, so only
								// fields that both classes share are carried over.
								wa.android.crm.commonform.data.RowVO rowVO=new wa.android.crm.commonform.data.RowVO();
								String json = new Gson().toJson(row);
								rowVO = new Gson().fromJson(json, wa.android.crm.commonform.data.RowVO.class);

								// The ids pk_account_vname and pk_contact_vname add a
								// nextobjectType of "1" or "3"; any other id adds none.
								if(finalId.equals("pk_account_vname")){
									i.putExtra("nextobjectType","1");
								}
								if(finalId.equals("pk_contact_vname")){
									i.putExtra("nextobjectType","3");
								}
								i.putExtra("row",rowVO);
								i.putExtra("objectType", objectType);
								i.putExtra("objectName", objectName);
								i.setClass(context, ReferDetailActivity.class);								
								context.startActivity(i);
							}
						});
					}
				}
			}catch(Exception e){

			}
			// Runs for every row, after the detail click is set up. It does not replace that
			// click, because it sets its own listener only when the second item has no parameter
			// items.
			processItemTypeB(rowview, itemList, l);
		}
	}	
	
	/**
	 * 处理body新的风格样式 
	 * 使用（旧的的处理样式）
	 */
	@Deprecated
	public static void processBody2RowStyle(Context context,
			WAGroupView groupview, String rowStyle,
			RowVO rowvo ,final ChildOnClickListener l) {
		// rowStyle chooses which item values fill the four slots of the left view; for example,
		// "3" puts item 0 in slot one and item 1 in slot three. A style outside "1" to "6" leaves
		// the view empty but still adds a clickable row, and a null style adds nothing. Each style
		// needs as many items as it reads, up to four for "6".
		if(rowStyle!=null){
			WARow4ItemWithArrow childview =  new WARow4ItemWithArrow(context);
				WARow4Item leftView = childview.getLeftView();
			if(rowStyle!=null && "1".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), null, null, null);
			}else if(rowStyle!=null && "2".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), rowvo.getItem().get(1).getValue().get(0), null, null);
			}else if(rowStyle!=null && "3".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), null, rowvo.getItem().get(1).getValue().get(0), null);
			}else if(rowStyle!=null && "4".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), rowvo.getItem().get(1).getValue().get(0), rowvo.getItem().get(2).getValue().get(0), null);
			}else if(rowStyle!=null && "5".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), null, rowvo.getItem().get(1).getValue().get(0), rowvo.getItem().get(2).getValue().get(0));
			}else if(rowStyle!=null && "6".equals(rowStyle)){
				leftView.setValue(rowvo.getItem().get(0).getValue().get(0), rowvo.getItem().get(1).getValue().get(0), rowvo.getItem().get(2).getValue().get(0), rowvo.getItem().get(3).getValue().get(0));
			}
			
			final List<ChildRowVO> childlist = rowvo.getChild();
			childview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					l.onChildClick(childlist);
				}
			});
			groupview.addRow(childview);
		}
		
	} 
	/** 
	 * 设置头的group的风格
	 */
	private static void setHeaderGroupViewTitle(Context context,
			String group, WAGroupView groupview) {

		LinearLayout.LayoutParams lp = 
			(LinearLayout.LayoutParams) groupview.getTitleView().getLayoutParams();
		// Margins of 8, 4 and 16 dp are scaled by the display density, so at density 2.0 they
		// become 16, 8 and 32 px, with a bottom margin of 0. The title view's layout params must
		// be LinearLayout params for the cast to succeed.
		lp.setMargins((int)(8*context.getResources().getDisplayMetrics().density), 
				(int)(4*context.getResources().getDisplayMetrics().density), 
				(int)(16*context.getResources().getDisplayMetrics().density), 0);

		groupview.setTitle(group);
	}


	public static void processNewRowStyle(WAGroupView groupview,
			RowVO rowvo, Context context,int i,ChildOnClickListener l) {

		List<String> bodyHeaderData = getListData(rowvo);//装载数据

		//初始化控件
		final WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(context);
		String style = rowvo.getStyle();
		// An empty style falls back to "2", and a non-numeric style makes parseInt throw a
		// NumberFormatException out of this method.
		if(TextUtils.isEmpty(style)){//防止没默认风格
			style = "2";
		}
		row.setValuesForStyle(Integer.parseInt(style), bodyHeaderData);
		final List<ChildRowVO> childlist = rowvo.getChild();
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				l.onChildClick(childlist);
			}
		});
		// The ints are added before the concatenation, so index 4 shows "5." as its label.
		row.setNum(i+1+".");
		groupview.addRow(row);

	}


	/**
	 * Takes the first value of every item in order, so each item needs a non-empty value list. The
	 * result feeds setValuesForStyle.
	 */
	private static List<String> getListData(RowVO rowVO) {
		List<String> lStrings=new ArrayList<String>();
		for(int j=0;j<rowVO.getItem().size();j++){
			lStrings.add(rowVO.getItem().get(j).getValue().get(0));
		}
		return lStrings;
	}

	/**
	 * One instance can serve many rows: setItems records an item list per view, and onClick looks
	 * that list up and stores it in items before delegating. Subclasses should therefore read
	 * items only during a click, and a view that was never registered gets null.
	 */
	public static abstract class OnItemClickListener implements View.OnClickListener{
	
		/**
		 * Registered views are held as keys for as long as the listener lives.
		 */
		private Map<View, List<ItemVO>> map=new HashMap<View, List<ItemVO>>();
		protected List<ItemVO> items;
		
		final void setItems(View v,List<ItemVO> items){
			map.put(v, items);
		}
		
		@Override
		public final void onClick(View v) {
			items=map.get(v);
			onClick(v, items);
		}
		
		public abstract void onClick(View v,List<ItemVO> items);
	}
	
	public static class ItemOnClickListener extends OnItemClickListener{

		/**
		 * The second item's mode is used when it is non-empty, otherwise the first item's mode.
		 * The value is the second item's first value, and any exception, such as fewer than two
		 * items, is printed without opening anything.
		 */
		private void start(Context context) {
	
			try {
				String type0 = items.get(0).getMode();
				String type1 = items.get(1).getMode();
				String type ;
				if(type1!=null&&!type1.equals("")){
					type = type1;
				}else {
					type = type0;
				}
				String value = items.get(1).getValue().get(0);
				
				start(context,type,value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void start(Context context, final String type, final String url) {
			
			Intent it = new Intent();
			it.putExtra("type",type);
			
			// A null or empty url returns before any action. Only link, email and phone types act
			// here; other types fall through silently.
			if(url==null||url.equals("")){
				return;
			}
			//url进行去空值处理,不然会出异常
			
			 if(type.equals("link")){
				 
				 AlertDialog.Builder builder = new AlertDialog.Builder(context);					
				 builder.setTitle(url);
				 builder.setPositiveButton(context.getResources().getString(R.string.open_website), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						Intent it = new Intent("android.intent.action.VIEW",Uri.parse(url));
						// This prefers the browser component, and falls back to any handler on
						// devices without that package.
						it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						// NEW_TASK allows the browser to be started from a context that is not an
						// activity.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(it);
						} catch (ActivityNotFoundException e) {
							it.setComponent(null);
							context.startActivity(it);
						}
					}
				});
				 
				 builder.setNegativeButton(context.getResources().getString(com.galnovex.utils.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				 builder.create().show();
			 }
			 else if(type.equals("email")){
				 OnIconClickedActions.onMailIconClicked(context, url);
			 }else if(type.equals("phone")){
				 OnIconClickedActions.onMobileIconClicked(context, url);
			 }
		}

		/**
		 * Final, so subclasses customise through start(Context, String, String). The items
		 * argument goes unused because start reads the field that was set just before this call.
		 */
		@Override
		public final void onClick(View v, List<ItemVO> items) {
			start(v.getContext());
		}
	}
	/**
	 * 附件的监听器
	 */
	public static abstract class ItemWithAttachOnClickListener extends ItemOnClickListener{

		/**
		 * The base handling runs first and does nothing for attachment types. The value is then
		 * split on '+', and onAttachClick is called only when there are at least two parts; for
		 * example, "a+b.pdf" gives ["a", "b.pdf"], while an empty value gives one part and no
		 * call.
		 */
		@Override
		protected final void start(Context context,
				final String type, final String value) {
			super.start(context, type, value);
			if(("pic".equals(type) || "file".equals(type) || "filefield".equals(type))&& value!=null){
				String values[] = value.split("\\+");
				if(values.length>1){
					onAttachClick(type, values);
				}
			}
		}

		protected abstract void onAttachClick(String type, String[] values);
		
	}
	


	
	public interface SpecialViewCreater{		
		View createView(RowVO rowvo );
	}
	/**
	 * Without a listener, a new ItemOnClickListener is made for each call. The view is registered
	 * with the listener before any click can reach it, and the second item's value is formatted by
	 * its mode.
	 */
	public static void processItemTypeB(final NameValueView view,List<ItemVO> listItem, OnItemClickListener l){
		if(listItem!=null){
			if(l==null){
				l = new ItemOnClickListener();
			}
			l.setItems(view, listItem);
			String type = listItem.get(1).getMode();
			String message=listItem.get(1).getValue().get(0);
			// email, phone and link values are shown in this purple; percent values get a "%"
			// suffix. For file or filefield, "doc.pdf+x" shows "doc.pdf", and for pic,
			// "x+photo.jpg" shows "photo.jpg".
			int color = Color.parseColor("#550080");//紫色
			if("email".equals(type)){
				TextView t = view.getSizeTextView();
				t.setTextColor(color);
			}else if("phone".equals(type)){
				TextView t = view.getSizeTextView();
				t.setTextColor(color);
			}else if("link".equals(type)){
				TextView t = view.getSizeTextView();
				t.setTextColor(color);
				
			}
			 else if("percent".equals(type)){
				if(!TextUtils.isEmpty(message)){
					message=message+"%";
				}
			}else if("file".equals(type)|| "filefield".equals(type)){
				String values[] = message.split("\\+");
				if(values.length>0){
					message = values[0];
				}
				view.setVisibility(NameValueView.VISIBLE);
			}else if("pic".equals(type)){
				String values[] = message.split("\\+");
				if(values.length>1){
					message = values[1];//跳过前面的uuid取文字部分
				}
				view.setVisibility(NameValueView.VISIBLE);
			}
			view.setValue(listItem.get(0).getValue().get(0), message);
			final String mess = message;
			// The tap listener is set only when the second item has no parameter items; rows that
			// have them depend on processItemType's detail click.
			if(listItem.get(1).getParamitemlist()==null||listItem.get(1).getParamitemlist().size()==0){
				view.setOnClickListener(l);
			}
			// A long press shows the formatted value in a plain dialog, and empty values get no
			// long-press handler.
			if(message !=null && !"".equals(message)){
				view.setOnLongClickListener(new View.OnLongClickListener(){
					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
						builder.setMessage(mess)
							.show();
						return true;
					}
				});
			}
		}
	}

	/**
	 * Receives a body row's child rows when that row is tapped. processNewRowStyle and
	 * processBody2RowStyle call it on every tap, so the listener passed to them must not be null.
	 */
	public interface ChildOnClickListener{
		//跳转到孩子数据中去
		public void onChildClick(List<ChildRowVO> childList) ;
	}

}
