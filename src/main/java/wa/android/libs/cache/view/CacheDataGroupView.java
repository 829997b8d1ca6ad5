/*
 * Shows one titled group of cached entries as a list and lets the user act on an entry.
 * setDataList sorts the given list in place, keeps it and builds a new CacheListAdapter over it. A
 * tap opens a chooser whose actions depend on the entry's type and age. Delete goes through a
 * confirmation that removes the entry, and for marketing entries its follow-up entries, from
 * LocalStorageUtil; any other choice resends it. The tapped index is kept in a field because the
 * dialog callbacks run later.
 */
package wa.android.libs.cache.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.activity.CacheListAdapter;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.util.Constants;

public class CacheDataGroupView extends LinearLayout implements
		AdapterView.OnItemClickListener {

	TextView groupTitle;
	InsertListView listView;
	LayoutInflater inflater;
	CacheListAdapter adapter;
	List<DataItem> dataList;
	Context context ;
	/**
	 * Defaults to 0; the chooser callback sets it before deleteData can run.
	 */
	int position ;
	public CacheDataGroupView(Context context){

		super(context) ;
		this.context = context ;
		init();
	}
	
	public CacheDataGroupView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context ;
		init();
	}
	private void init(){
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated without a parent and then added, so the inflated layout is this group's single
		// child.
		View view = inflater.inflate(R.layout.layout_localstorage_groupview, null);
		groupTitle = (TextView) view.findViewById(R.id.group_title);
		listView = (InsertListView) view.findViewById(R.id.Staff_list);
		dataList= new ArrayList<DataItem>();
		
		addView(view) ;
	}
	

	public List<DataItem> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataItem> dataList) {
		// Sorting uses DataItem's natural order, so the entries must be mutually Comparable. The
		// passed list is cleared and refilled, so the caller's own list is reordered too, and a
		// null argument throws.
		Object[] tempObject = dataList.toArray() ;
		Arrays.sort(tempObject) ;
		dataList.clear();
		for (int i = 0; i < tempObject.length; i++) {
			
			dataList.add((DataItem)tempObject[i]) ;
		}
		this.dataList = dataList;
		// Builds a fresh adapter over the sorted list, so later removals from dataList show after
		// notifyDataSetChanged.
		adapter = new CacheListAdapter(context, dataList) ;
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged() ;
	}
	
	

	public void setGroupTitle(String title){
		groupTitle.setText(title);
	}
	public void setGroupVisable(int visable){
		groupTitle.setVisibility(visable);
	}
	
	public CacheListAdapter getDataListAdapter(){
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// The second descriptive field is the type that selects the actions.
		String type = dataList.get(position).getDescData().get(1);
		final String [] items =getActionList(type,dataList.get(position));
		new AlertDialog.Builder(context).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The tapped index is recorded only when an action is picked, so deleteData acts
				// on this tap's entry.
				CacheDataGroupView.this.position = position ;
			
				// Actions are matched by their displayed text; any choice other than delete,
				// whether edit or submit, resends the entry.
				if(items[which].equals(context.getResources().getString(R.string.action_del))){
					deleteData();
				}else{
					LocalStorageUtil.sendData(context,  dataList.get(position) ) ;
				}
				
				
			}
		}).show();
	}
	
	
	private String [] getActionList(String type,DataItem dataItem){
		Resources res =context.getResources();
		String [] actionList ;
		// Joining the saved server url and user name gives each account on each server its own
		// stored version time.
		String key =SavedLoginConfig.getInstance(context).getUrl() + SavedLoginConfig.getInstance(context).getUserName();
		// object documents cached before the current data version can only be deleted
		if(type.equals(getResources().getString(R.string.object_doc)) 
				&& dataItem.getItemKey().compareTo(PreferencesUtil.readPreference(context, Constants.cacheDataVersionTime + key))<0){
			actionList = new String[1];
			actionList[0] = res.getString(R.string.action_del) ;
		// The toast tells the user why only delete is offered.
		Toast.makeText(context, getResources().getString(R.string.data_invalidate), Toast.LENGTH_SHORT).show();
		}else{
			// Every other case offers two actions with delete second; only the other-requests type
			// gets submit first, and all the rest get edit.
			actionList = new String [2] ;
			if(type.equals(getResources().getString(R.string.object_doc)
			)){
				actionList[0] = res.getString(R.string.action_edit) ;
				actionList[1] = res.getString(R.string.action_del) ;
			}else if(type.equals(getResources().getString(R.string.other
			))){
				actionList[0] = res.getString(R.string.action_submit) ;
				actionList[1] = res.getString(R.string.action_del) ;
				
			}else if(type.equals("营销活动")||type.equals("营销活动总结")){
				actionList[0] = res.getString(R.string.action_edit) ;
				actionList[1] = res.getString(R.string.action_del) ;
			}else {
			
			actionList[0] = res.getString(R.string.action_edit) ;
			actionList[1] = res.getString(R.string.action_del) ;
			}
			
		}
		
		return actionList;
	}
	
	private void deleteData() {

		Dialog alertDialog = new AlertDialog.Builder(context).setMessage(
				context.getString(R.string.sure_delete)).setIcon(
				android.R.drawable.ic_dialog_alert).setNegativeButton(
				context.getString(R.string.sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean flag ;
						if(CacheDataGroupView.this.position == -1){
							flag = LocalStorageUtil.deleteVO(context);
						}else{
							DataItem dataItem = dataList.get(
									CacheDataGroupView.this.position);
							// Failures while cleaning up follow-ups are printed and ignored, so
							// the item itself is still deleted.
							try {
								String type = dataItem.getDescData().get(1);
								// also remove the cached follow-up entries that belong to this marketing item
								if(type.equals("营销活动") || type.equals("营销活动总结")){
									// Follow-up entries are cached under the class-name key of the
									// marketing edit screen.
									List<DataItem> list = LocalStorageUtil.getDataFromCache(context).get("wa.android.marketingcam.activity.MarketEditNextActivity");
									if(list!= null){
										for (DataItem d : list) {
											String key = d.getItemKey();
											// The part of a follow-up key before the last
											// "_1object1_" is sought in the current key; for
											// example, "abc_1object1_x" gives "abc", and the
											// follow-up is deleted when the item key contains
											// "abc".
											int indexJ = key.lastIndexOf("_1object1_");
											if(indexJ!= -1){
												String key1 = key.substring(0, indexJ);
												String curkey = dataItem.getItemKey();
												if(curkey.contains(key1)){
													LocalStorageUtil.deleteVO(context, d);
												}
												
											}
										}
										
									}
									
								}
							
							} catch (Exception e) {
								e.printStackTrace();
							}
							flag = LocalStorageUtil
							.deleteVO(context,
									dataItem);
						}
						
						
						if (flag) {
							Toast.makeText(
									context,
									context
											.getString(R.string.delete_s),
									Toast.LENGTH_SHORT).show();
							
							// Removes by the stored int index; the adapter wraps this same list,
							// so notifying it refreshes the rows.
							dataList.remove(CacheDataGroupView.this.position);
							adapter.notifyDataSetChanged();
							
							// When the last entry goes, the whole group is cleared from this
							// layout, title included.
							if(dataList.size() == 0){
								CacheDataGroupView.this.removeAllViews() ;
							}

						} else {
							Toast.makeText(
									context,
									context
											.getString(R.string.delete_f),
									Toast.LENGTH_SHORT).show();
						}

					}

				}).setPositiveButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();
		alertDialog.show();
	}
	
}
