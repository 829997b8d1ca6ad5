/*
 * Shows one titled group of cached DataItem records as a list and lets the user act on a tapped
 * record. A caller fills it through setDataList, which sorts the records and binds them to a
 * CacheListAdapter, and through setGroupTitle, whose text later decides which actions the tap
 * dialog offers. Tapping an entry opens a chooser. A delete choice goes through a confirmation
 * dialog and LocalStorageUtil, and any other choice hands the record to LocalStorageUtil.sendData.
 * The list, the adapter and the stored tap position are shared between these steps.
 */
package wa.android.localstorage.view;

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
import wa.android.localstorage.Constants;
import wa.android.localstorage.DataItem;
import wa.android.localstorage.LocalStorageUtil;
import wa.android.localstorage.R;
import wa.android.localstorage.activity.CacheListAdapter;

public class CacheDataGroupView extends LinearLayout implements AdapterView.OnItemClickListener{

	Context context;
	TextView groupTitle;
	InsertListView listView;
	List<DataItem> dataList;
	LayoutInflater inflater;
	/**
	 * Index of the entry whose action was last chosen; it is set in the chooser's click handler
	 * and read by deleteData once the delete is confirmed.
	 */
	int position;
	CacheListAdapter adapter;
	
	public CacheDataGroupView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public CacheDataGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Inflates the group layout with no parent and adds it as this view's only child, so a later
	 * removeAllViews clears the title and the list together.
	 */
	private void init(){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parentView = inflater.inflate(R.layout.layout_localstorage_groupview, null);
		groupTitle = (TextView) parentView.findViewById(R.id.group_title);
		listView = (InsertListView) parentView.findViewById(R.id.Staff_list);
		dataList = new ArrayList<DataItem>();
		addView(parentView);
	}
	
	public List<DataItem> getDataList(){
		return dataList;
	}
	
	/**
	 * Sorts by the items' natural ordering, so DataItem must be Comparable. The caller's own list
	 * is emptied, refilled in sorted order and kept as dataList, so later removals show in the
	 * caller's list too.
	 */
	public void setDataList(List<DataItem> eListDatas){
		Object[] st = eListDatas.toArray();
		Arrays.sort(st);
		eListDatas.clear();
		for (int i = 0; i < st.length; i++) {
			eListDatas.add((DataItem)st[i]);
		}
		dataList = eListDatas;
		adapter = new CacheListAdapter(context, eListDatas);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void setGroupTitle(String title){
		groupTitle.setText(title);
	}
	
	public CacheListAdapter getDataListAdapter(){
		return adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		String tag = (String) groupTitle.getText();
		final String []items = getActionList(tag,dataList.get(position));
		new AlertDialog.Builder(context)
		.setTitle("")
		.setItems(items,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CacheDataGroupView.this.position = position;
				if(items[which].equals(context.getResources().getString(R.string.action_del))){
					deleteData();
				}else{
					/**
					 * 将数据提交到对应组件进行处理
					 */
					LocalStorageUtil.sendData(context, dataList.get(position));
				}
			}
		}).show();
	}
	
	/**
	 * Work items whose key sorts before the stored cache version time get only the delete action,
	 * plus a toast. The preference key adds the server URL and user name, so each account has its
	 * own threshold. The test is plain String ordering, so the key and the stored value must share
	 * one format for the comparison to mean "older".
	 */
	private String[] getActionList(String tag, DataItem dataItem) {
		Resources res = context.getResources();
		String keyAppend = SavedLoginConfig.getInstance(context).getUrl()
				+ SavedLoginConfig.getInstance(context).getUserName();
		String[] items;
		if(tag.equals(res.getString(R.string.work_item))
				&& dataItem.getItemKey().compareTo(PreferencesUtil.readPreference(context, Constants.cacheDataVersionTime+keyAppend)) < 0){
			items = new String[]{
					res.getString(R.string.action_del)
					};
			Toast.makeText(context, R.string.data_invalidate, Toast.LENGTH_SHORT).show();
		}else{
			items = new String[2];
			if(tag.equals(res.getString(R.string.work_item))){
				items[0] = res.getString(R.string.action_edit);
				items[1] = res.getString(R.string.action_del);
			}else if(tag.equals(res.getString(R.string.other))){
				items[0] = res.getString(R.string.action_submit);
				items[1] = res.getString(R.string.action_del);
			}
		}
		return items;
	}

	/**
	 * Asks for confirmation before deleting; a position of -1 selects the LocalStorageUtil
	 * overload that takes no item.
	 */
	private void deleteData() {
    	Dialog alertDialog = new AlertDialog.Builder(context).
		    	setMessage(context.getString(R.string.sure_delete)).
		    	setIcon(android.R.drawable.ic_dialog_alert).
		    	setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {  
		    		@Override  
		    		public void onClick(DialogInterface dialog, int which) {
		    			boolean flag;
		    			if(position == -1){
		    				flag = LocalStorageUtil.deleteVO(context);
		    			}else{
		    				flag = LocalStorageUtil.deleteVO(context, dataList.get(position));
		    			}
		    			if (flag) {
		    				Toast.makeText(context, context.getString(R.string.delete_s), Toast.LENGTH_SHORT)
							.show();
		    				// On success the entry is dropped from the same list the adapter
		    				// holds, so notifying the adapter refreshes the view. Once the group
		    				// is empty, the whole inflated layout, title included, is removed.
		    				dataList.remove(position);
		    				adapter.notifyDataSetChanged();
		    				if(dataList.size() == 0){
		    					removeAllViews();
		    				}
						}else{
							Toast.makeText(context, context.getString(R.string.delete_f), Toast.LENGTH_SHORT)
							.show();
						}
		    		}
		    	}).  
		    	setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {  
		    		@Override  
		    		public void onClick(DialogInterface dialog, int which) {
		    			
		    		}  
		    	}).  
		    	create();  
		    	alertDialog.show();
	}
	
}
