/*
 * Lets the user pick one reference value from a list fetched page by page through
 * ReferValuesRequester, and hands it back to the caller with result code 3 under the extra
 * "refervalue". initData reads the request from the launching intent. It either shows a supplied
 * list or asks the requester for the first page. The requester's answer comes back through the
 * Handler, and updateList merges it into referList, marking the ids given in pk_value as selected.
 * A tap records the item in a per-referto history stored in SharedPreferences as a Base64 string
 * of a serialized list, then closes the screen.
 */
package wa.android.crm.commonform.view.refer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.adapter.ComReferListAdapter;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.dataprovider.ReferValuesRequester;
import wa.android.crm.commonform.view.refer.adapter.ReferOpportunityListAdapter;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.activity.ObjectListActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

/**参照值列表页面
 */
public class ReferValuesActivity extends ObjectListActivity {
	
	private BaseAdapter adapter;
	/**
	 * Id or comma-separated ids from the intent; matching rows are pre-marked as selected in
	 * updateList.
	 */
	private String pk_value;
	private List<ArchiveVO> referList = new ArrayList<ArchiveVO>();
	/**
	 * Value returned to the caller; a deselecting tap replaces it with a fresh empty ArchiveVO
	 * rather than null.
	 */
	private ArchiveVO selectedrefer;
	
	private String itemname;
	
	/**
	 * Pages already loaded, at 25 rows per page; it sets the start row of the next load-more
	 * request.
	 */
	private int pageCount = 1;
	
	/**
	 * Type of the last non-empty result; it picks the row adapter and is stamped on the returned
	 * value.
	 */
	private String type;
	private String referto = "";
	private String orgid;
	
	private boolean withFilter;// 是否具有过滤条件
	private ArrayList<RelateFomula> relist;
	
	private List<ArchiveVO> avacontent = null;// 不调用获取参照接口的情况下的数据
	
