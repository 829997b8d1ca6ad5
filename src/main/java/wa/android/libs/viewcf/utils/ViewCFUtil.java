/*
 * Builds the read-only detail screen of a form from a ShowFormDataVO: header groups become titled
 * name/value groups, and body rows become numbered summary rows or full name/value lists. Both
 * createAllBy variants clear the container, fill one WAPanelView with the groups from
 * processHeader and processBody, and add that panel to the container. processItemTypeB binds one
 * two-item row: item 0 gives the label and item 1 gives the value and its mode, which sets colour,
 * formatting and click handling. When a picture item is rendered, its key and file id are kept in
 * static fields, and getZipPicList later reads them, so it must run after the form has been built.
 */
package wa.android.libs.viewcf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.Body;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.Group;
import wa.android.libs.commonform.data.HeaderVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.data.ZipPicItemVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.commonform.view.PhotoMetricsView;
import wa.android.libs.commonform.view.WARow4ItemWithArrow;
import wa.android.libs.commonform.view.WARow4ItemWithArrowAndLineNumber;
import wa.android.libs.groupview.OnIconClickedActions;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.row4itemview.WARow4Item;
import wa.android.libs.viewcf.activity.CFDetailActivity;

public class ViewCFUtil {
	/**
	 * Set by processItemTypeB on a "pic" item and cleared at the start of the createAllBy that
	 * returns it.
	 */
	private static boolean haspic = false;
	private static PhotoMetricsView photoMetricsView;
	/**
	 * Id of item 1 of the most recent "pic" row seen by processItemTypeB; a later picture item
	 * overwrites an earlier one.
	 */
	private static String itemkey;
	/**
	 * File id taken from the most recent "pic" value; read by getZipPicList together with itemkey.
	 */
	private static String fileid;

	private ViewCFUtil() {

	}

	/***
	 * 生成所有的内容
	 * 
	 * @param context
	 * @param data
	 * @param detailContentscrollView
	 * @param headListener
	 * @param bodyliClickListener
	 */
	public static boolean createAllBy(Context context, ShowFormDataVO data,
			ViewGroup detailContentscrollView,
			OnItemClickListener headListener,
			ChildOnClickListener bodyliClickListener) {
		// Reset first so the result only reflects picture items in this form, since
		// processItemTypeB sets the static flag as a side effect while rows are built.
		haspic = false;
		if (detailContentscrollView.getChildCount() != 0) {
			detailContentscrollView.removeAllViews();
		}
		WAPanelView detailView = new WAPanelView(context);

		/***
		 * 生成头部
		 */
		List<HeaderVO> headers = data.getHeader();
		// Only the first HeaderVO is rendered; any further headers in the list are ignored.
		if (headers != null && !headers.isEmpty()) {
			ArrayList<WAGroupView> processHeader = processHeader(context,
							headers.get(0), headListener);
			for (WAGroupView header : processHeader) {
				detailView.addGroup(header);
				((CFDetailActivity) context).addBlankView(detailView);
			}
		}

		/***
		 * 生成body部分
		 */
		List<Body> bodis = data.getBodylist();
		if (bodis != null && !bodis.isEmpty()) {
			for (Body body : bodis) {
				if(body!=null) {
					// Each body's groups are appended after the header groups, in list order,
					// using the form-wide style.
					ArrayList<WAGroupView> processbody = processBody(context,body,data.getStyle(),bodyliClickListener);
					for (WAGroupView header : processbody) {
						detailView.addGroup(header);
						((CFDetailActivity) context).addBlankView(detailView);
					}
				}
			}
		}

		detailContentscrollView.addView(detailView);
		// Returns whether this form has a picture item.
		return haspic;

	}
	
	
	/***
	 * 生成所有的内容
	 * 
	 * @param context
	 * @param data
	 * @param detailContentscrollView
	 * @param headListener
	 * @param bodyliClickListener
	 */
	public static void createAllBy(Context context, ShowFormDataVO data,
			ViewGroup detailContentscrollView,
			OnItemClickListener headListener,
			ChildOnClickListener bodyliClickListener,WAPanelView detailView) {
		// Unlike the other overload, this one neither resets haspic nor inserts blank spacers, and
		// it fills a panel supplied by the caller.
		if (detailContentscrollView.getChildCount() != 0) {
			detailContentscrollView.removeAllViews();
		}
		/***
		 * 生成头部
		 */
		List<HeaderVO> headers = data.getHeader();
		if (headers != null && !headers.isEmpty()) {
			ArrayList<WAGroupView> processHeader = processHeader(context,
							headers.get(0), headListener);
			for (WAGroupView header : processHeader) {
				detailView.addGroup(header);
			}
		}

		/***
		 * 生成body部分
		 */
		List<Body> bodis = data.getBodylist();
		if (bodis != null && !bodis.isEmpty()) {
			for (Body body : bodis) {
				if(body!=null) {
					ArrayList<WAGroupView> processbody = processBody(context,body,data.getStyle(),bodyliClickListener);
					for (WAGroupView header : processbody) {
						detailView.addGroup(header);
					}
				}
			}
		}
		detailContentscrollView.addView(detailView);
	}

