/*
 * Lets the user pick the current organisation from a server-supplied list. On start it sends
 * "getOrgList" and fills an OrgAdapter from the reply. A tap stores the chosen id and name through
 * Constants and then sends "getYYCRMFunList" for that organisation. Both requests use component
 * "WA00049" and come back through the same onRequested, which branches on the action type. The
 * function-list reply is handed to FuncVO.resFunList, the preference "sp_key_listchanged" is set
 * to "1", and the screen closes. The adapter marks the currently stored organisation with a check
 * icon.
 */
package wa.android.crm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;

public class ChangeOrgActivity extends BaseActivity implements RequestListener, AdapterView.OnItemClickListener {

	private ListView list;
	private OrgAdapter orgAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// The dialog cannot be cancelled, so the user waits for the list request to finish.
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);
		setContentView(wa.android.yonyoucrm.R.layout.activity_changeorg);
		initViews();
		initData();
	}
	
	
	private void initViews(){
		((TextView) findViewById(R.id.common_title_crm_title)).
			setText(wa.android.yonyoucrm.R.string.settings_changeOrg);
		View backBtn =  findViewById(R.id.common_title_crm_bkbtn);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
	}
	
	private void initData(){
		WAReqActionVO getOrgList = WAReqActionVO.createCommonActionVO("getOrgList");
		WARequestVO requestVO = new WARequestVO(this);
		requestVO.addWAActionVO("WA00049", getOrgList);
		progress.show();
		request(Constants.getServerAddress(this)+"/servlet/waservlet", requestVO);
	}

	
	@Override
	public void onRequested(WARequestVO vo) {
		progress.dismiss();
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		for (WAReqActionVO action : listAction) {
			try {
				WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype();
				// A null resVO or any bad cast below throws a RuntimeException, which the catch
				// only logs, so the remaining actions are still processed.
				if (resVO.flag == 0) {

					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String,Map> data = (Map) structVO.returnValue.get(0);
					
					if(actionType.equals("getOrgList")){
						// Reads "orglist", then "org": a list of maps, each read by the adapter
						// for "id" and "name".
						List<Map<String, String>> listData = (List) data.get("orglist").get("org");
						orgAdapter = new OrgAdapter(listData, this);
						// setAdapter is posted to the list's message queue rather than called
						// directly.
						list.post(new Runnable() {
							
							@Override
							public void run() {
								list.setAdapter(orgAdapter);
							}
						});
						
					}else if (actionType.equals("getYYCRMFunList")) {
						FuncVO.resFunList(data, this);
						PreferencesUtil.writePreference(this, "sp_key_listchanged", "1");
						finish();
					}
	
				
				} else {
					if(resVO.desc != null){
						toastMsg(resVO.desc);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onRequestFailed(int responseState) {
		// hide() is used here, while a successful reply calls dismiss().
		progress.hide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// orgAdapter exists only once the list has loaded, and clicks come only from its rows.
		Map<String, String> item = orgAdapter.getItem(position);
		String orgId = item.get("id");
		
		String orgName = item.get("name");
		
		// The selection is saved before the function-list request, so it persists even if that
		// request fails.
		Constants.setOrgId(this, orgId);
		Constants.setOrgName(this, orgName);
		
		WAReqActionVO getFunList = WAReqActionVO.createCommonActionVO("getYYCRMFunList");
		getFunList.addPar("orgid", orgId);
		getFunList.addPar("versionnum", FuncVO.getFuncVersion(this));
		getFunList.addPar("size", "1");
		getFunList.addPar("mobiletype", "Android");
			
		WARequestVO  requestVO = new WARequestVO(this);
		requestVO.addWAActionVO("WA00049", getFunList);
		showProgress(getString(com.chad.library.R.string.loading));
		request(Constants.getServerAddress(this)+"/servlet/waservlet", requestVO);
	}
	
	private static class OrgAdapter extends BaseAdapter {
		List<Map<String, String>> data;
		Context context;
		public OrgAdapter(List<Map<String, String>> data, Context context){
			this.data = data;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(wa.android.yonyoucrm.R.layout.layout_changeorg_item, null);
				Holder tag = new Holder();
				tag.check = (ImageView) convertView.findViewById(wa.android.yonyoucrm.R.id.item_selected);
				tag.name = (TextView) convertView.findViewById(wa.android.yonyoucrm.R.id.item_text);
				tag.top = convertView.findViewById(wa.android.yonyoucrm.R.id.topLine);
				tag.bottom = convertView.findViewById(wa.android.yonyoucrm.R.id.bottomLine);
				convertView.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
				convertView.setTag(tag);
			}
			Holder tag = (Holder) convertView.getTag();
			Map<String, String> map = data.get(position);
			String idS = map.get("id");
			String orgName = map.get("name");
			// The row whose id equals the stored organisation id shows the check; every other row
			// hides it, leaving the space in place.
			if(Constants.getOrgId(context).equals(idS)){
				tag.check.setVisibility(View.VISIBLE);
			}else{
				tag.check.setVisibility(View.INVISIBLE);
			}
			// The top and bottom lines are only ever made visible, never hidden again; the
			// separate view types keep first and last rows out of the middle rows' recycled views.
			if(position == 0){
				tag.top.setVisibility(View.VISIBLE);
			}
			if(position == getCount() - 1){
				tag.bottom.setVisibility(View.VISIBLE);
			}
			tag.name.setText(orgName);
			return convertView;
		}
		
		@Override
		public int getViewTypeCount() {
			// Three types, matching the values 0, 1 and 2 returned by getItemViewType.
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			// With 5 rows, position 0 gives 1, position 4 gives 2, and positions 1 to 3 give 0;
			// with a single row, position 0 gives 1 and gets both lines.
			return position == 0 ? 1 : position == getCount() - 1 ? 2 : 0;
		}
		
		private static class Holder{
			View top;
			View bottom;
			ImageView check;
			TextView name;
		}
		
	}
}
