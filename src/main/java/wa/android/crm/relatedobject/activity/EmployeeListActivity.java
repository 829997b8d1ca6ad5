/*
 * Shows the employees linked to one object in a pull-to-refresh list, fetched by
 * GetEmployeeProvider, and lets the user delete one by long press when the item allows it.
 * onCreate builds a main-thread Handler, then calls initViews and initData. initData reads the
 * intent extras, sends the first fetch and binds employeeList to the adapter. Both providers
 * answer through that one handler, which replaces the list, drops a deleted entry or shows an
 * error. The deleted flag links the handler to finish, which returns result code 1 after any
 * delete.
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

import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.relatedobject.dataprovider.GetEmployeeProvider;
import wa.android.crm.relatedobject.dataprovider.RemoveEmployeeORUnitProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;

public class EmployeeListActivity extends V631BaseActivity implements WALoadListView.OnRefreshListener ,AdapterView.OnItemLongClickListener{
	
	private WALoadListView loadList;
	private List<EmployeeVO> employeeList;
	private EmployeeAdapter adapter;
	
	private TextView title;
	
	private Handler handler;
	private GetEmployeeProvider getEmployeeProvider;
	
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
		// Every message first dismisses the progress dialog. Code -1 carries an error string, 6
		// carries the full employee list that replaces the current one, and 258 carries the id of
		// a removed employee.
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
				case 6:{
					employeeList.clear();
					List<EmployeeVO> datas=(List<EmployeeVO>)msg.obj;
					employeeList.addAll(datas);
					loadList.onRefreshComplete();
					updateUI();
					break;
				}
				case 258:{
					deleted=true;
					// Only the first entry whose id equals the returned id is removed; if none
					// matches, the list is unchanged but deleted is still set.
					for(int i=0;i<employeeList.size();i++){
						EmployeeVO em=employeeList.get(i);
						if(em.getId().equals(msg.obj)){
							employeeList.remove(i);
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

	private void initViews(){
		title=(TextView)findViewById(R.id.common_title_crm_title);
		
		View backBtn=findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		loadList=(WALoadListView)findViewById(wa.android.yonyoucrm.R.id.loadlist);
		loadList.setCanLoad(false);
		loadList.setOnRefreshListener(this);
	}
	private void initData(){
		Intent intent=getIntent();
		item=(RelateShowItem)intent.getSerializableExtra("roitem");
		title.setText(item.getRelatename());
		objectId=intent.getStringExtra("objectid");
		funinfo=(FunInfoVO)intent.getSerializableExtra("funinfo");
		progress.show();
		getEmployeeProvider=new GetEmployeeProvider(this, handler);
		// The list and adapter are created after the request is sent. Handler messages are handled
		// on the main thread after onCreate returns, so employeeList exists before case 6 reads
		// it.
		getEmployeeProvider.getRneyuan(objectId,item.getParamitemlist());
		
		employeeList=new ArrayList<EmployeeVO>();
		adapter=new EmployeeAdapter(this, employeeList);
		loadList.setAdapter(adapter);
		
		
		List<String> actiondesclist=item.getActiondesclist();
		// Long press, and with it deletion, is wired only when the action list contains "del"; a
		// null list means no deletion.
		if(null!=actiondesclist&&actiondesclist.contains("del")){
			loadList.setOnItemLongClickListener(this);
		}
	}
	
	@Override
	public void onUpRefresh() {
		// Repeats the first request; the reply arrives as code 6, which clears and refills the
		// list and ends the refresh.
		getEmployeeProvider.getRneyuan(objectId,item.getParamitemlist());
	}
	@Override
	public void onDownRefresh() {
	}
	
	
	/**
	 * Holds the activity's own employeeList, so handler changes show once notifyDataSetChanged
	 * runs.
	 */
	private static class EmployeeAdapter extends BaseAdapter{
		String[] types;
		Context context;
		List<EmployeeVO> data;
		
		public EmployeeAdapter(Context context, List<EmployeeVO> data){
			this.context=context;
			this.data=data;
			types=context.getResources().getStringArray(wa.android.yonyoucrm.R.array.new_yuangong_type);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public EmployeeVO getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated once and reused; the Tag keeps the three text views so reused
			// rows skip findViewById.
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(wa.android.yonyoucrm.R.layout.item_employee, null);
				Tag tag=new Tag();
				tag.main=(TextView)convertView.findViewById(wa.android.yonyoucrm.R.id.mainText);
				tag.sec=(TextView)convertView.findViewById(wa.android.yonyoucrm.R.id.secText);
				tag.third=(TextView)convertView.findViewById(wa.android.yonyoucrm.R.id.thirdText);
				convertView.setTag(tag);
			}
			
			Tag tag=(Tag)convertView.getTag();
			EmployeeVO employeeVO=data.get(position);
			
			tag.main.setText(employeeVO.getName());
			tag.sec.setText(employeeVO.getDeptname());
			
			// A type of "1" shows the first label of the new_yuangong_type array; any other type,
			// such as "2", shows the second.
			if(employeeVO.getType().equals("1"))
			tag.third.setText(types[0]);
			else{
				tag.third.setText(types[1]);
			}
			return convertView;
		}
	}

	private static class Tag{
		TextView main;
		TextView sec;
		TextView third;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//列表头部占一个位置，所以position要减1
		final EmployeeVO em=adapter.getItem(position-1);
		// The cancel label is on the positive button, which only closes the dialog; the
		// submit-labelled negative button sends the delete.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		builder.setMessage(getResources().getString(wa.android.yonyoucrm.R.string.sure_delete_employee)+em.getName()+"”？");
		
		builder.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
		builder.setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progress.show();
				
				RemoveEmployeeORUnitProvider provider=new RemoveEmployeeORUnitProvider(EmployeeListActivity.this, handler);
				// The literal "1" is the type passed for employees, where RelateUnitActivity
				// passes "2"; the handler's 258 case expects the removed id in msg.obj.
				provider.deleteRneyuanOrUnit(objectId,funinfo,getGpsInfo(), "1", em.getId(), clientId);
			}
		});
		builder.show();
		return true;
	}
	
	@Override
	public void finish() {
		// Result code 1 is set only after a delete message arrived; otherwise the result stays at
		// its default.
		if(deleted){
			setResult(1);
		}
		super.finish();
	}
}