	public static ArrayList<WAGroupView> processBody(Context context, Body body, String style, final ChildOnClickListener l) {
		final List<RowVO> listrow = body.getBody();
		final ArrayList<WAGroupView> result = new ArrayList<WAGroupView>();
		if (listrow != null) {
			// Warns at 50 or more rows; the loop below stops at index 50, so at most 50 rows are
			// shown. For example, with 73 rows the toast appears, rows 0 to 49 are built, and the
			// title still reads "(73)".
			if (listrow.size()>=50) {
				Toast.makeText(context, context.getResources().getString(R.string.moretoPC), Toast.LENGTH_SHORT).show();
			}
			boolean isBrief=true;// true 表示简明，false 表示详细
			// 1 按详细显示；3 在行数小于3时按详细显示
			if("1".equals(style) || ("3".equals(style) && listrow.size()<3)){
				isBrief = false;
			}
			for (int i = 0 ; i < listrow.size() && i != 50; i++) {
				RowVO rowvo = listrow.get(i);		
				final List<ChildRowVO> childs = rowvo.getChild();
				// A row without children produces no group, and it also gets no title even when it
				// is row 0.
				if (childs != null) {
					WAGroupView groupview = new WAGroupView(context);
					// Only the first row's group carries the title with the total row count, so
					// the rows read as one titled list.
					if (i==0) {
						setHeaderGroupViewTitle(context, context.getString(R.string.detail)+"("+listrow.size()+")", groupview);
					}
					if(isBrief){
						processNewRowStyle(groupview, rowvo, context ,i,l);
					}else{
						for(ChildRowVO child : childs){
							NameValueView childview = new NameValueView(context);
							try {
								// A null listener makes processItemTypeB create a fresh
								// ItemOnClickListener for each child view.
								processItemTypeB(childview, child.getItem(), null);
								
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
	 * Flattens all header items into id to first value. Groups with a null id and items with a
	 * null id are skipped, and a later duplicate id overwrites an earlier one. Returns null for a
	 * null header or a null group list, and an empty map when no items qualify.
	 */
	public static HashMap<String, String> getKVfromHeader(HeaderVO header) {
		if (header == null)
			return null;
		List<Group> listgroup = header.getListgroup();
		HashMap<String, String> result = new HashMap<String, String>();
		if (listgroup != null) {
			for (Group group : listgroup) {
				if (group.getGroupid() != null) {
					List<RowVO> listrow = group.getRow();
					if (listrow != null && listrow.size() > 0) {
						for (RowVO row : listrow) {
							for (ItemVO item : row.getItem()) {
								if (item.getId() != null) {
									result.put(item.getId(), item.getValue()
											.get(0));
								}
							}
						}
					}
				}
			}
			return result;
		} else {
			return null;
		}
	}
	
	/***
	 * 生成header部分
	 * 
	 * @param context
	 * @param header
	 */
	public static ArrayList<WAGroupView> processHeader(Context context, HeaderVO header, OnItemClickListener l) {
		if (header == null) {
			return null;
		}
		List<Group> listgroup = header.getListgroup();
		final ArrayList<WAGroupView> result = new ArrayList<WAGroupView>();	
		if (listgroup != null) {
			for (Group group : listgroup) {
				// Groups without an id are dropped entirely, including their title.
				if (group.getGroupid() != null) {
					WAGroupView groupview = new WAGroupView(context);
					setHeaderGroupViewTitle(context, group.getGroupname(), groupview);
					List<RowVO> listrow = group.getRow();
					if (listrow != null && listrow.size() > 0) {
						for (RowVO row : listrow) {
							NameValueView rowview = new NameValueView(context);
							// Binding runs before the "pic" check, so picture rows still set
							// itemkey, fileid and haspic even though their view is left out of the
							// group.
							processItemType(rowview, row, l);
							String type=row.getItem().get(1).getMode();
							if("pic".equals(type)){
								continue;
							}
							groupview.addRow(rowview);
						}
					}
					result.add(groupview);
				}
			}
			
		} else {
			return null;
		}
		return result;
	}

	@Deprecated
	public static void processBody2RowStyle(Context context,
			WAGroupView groupview, String style, RowVO rowvo,final ChildOnClickListener l) {
		// Maps a numeric style to how many leading items fill the four slots of the left view; for
		// example, style "5" puts the first values of items 0, 1 and 2 into slots 1, 3 and 4. Any
		// other non-null style builds an empty row that is still clickable.
		if (style != null) {

			WARow4ItemWithArrow childview = new WARow4ItemWithArrow(context);
			WARow4Item leftview = childview.getLeftView();

			if (style != null && "1".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				leftview.setValue(value0, null, null, null);
			} else if (style != null && "2".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				String value1 = rowvo.getItem().get(1).getValue().get(0);
				leftview.setValue(value0, value1, null, null);
			} else if (style != null && "3".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				String value2 = rowvo.getItem().get(1).getValue().get(0);
				leftview.setValue(value0, null, value2, null);
			} else if (style != null && "4".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				String value1 = rowvo.getItem().get(1).getValue().get(0);
				String value3 = rowvo.getItem().get(2).getValue().get(0);
				leftview.setValue(value0, value1, value3, null);
			} else if (style != null && "5".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				String value2 = rowvo.getItem().get(1).getValue().get(0);
				String value4 = rowvo.getItem().get(2).getValue().get(0);
				leftview.setValue(value0, null, value2, value4);
			} else if (style != null && "6".equals(style)) {
				String value0 = rowvo.getItem().get(0).getValue().get(0);
				String value1 = rowvo.getItem().get(1).getValue().get(0);
				String value2 = rowvo.getItem().get(2).getValue().get(0);
				String value3 = rowvo.getItem().get(3).getValue().get(0);
				leftview.setValue(value0, value1, value2, value3);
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
	
	private static void setHeaderGroupViewTitle(Context context, String group, WAGroupView groupview) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) groupview.getTitleView().getLayoutParams();
		// Margins are given in dp and converted to pixels by display density; at density 2.0 they
		// become 16, 8, 32 and 0 px. The title's layout params must be LinearLayout.LayoutParams
		// for the cast to succeed.
		lp.setMargins((int)(8*context.getResources().getDisplayMetrics().density),(int)(4*context.getResources().getDisplayMetrics().density),(int)(16*context.getResources().getDisplayMetrics().density), 0);
		
		groupview.setTitle(group);
	}

	/***
	 * 以新样式显示
	 * @param groupview
	 * @param rowvo
	 * @param context
	 * @param i 行序号（从0开始）
	 */
	public static void processNewRowStyle(WAGroupView groupview, RowVO rowvo, Context context, int i, final ChildOnClickListener l) {
		List<String> bodyHeaderData = getListData(rowvo);
		WARow4ItemWithArrowAndLineNumber row = new WARow4ItemWithArrowAndLineNumber(context);
		String style = rowvo.getStyle(); //若为空，则用默认
		// An empty row style falls back to "2"; a non-numeric style makes parseInt throw
		// NumberFormatException.
		if(TextUtils.isEmpty(style)){
			style = "2";
		}
		row.setValuesForStyle(Integer.parseInt(style),bodyHeaderData);
		final List<ChildRowVO> childlist = rowvo.getChild();
		// The click hands over this row's children only, captured when the row is built.
		row.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				l.onChildClick(childlist);
			}
		});
		// Row numbers are 1-based, so i = 2 shows "3.".
		row.setNum((1+i)+".");
		groupview.addRow(row);
	}

	/***
	 * 从vo中，拿到同一行的一行显示各个字段值
	 * 
	 * @param rowVO
	 * @return
	 */
	private static List<String> getListData(RowVO rowVO) {
		List<String> lStrings = new ArrayList<String>();
		// Takes the first value of each item in order, so the list's positions match the item
		// positions used by setValuesForStyle.
		for(int j = 0; j<rowVO.getItem().size(); j++){
			lStrings.add(rowVO.getItem().get(j).getValue().get(0));
		}
		return lStrings;
	}

	public static void processItemType(NameValueView view, RowVO row, OnItemClickListener l) {
		List<ItemVO> itemList = row.getItem();
		if (itemList != null) {
			processItemTypeB(view, itemList, l);			
		}
	}
	
	public static void processItemTypeB(final NameValueView view, final List<ItemVO> listItem, OnItemClickListener l){
		if (listItem != null) {
			// Assumes at least two items; index 1 carries the mode and value, and index 0 carries
			// the label.
			if(l == null){
				l=new ItemOnClickListener();
			}
			// Registers this view's items with the listener before it is attached, so one listener
			// instance can serve many views and look up the right items when clicked.
			l.setItems(view,listItem);	
			final String type=listItem.get(1).getMode();
			String message=listItem.get(1).getValue().get(0);
			final int color=Color.parseColor("#550080");
			if("email".equals(type)){
				TextView t= view.getSizeTextView();
				t.setTextColor(color);
			}else if("phone".equals(type)){
				TextView t= view.getSizeTextView();
				t.setTextColor(color);
			}else if("link".equals(type)){
				TextView t= view.getSizeTextView();
				t.setTextColor(color);
			}else if("percent".equals(type)){
				if(!TextUtils.isEmpty(message))
					message=message+"%";
			}else if("file".equals(type)||"filefield".equals(type)){
				// For file values only the part before the first "+" is displayed; for example,
				// "f01+report.pdf" shows "f01".
				String[] encurl=message.split("\\+");
				if(encurl.length>0){
					message=encurl[0];
				}
				view.setVisibility(View.VISIBLE);
			}else if("pic".equals(type)){
				// "a+b" gives fileid "a" and displays "b", while "x,y" gives fileid "y" and
				// displays "x"; the view is hidden either way because picture rows are not shown
				// as text.
				if(message.contains("+")){
					String[] encurl=message.split("\\+");
					fileid = encurl[0];
					message=encurl[1];
				}else{
					String[] encurl=message.split(",");
					fileid =encurl[1];
					message=encurl[0];
				}
				view.setVisibility(View.GONE);
				itemkey=listItem.get(1).getId();
				haspic=true;
			}
			view.setValue(listItem.get(0).getValue().get(0), message);
			final String mess=message;
			view.setOnClickListener(l);
			// Empty or null values get no long-click; otherwise a long press shows the displayed
			// value, already formatted (for example with the "%" suffix), in a dialog.
			if(message==null||"".equals(message)) {
			}else{
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(view
								.getContext());
						builder.setMessage(mess).show();
						return true;
					}

				});
			}
		}		
	}

	/**
	 * Receives the child rows of the body row that was tapped.
	 */
	public interface ChildOnClickListener {
		public void onChildClick(List<ChildRowVO> childs);
	}
	
	/**
	 * Reads the static itemkey and fileid, so it must be called after createAllBy has rendered a
	 * picture item; otherwise the request carries whatever values were stored before, or nulls. It
	 * sends a single "pic" entry with one FunInfoVO to the provider built with the given handler.
	 */
	public static void getZipPicList(final BaseActivity context,Handler handler, String objectid,FunInfoVO funInfo) {
		CFAttachProvider msgDetailP = new CFAttachProvider(context,handler);
				ArrayList<ZipPicItemVO> list = new ArrayList<ZipPicItemVO>();
				ZipPicItemVO itemVO = new ZipPicItemVO();
				itemVO.setItemkey(itemkey);
				itemVO.setType("pic");
				itemVO.setAttachid(fileid);
				list.add(itemVO);
				
				ArrayList<FunInfoVO> funInfoVOs = new ArrayList<FunInfoVO>();
				funInfoVOs.add(funInfo);
				msgDetailP.getPicZipList(objectid, list, funInfoVOs, new ArrayList<>());
	}

	public interface SpecialViewCreater {
		public View createView(RowVO row);
	}
	//内置了上述一个属性的监听者，又抽象了，供需要自己处理属性的继承者用
	public static abstract class OnItemClickListener implements View.OnClickListener{
		 protected List<ItemVO> items;
		 /**
		  * One listener may be attached to many views, so the items are looked up by the clicked
		  * view instead of being stored once.
		  */
		 private Map<View, List<ItemVO>> map = new HashMap<View, List<ItemVO>>();
		 final void setItems(View v,List<ItemVO> items){
			 map.put(v, items);
		 }
		 
		@Override
		public final void onClick(View v) { 
			// Stores the looked-up list in the protected field, which subclasses read during the
			// abstract callback; a view never registered through setItems yields null.
			items= map.get(v);
			onClick(v, items);
		}
		 public abstract void onClick(View view,List<ItemVO> items); 
	}
	//内置的item点击事件
	public static class ItemOnClickListener extends OnItemClickListener{
		private void start(Context context){
			try {
				// The type is item 1's mode, falling back to item 0's when it is null or empty;
				// modes (null, "phone") give "phone". Any exception, such as a list with fewer
				// than two items, is caught and printed.
				String type0=items.get(0).getMode();
				String type1=items.get(1).getMode();
				String type;
				if(type1==null||type1.equals("")){
					type=type0;
				}else{
					type=type1;
				}
				String value = items.get(1).getValue().get(0);
				
				start(context, type, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		protected void start(Context context,String type,String value){
			Intent it=new Intent();
			it.putExtra("type", type);
			final String url = value;
			// Empty values do nothing, and modes other than link, email and phone fall through
			// without action.
			if(url==null||url.equals("")){
				return ;
			}else if(type.equals("link")){
				// A link is confirmed first: the dialog is titled with the URL, and the positive
				// button opens it.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(url);
				builder.setPositiveButton(R.string.open_url, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Prefers the stock browser package; without it, any handler for the link
						// is used.
						it.setClassName("com.android.browser","com.android.browser.BrowserActivity");
						// If no activity matches the stock browser class, the component is cleared
						// so the system resolves any handler for the URL.
						if (it.resolveActivity(context.getPackageManager()) == null) {
							it.setComponent(null);
						}
						// NEW_TASK is needed because the context may not be an Activity.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog2 = builder.create();
				alertDialog2.show();
			}else if(type.equals("email")){
				OnIconClickedActions.onMailIconClicked(context, url);
			}else if(type.equals("phone")){
				OnIconClickedActions.onMobileIconClicked(context, url);
			}else 
				return ;
		}

		@Override
		public final void onClick(View v, List<ItemVO> items) {
			// The value is read from the registered items, not from the displayed text, so
			// attachment subclasses receive the raw value including its "+" parts.
			start(v.getContext());
		}
		
	}

	//增加了带附件的处理
	public static abstract class ItemWithAttachOnClickListener extends ItemOnClickListener{
		@Override
		protected final void start(Context context,String type,String value){
			// The base handling runs first; for pic, file and filefield it does nothing, because
			// those modes match none of its branches.
			super.start(context, type, value);
			if(("pic".equals(type)||"file".equals(type)||"filefield".equals(type))&&value!=null){
				String[] values = value.split("\\+");
				// Only values that actually contain a "+" trigger the callback; for example,
				// "id7+photo.jpg" gives ["id7", "photo.jpg"], while "id7" alone is ignored.
				if((values.length>1)){
					onAttachClick(type,values);
				}
			}
		}
		
		
		/**
		 * @param type 附件类型，有 filefield、file、pic
		 * @param encurl 按“+”拆分后的值
		 */
		protected abstract void onAttachClick(String type,String[] encurl) ;
	}
}
