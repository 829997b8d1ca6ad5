/*
 * Lets the user pick several reference archive records from a paged, searchable server list and
 * hands the chosen records back to the calling screen. onCreate builds a Handler that receives
 * each loaded page from ReferValuesRequester and passes its map to updateList. updateList marks
 * ids passed in through the pk_value extra, replaces or extends referList, and decides whether
 * more pages can load. Tapping a row toggles it in selectedreferList and writes the selection into
 * a SharedPreferences history. The OK button returns selectedreferList with result code 31, while
 * back only finishes without setting a result.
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
import android.widget.Button;

import butterknife.ButterKnife;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.activity.SerarchListActivity;
import wa.android.crm.commonform.adapter.ComReferListAdapter;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.dataprovider.ReferValuesRequester;
import wa.android.crm.commonform.view.refer.adapter.ReferOpportunityListAdapter;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

public class ReferValuesMultiActivity extends SerarchListActivity{
	private List<ArchiveVO> referList = new ArrayList<ArchiveVO>();
	protected Button okButton;
	private BaseAdapter adapter;
	private int pageCount = 1;
	private String referto = "";
	
	private boolean withFilter;
	private ArrayList<RelateFomula> relist;
	private String orgid,pk_value,itemname,type;
	private List<ArchiveVO> selectedreferList;
	
	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referlist_multi);
		ButterKnife.bind(this);
		// Message codes: 0 is a normal page, 4 and 5 carry an exception whose first message is
		// toasted before the map still goes through updateList, and -10 only stops the progress
		// indicators.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					ReferValuesMultiActivity.this.updateList(map);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					ReferValuesMultiActivity.this.updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					ReferValuesMultiActivity.this.updateList(mapforflag);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case -10:
					Map obj = (Map) msg.obj;
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				}

			}

		};
		// initRightBtn must run before initData, because initData calls updateOkBtn, which writes
		// to okButton and would hit a null field otherwise.
		initView();
		initRightBtn();
		initListener();
		initData();
	}
	
	private void initRightBtn(){
		// The title bar's right-hand text view is reused as the confirm button.
		okButton = (Button)findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveWithData();
			}
		});
	}
	
	/**
	 * up is true when a following page is being appended and false for a fresh first-page load. An
	 * empty result therefore either stops further loading with a toast or shows the no-data panel.
	 */
	private void updateList(Map map) {
		ArchiveListVO mlbv = (ArchiveListVO) map.get("inventory");
		
		if(mlbv == null || mlbv.getArchivelist()==null || mlbv.getArchivelist().size() == 0){
			if(up){
				toastMsg(getResources().getString(com.galnovex.utils.R.string.no_data));
				staffListView.setCanLoad(false);
		    }else{
		    	showNoDataView();
		    }
		}else{
			type = mlbv.getType();
			List<ArchiveVO> templist =  mlbv.getArchivelist();
			// Preselect the items passed in via pk_value as they are loaded
			if(!TextUtils.isEmpty(pk_value)){
				// pk_value keeps only the ids not found yet, so each preselected id is taken
				// once, on the page where it first shows up; found ones move to selectedreferList.
				String[] pks = pk_value.split(",");
				// Example: pk_value "a,b,c" with only b on this page selects b, adds it to
				// selectedreferList and leaves pk_value as "a,c".
				pk_value = "";
				for(String pk : pks){
					boolean found = false;
					for(ArchiveVO vo : templist){
						if(pk.equals(vo.getId())){
							vo.setIsSelected(true);
							selectedreferList.add(vo);
							found = true;
							break;
						}
					}
					if(!found){
						pk_value = TextUtils.isEmpty(pk_value) ? pk : pk_value + "," + pk;
					}
				}
			}
			// Reloads such as a refresh or a new search return new objects, so earlier picks are
			// matched again by id to keep their checked state.
			if(!selectedreferList.isEmpty()){
				for(ArchiveVO pk : selectedreferList){
					for(ArchiveVO vo : templist){
						if(pk.getId().equals(vo.getId())){
							vo.setIsSelected(true);
							break;
						}
					}
				}
			}
			// The count includes ids still waiting in pk_value. With 2 selected and pk_value
			// "a,c", the button reads 4.
			updateOkBtn(selectedreferList.size() + (TextUtils.isEmpty(pk_value) ? 0 : pk_value.split(",").length));
			// A first-page load replaces the list, and a following page is appended to it.
			if (!up)
				referList.clear();
			referList.addAll(templist);
			// The adapter is created only once, so the type of the first non-empty page decides
			// whether the opportunity adapter or the common one is used.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				if(!type.equals("Bnsopportunity")){
					adapter = new ComReferListAdapter(ReferValuesMultiActivity.this, referList);
				}
				else{
					adapter = new ReferOpportunityListAdapter(ReferValuesMultiActivity.this, referList);
				}
				staffListView.setAdapter(adapter);
			}
			
			// Pages hold 25 rows, so a shorter page is taken to be the last one.
			if(templist.size() < 25){
				staffListView.setCanLoad(false);
		   	}else{
		   		staffListView.setCanLoad(true);
		    }
			staffListView.onRefreshComplete();
			staffListView.setVisibility(View.VISIBLE);
			noDataPanel.setVisibility(View.GONE);
		}
	
	}
	
	private void initListener() {
		backButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				backWithData();
			}
		});
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {
			// Pull-down reload restarts from start line "1" and resets the page counter.
			public void onUpRefresh() {
				up = false;
				pageCount = 1;
				ReferValuesRequester rvr = new ReferValuesRequester(
						ReferValuesMultiActivity.this, handler, withFilter);
				rvr.getReferValues(orgid, referto, condition, "1",relist);
			}

			public void onDownRefresh() {
				up = true;
				// Start lines are 1-based. With pageCount 1 the request starts at 26, and
				// pageCount becomes 2, so the next request starts at 51. The counter advances
				// before the response arrives.
				int startline3 = pageCount * 25 + 1;
				ReferValuesRequester rvr = new ReferValuesRequester(ReferValuesMultiActivity.this, handler, withFilter);
				rvr.getReferValues(orgid, referto, condition, String.valueOf(startline3),relist);
				pageCount++;
			}
		});

		staffListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int i, long l) {
				// Indexes referList with the row id l, not the position i.
				ArchiveVO refer = referList.get((int)l);
				if(refer.getIsSelected()){
					refer.setIsSelected(false);
					// The stored entry may be a different object with the same id, for example one
					// preselected from an earlier page, so it is looked up by id. If nothing
					// matches, remove(null) changes nothing.
					ArchiveVO temp = null;
					for(ArchiveVO vo : selectedreferList){
						if(refer.getId().equals(vo.getId())){
							temp = vo;
							break;
						}
					}
					selectedreferList.remove(temp);
				}else{
					refer.setIsSelected(true);
					// Stamps the record with the type of the latest loaded page so the caller
					// receives it with the selection.
					refer.setType(type);
					selectedreferList.add(refer);
				}
				updateOkBtn(selectedreferList.size());
				adapter.notifyDataSetInvalidated();
				// History is rewritten on every tap, deselections included.
				saveReferHistry();
			}
		});
	}
	
	private void initData() {
		String username = PreferencesUtil.readPreference(ReferValuesMultiActivity.this, "USER_NAME");
		String server = Constants.getServerAddress(ReferValuesMultiActivity.this);
		selectedreferList = new ArrayList<>();
		Intent intent = getIntent();
		referto = intent.getStringExtra("referto");
		withFilter = intent.getBooleanExtra("hasRelateFilter", false);
		relist = (ArrayList<RelateFomula>) intent.getSerializableExtra("relatefilter");// 得到list
		orgid = intent.getStringExtra("orgid");
		pk_value = intent.getStringExtra("pk_value");
		itemname = intent.getStringExtra("itemname");
		// The key combines server address, user name and referto, then is reduced to the decimal
		// string of its hashCode.
		storyKey = server + username + referto;
		storyKey = storyKey.hashCode() + "";
		searchEditText.setHint(itemname);
		condition = intent.getStringExtra("condition");
		titleview.setText(itemname);
		// Before any page loads, the button shows the number of preselected ids.
		if(!TextUtils.isEmpty(pk_value)){
			String[] pks = pk_value.split(",");
			updateOkBtn(pks.length);
		}else{
			updateOkBtn(0);
		}
		// With relation filters present, the first page loads at once behind a non-cancelable
		// progress dialog. Otherwise searchOnKeyListener performs the same first-page request.
		if (relist != null && !relist.isEmpty()) {
			up = false;
			pageCount = 1;
			progress.setCancelable(false);
			progress.show();
			ReferValuesRequester rvr = new ReferValuesRequester(this, handler, withFilter);
			rvr.getReferValues(orgid, referto, condition, "1",relist);
		} else {
			searchOnKeyListener();
		}
	}
	

	/**
	 * New selections not already in the stored history go first, followed by the whole previous
	 * history. The membership check relies on ArchiveVO's equals. The list is Java-serialized,
	 * Base64-encoded and stored under referto in the preferences file named by
	 * getKey("histrymaterial"). On IOException the stored history is left as it was.
	 */
	private void saveReferHistry() {
		try {
			List<ArchiveVO> list = new ArrayList<ArchiveVO>();
			List<ArchiveVO> list_temp = getSavedReciversHistry(referto);
			for(ArchiveVO selectVO : selectedreferList){
				if(!list_temp.contains(selectVO)){
					list.add(selectVO);
				}
			}
			list.addAll(list_temp);
			if (list != null) {
				SharedPreferences mSharedPreferences = getSharedPreferences(getKey("histrymaterial"),Context.MODE_PRIVATE);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(list);
				String personBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString(referto, personBase64);
				editor.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Returns an empty list when nothing is stored or decoding fails. Every loaded entry is set to
	 * unselected.
	 */
	private List<ArchiveVO> getSavedReciversHistry(String category){
		List<ArchiveVO> personForSave = new ArrayList<ArchiveVO>();
		try { 
			SharedPreferences sharedPreference = getSharedPreferences(getKey("histrymaterial"),Context.MODE_PRIVATE);
			String personBase64 = sharedPreference.getString(category, "");  //Base64的String未解密处理
			if(personBase64!=null && !"".equals(personBase64)){
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes); 
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<ArchiveVO>) ois.readObject();
			}

		}
		 catch (Exception e) { 
			e.printStackTrace(); 
		}
		if(personForSave!=null){
			for(ArchiveVO p : personForSave){
				p.setIsSelected(false);
			}
		}
		return personForSave;

	}
	
	@Override 
	public void onBackPressed() { 
		backWithData();
	}
	
	/**
	 * Hides the soft keyboard before closing.
	 */
	private void backWithData(){
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService( ReferValuesMultiActivity.this.INPUT_METHOD_SERVICE);                        
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		finish();
	}
	
	private void updateOkBtn(int num){
		// The label is the confirm text followed by the count in parentheses.
		okButton.setText("确定("+num+")");
	}
	
	private void saveWithData(){
		InputMethodManager inputMethodManager = (InputMethodManager)getSystemService( ReferValuesMultiActivity.this.INPUT_METHOD_SERVICE);                        
		inputMethodManager.hideSoftInputFromWindow(backButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = getIntent();
		// The launching intent is returned with the selection added as "refervaluelist", so its
		// original extras travel back too.
		intent.putExtra("refervaluelist", (Serializable) selectedreferList);
		setResult(31, intent);
		finish();
	}

	/**
	 * A new search always restarts at the first page and clears the append flag, so updateList
	 * replaces the list.
	 */
	@Override
	protected void searchOnKeyListener() {
		up = false;
		pageCount = 1;
		progress.show();
		ReferValuesRequester rvr = new ReferValuesRequester(ReferValuesMultiActivity.this, handler, withFilter);
		rvr.getReferValues(orgid, referto, condition, "1",relist);
	}
}
