/*
 * Lists the units linked to one object in a pull-to-refresh list, fetched by
 * GetRelativeUnitProvider on the employee layout, and lets the user delete a unit by long press
 * when the item's action list has "del". onCreate builds the handler, then calls initViews and
 * initData. initData reads the intent extras, sends the first fetch and binds relativeList to the
 * adapter. The handler dismisses the progress dialog first, then replaces the list on code 0,
 * drops a deleted unit on 258 or shows an error on -1. A delete sets the flag that makes finish
 * return result code 1.
 */
package wa.android.crm.relatedobject.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.data.RelativeUnitVO;
import wa.android.crm.relatedobject.dataprovider.GetRelativeUnitProvider;
import wa.android.crm.relatedobject.dataprovider.RemoveEmployeeORUnitProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;

public class RelateUnitActivity extends V631BaseActivity implements WALoadListView.OnRefreshListener ,AdapterView.OnItemLongClickListener{
	
	private WALoadListView loadList;
	private List<RelativeUnitVO> relativeList;
	private RelateUnitAdapter adapter;
	
	private TextView title;
	
	private Handler handler;
	private GetRelativeUnitProvider getRelativeUnitProvider;
	
	//是否删除了
	private boolean deleted=false;
	
	//param
	private String objectId;
	private RelateShowItem item;
	private FunInfoVO funinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		
		setContentView(wa.android.yonyoucrm.R.layout.activity_employee);
		handler=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				
				switch (msg.what) {
				case -1:{
					toastMsg((String)msg.obj);
					break;
				}
				case 0:{
					relativeList.clear();
					List<RelativeUnitVO> datas=(List<RelativeUnitVO>)msg.obj;
					relativeList.addAll(datas);
					loadList.onRefreshComplete();
					updateUI();
					break;
				}
				case 258:{
					deleted=true;
					// Only the first unit with the returned id is removed; deleted is set even
					// when no entry matches.
					for(int i=0;i<relativeList.size();i++){
						RelativeUnitVO em=relativeList.get(i);
						if(em.getId().equals(msg.obj)){
							relativeList.remove(i);
							break;
						}
					}
					updateUI();
				}
				default:
					break;
				}
			}
		};
		
		initViews();
		initData();
	}
	
	protected void updateUI() {
		adapter.notifyDataSetChanged();
	}
	
	private void initViews() {
		title = (TextView) findViewById(R.id.common_title_crm_title);
		// This fixed title shows only until initData replaces it with the item's relatename.
		title.setText(wa.android.yonyoucrm.R.string.relateUnit);
		View backBtn = findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadList = (WALoadListView) findViewById(wa.android.yonyoucrm.R.id.loadlist);
		loadList.setCanLoad(false);
		loadList.setOnRefreshListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		item = (RelateShowItem) intent.getSerializableExtra("roitem");
		title.setText(item.getRelatename());
		objectId = intent.getStringExtra("objectid");
		funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		progress.show();
		getRelativeUnitProvider = new GetRelativeUnitProvider(this, handler);

		// relativeList is created after the request is sent. Handler messages are handled on the
		// main thread after onCreate returns, so the list exists before case 0 uses it.
		getRelativeUnitProvider.getUnit(objectId, item.getParamitemlist());

		relativeList = new ArrayList<RelativeUnitVO>();
		adapter = new RelateUnitAdapter(this, relativeList);
		loadList.setAdapter(adapter);

		List<String> actiondesclist = item.getActiondesclist();
		// With a null action list, or one without "del", long press does nothing and no delete is
		// possible.
		if (null != actiondesclist && actiondesclist.contains("del")) {
			loadList.setOnItemLongClickListener(this);
		}
	}

	@Override
	public void onUpRefresh() {
		// Repeats the first request; the reply arrives as code 0, which replaces the list and ends
		// the refresh.
		getRelativeUnitProvider.getUnit(objectId, item.getParamitemlist());
	}

	@Override
	public void onDownRefresh() {
	}

	/**
	 * Holds the activity's own relativeList, so handler changes appear once notifyDataSetChanged
	 * runs; only each unit's name is drawn.
	 */
	private static class RelateUnitAdapter extends BaseAdapter {
		Context context;
		List<RelativeUnitVO> data;

		public RelateUnitAdapter(Context context, List<RelativeUnitVO> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public RelativeUnitVO getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The one-line check layout is inflated only for a new view; the Tag keeps its main
			// text view for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						wa.android.yonyoucrm.R.layout.item_oneline_with_check, null);
				Tag tag = new Tag();
				tag.main = (TextView) convertView.findViewById(wa.android.yonyoucrm.R.id.mainText);
				convertView.setTag(tag);
			}

			Tag tag = (Tag) convertView.getTag();
			RelativeUnitVO employeeVO = data.get(position);

			tag.main.setText(employeeVO.getName());
			return convertView;
		}
	}

	private static class Tag {
		TextView main;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 列表头部占一个位置，所以position要减1
		final RelativeUnitVO em = adapter.getItem(position - 1);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getResources().getString(
				wa.android.yonyoucrm.R.string.sure_delete_unit)
				+ em.getName() + "”？");

		// The cancel label is on the positive button, which only closes the dialog; the
		// submit-labelled negative button sends the delete.
		builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
		builder.setNegativeButton(com.galnovex.utils.R.string.submit,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						progress.show();

						RemoveEmployeeORUnitProvider provider = new RemoveEmployeeORUnitProvider(
								RelateUnitActivity.this, handler);
						// The type "2" is passed for units, where EmployeeListActivity passes "1"
						// for employees; the handler's 258 case expects the removed id in msg.obj.
						provider.deleteRneyuanOrUnit(objectId, funinfo,
								getGpsInfo(), "2", em.getId(), clientId);
					}
				});
		builder.show();
		return true;
	}

	@Override
	public void finish() {
		// Result code 1 is set only after a delete message arrived; otherwise the result stays at
		// its default.
		if (deleted) {
			setResult(1);
		}
		super.finish();
	}
}