	/**
	 * True while a load-more request is pending, so updateList appends; false makes the next
	 * result replace the list.
	 */
	protected boolean up = false;
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referlist);
		ButterKnife.bind(this);
        String username = PreferencesUtil.readPreference(this, "USER_NAME");
		String server = Constants.getServerAddress(this);
		
		 // referto still holds its field default here, because initData reads it from the intent
		 // only after this line.
		 historyStrKey = "" + (server + username + referto).hashCode();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes 0, 4 and 5 all pass the result map to updateList, with 4 and 5 first
				// toasting the first message of their exception object; -10 only stops the
				// progress indicators.
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					updateList(map);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4:
					
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapforerror.get("exception");
					
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case -10:
					Map obj = (Map) msg.obj;
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5:
					
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapforflag.get("flagexception");
					
					toastMsg(exflge.getFlagmessageList().get(0));
					updateList(mapforflag);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				}
			}
		};
		initView();
		initListener();
		initData();
	}
	
	/**
	 * Rows count as present only when the "inventory" entry has a non-empty archive list. Example:
	 * pk_value "a,b" with rows a, c and b marks a and b as selected. A full page of 25 rows keeps
	 * load-more enabled; 12 rows disables it.
	 */
	private void updateList(Map map) {
		ArchiveListVO mlbv = (ArchiveListVO) map.get("inventory");
		if (mlbv != null && mlbv.getArchivelist() != null
                && mlbv.getArchivelist().size() != 0) {
			type = mlbv.getType();
            List<ArchiveVO> templist = mlbv.getArchivelist();
            if(pk_value != null) {
            	if(pk_value.contains(",")) {
            		String[] ss = pk_value.split(",");
            		for (ArchiveVO vo : templist) {
            			for(String s: ss) {
            				if(s.equals(vo.getId())) {
            					vo.setIsSelected(true);
            				}
            			}
            		} 
            	}else {
            		for (ArchiveVO vo : templist) {
    					if(pk_value.equals(vo.getId())) {
    						vo.setIsSelected(true);
    					}
    				} 
            	}
            }
            
            
            // A refresh or new search replaces the rows, while a load-more (up true) appends them
            // after the existing ones.
            if(!up) {
    			referList.clear();
    		}
			referList.addAll(templist);
			// The adapter is built once, on the first non-empty result; later results only notify
			// it, so the adapter type chosen from the first type stays in use.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {				
				if(!type.equals("Bnsopportunity"))
					adapter = new ComReferListAdapter(ReferValuesActivity.this, referList);
				else
					adapter = new ReferOpportunityListAdapter(ReferValuesActivity.this, referList);
				
				staffListView.setAdapter(adapter);
			}
			if(templist.size() < 25) {
				staffListView.setCanLoad(false);
			}else {
				staffListView.setCanLoad(true);
			}
			staffListView.onRefreshComplete();
            staffListView.setVisibility(View.VISIBLE);
            noDataPanel.setVisibility(View.GONE);
            searchState.setVisibility(View.GONE);
		} else {
			// An empty load-more only ends paging and keeps the loaded rows; an empty first page
			// shows the no-data view instead.
			if(up) {
				toastMsg(getResources().getString(com.galnovex.utils.R.string.no_data));
				staffListView.setCanLoad(false);
			}else {
				showNoDataView();
			}
		}
	}
	
	/**
	 * The four inherited hooks from here down are left empty, so those list actions do nothing on
	 * this screen.
	 */
	@Override
	protected void switchSearchMode(String type) {
		
	}
	@Override
	protected void clickAddBtn() {
		
	}
	@Override
	protected void pickScheme() {
		
	}
	

	@Override
	protected void clickDuplicateCheckButton() {
		
	}
	
	private void initListener() {
		
		// With the "xlxinvestor" flag, the title's right button opens a new-record form. The form
		// is prefilled from each "ccustomerid" entry of the relate filter.
		boolean isxlxinvestor = getIntent().getBooleanExtra("xlxinvestor", false);
		if(isxlxinvestor){
			TextView rightText = (TextView)findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
			rightText.setBackgroundResource(com.galnovex.utils.R.drawable.nav_ic_new_nor);
			rightText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ArrayList<RelateFomula> relateFomulas = (ArrayList<RelateFomula>) getIntent().getSerializableExtra("relatefilter");
					for(RelateFomula fomula : relateFomulas){
						if(TextUtils.equals("ccustomerid", fomula.getRfkey())){
							addNewRefer(fomula.getRfvalue(),getIntent().getStringExtra("code"));
						}
					}
				}
			});
		}
		
		
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// 刷新事件监听
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			@Override
			public void onUpRefresh() {
				// Pull-to-refresh resets paging and asks again for the page starting at row 1.
				up = false;
				pageCount = 1;
				
				ReferValuesRequester rvr = new ReferValuesRequester(ReferValuesActivity.this, handler, withFilter);
				
				rvr.getReferValues(orgid, referto, condition, "1", relist);
			}
			
			@Override
			public void onDownRefresh() {
				up = true;
				
				int startLine = 0;
				
				// Example: after the first page pageCount is 1, so this asks for row 26. pageCount
				// then becomes 2, and the next request starts at row 51.
				startLine = pageCount * 25 + 1;
				
				ReferValuesRequester rvr = new ReferValuesRequester(ReferValuesActivity.this, handler, withFilter);
				
				rvr.getReferValues(orgid, referto, condition, String.valueOf(startLine), relist);
				pageCount++;
			}
		});
		
		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row id is used as the index into referList.
				ArchiveVO refer = referList.get((int) id);
				// Tapping the selected row clears the selection; tapping another row makes it the
				// only selected one. Either way the history is saved and the screen returns at
				// once.
				if(refer.getIsSelected()) {
					refer.setIsSelected(false);
					selectedrefer = new ArchiveVO();
				}else {
					for(ArchiveVO re : referList) {
						re.setIsSelected(false);
					}
					refer.setIsSelected(true);
					selectedrefer = refer;
				}
				adapter.notifyDataSetInvalidated();
					saveReferHistry();
					backWithData();
			}
		});
		histryListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int position, long id) {
               
                showStaffListview();
                // Row 0 of the history list searches with an empty condition and the last row
                // clears the history. Any other row reruns its stored text as the search.
                if (position == 0) {
                	condition = "";
                    searchOnKeyListener();
                }else if (position == listadapter.getCount() - 1) {
                	condition = "";
                    clearSearchHistory();
                } else {
                	condition = listadapter.getItem(position);
                    searchOnKeyListener();
                }
                searchEditText.setText(condition);
                 
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            
            }
        });
		
	}
	//打开新增表单，新建参照数据
	private void addNewRefer(String objid,String code){
		// Returns without opening anything when no "show_list" function has code "CA330002".
		ArrayList<FuncVO> funcList = FuncVO.getFuncList("show_list", this);
		FuncVO customerFun = null;
		for(FuncVO funcVO : funcList){
			if(TextUtils.equals("CA330002", funcVO.getCode())){
				customerFun = funcVO;
				break;
			}
		}
		if(customerFun == null){
			return;
		}
		FunInfoVO customerFuninfo = FunInfoVO.getFunInfoVO(customerFun, this);
		customerFuninfo.setFuncode(code);
		customerFuninfo.setBnstype(code);
		// firstAction
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        // Object types 10010 and 10011 load their template with "getFormTemplate"; every other
        // type uses "getTemplate".
        if(!String.valueOf(10010).equals(objectType) && !String.valueOf(10011).equals(objectType)){
        	 ta.setActionType("getTemplate");
        }else{
        	ta.setActionType("getFormTemplate");
        }
        ta.setObjecttype("XLXForm");// 业务流里面的表单
        ta.setFunInfo(customerFuninfo);
        customerFuninfo.setTemplateType("1");
        templatevo.addAction(ta);
        
        // Second action, run after the template one, fetches the initial form data with an empty
        // record id.
        TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(customerFuninfo);
		ia.setId("");
         ia.setActionType("getFormInitData");
        templatevo.addAction(ia);
		
        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("titleStr", itemname);
        intent.putExtra("isedit", false);
        intent.putExtra("xlxinvestor", true);
        intent.putExtra("objectType", objectType);
        intent.putExtra("objectid", objid);
       intent.setClass(this, CustomerNewFormActivity.class);
       // Request code 8 makes onActivityResult reload the first page once the form closes.
       startActivityForResult(intent, 8);
	}
	
	private void initData() {
		Intent intent = getIntent();
		referto = intent.getStringExtra("referto");
		withFilter = intent.getBooleanExtra("hasRelateFilter", false);
		// A non-empty relate filter takes priority over both paths below.
		if(intent.getSerializableExtra("relatefilter") != null){
			relist = (ArrayList<RelateFomula>) intent.getSerializableExtra("relatefilter");
		}
		orgid = intent.getStringExtra("orgid");
		
		pk_value = intent.getStringExtra("pk_value");
		
		itemname = intent.getStringExtra("itemname");
		objectType = getIntent().getStringExtra("objname");
		searchEditText.setHint(itemname);
		
		condition = intent.getStringExtra("condition");
		
		// When "avagetcontent" is false and "avacontent" is supplied, those rows are shown as
		// given and no request is made.
		boolean avaget = intent.getBooleanExtra("avagetcontent", true);
		
		if (!avaget && intent.getSerializableExtra("avacontent") != null) {
			avacontent = (List<ArchiveVO>) intent.getSerializableExtra("avacontent");
		}
		
		titleText.setText(itemname);
		
		if (relist != null && !relist.isEmpty()) {
			
			up = false;
			pageCount = 1;
			progress.setCancelable(false);
			progress.show();
			ReferValuesRequester rvr = new ReferValuesRequester(this, handler, withFilter);
			rvr.getReferValues(orgid, referto, condition, "1", relist);
		} else if (!avaget && avacontent != null) {
			// referList becomes the supplied list itself, and type is set empty so backWithData
			// still stamps a value.
			referList = avacontent;
			type = "";
			adapter = new ComReferListAdapter(this, referList);
			staffListView.setAdapter(adapter);
		} else {
			// Default path: loads the first page with the condition passed in the intent.
			searchOnKeyListener();
			}
	}
	
	private void saveReferHistry() {
		try {
			List<ArchiveVO> list = new ArrayList<ArchiveVO>();
			
			List<ArchiveVO> list_temp = getSavedReciversHistry(referto);
			// A selection with an empty id, as left by a deselecting tap, is not recorded. A new
			// one goes first, before the older entries.
			if(!TextUtils.isEmpty(selectedrefer.getId())) {
				// Uses contains, so an entry already equal to the selection is not added twice.
				if(!list_temp.contains(selectedrefer)) {
					list.add(selectedrefer);
				}
			}
			list.addAll(list_temp);
			
			if (list != null) {
				SharedPreferences mSharedPreferences = getSharedPreferences(getKey("histrymaterial"), MODE_PRIVATE);  
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				
				ObjectOutputStream oos = new ObjectOutputStream(baos);  
				oos.writeObject(list);  
				
				String personBase64 = new String(Base64.encodeBase64(baos  
				        .toByteArray()));  							
				
				SharedPreferences.Editor editor= mSharedPreferences.edit();
				// Each referto value keeps its own history under its own key in the same
				// preferences file.
				editor.putString(referto, personBase64);
				editor.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns an empty list when nothing is stored or when decoding or deserializing throws.
	 */
	private List<ArchiveVO> getSavedReciversHistry(String category) {
		List<ArchiveVO> personForSave = new ArrayList<ArchiveVO>();
		
		try {
			SharedPreferences mSharedPreferences = getSharedPreferences(getKey("histrymaterial"), MODE_PRIVATE);
			String personBase64 = mSharedPreferences.getString(category, "");
			
			if ( personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);;
				
				personForSave = ( List<ArchiveVO>) ois.readObject();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (personForSave != null) {
			for (ArchiveVO p : personForSave) {
				// Stored entries may have been saved while marked selected, so the flag is cleared
				// on every entry read back.
				p.setIsSelected(false);
			}
		}
		
		return personForSave;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void backWithData() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Reuses the launching intent as the result intent, so the caller gets its original extras
		// back along with "refervalue".
		Intent intent = getIntent();
		if(selectedrefer != null) {
			selectedrefer.setType(type);
		}
		intent.putExtra("refervalue", selectedrefer);
		this.setResult(3, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the new-record form reloads the first page, whatever its result code.
		if(requestCode == 8) {
			up = false;
			pageCount = 1;
			progress.show();
			ReferValuesRequester rvr = new ReferValuesRequester(this, handler, withFilter);
			rvr.getReferValues(orgid, referto, condition, "1", relist);
		}
	}
	
	@Override
	protected void searchOnKeyListener() {
		up = false;
		pageCount = 1;
		progress.show();
		ReferValuesRequester rvr = new ReferValuesRequester(this, handler, withFilter);
		rvr.getReferValues(orgid, referto, condition, "1", relist);
	}
}
