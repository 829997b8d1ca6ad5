/*
 * Shows a list of material reference entries where the user enters quantities, then returns those
 * entries to the caller. The list starts from a history cached in SharedPreferences and is
 * reloaded through ReferValuesRequester on a search or a pull-up; the handler passes every
 * response to updateList. On confirm or back, addMaterialVO gathers the entries with a quantity,
 * and they are returned under "refervalue" with RESULT_OK. The launching intent supplies referto,
 * orgid, itemname, componentid, condition, hasRelateFilter and numVO.
 */
package wa.android.libs.commonform.view.refer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.network.Network;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.SerarchListActivity;
import wa.android.libs.commonform.data.ArchiveListVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.MaterialArchiveVO;
import wa.android.libs.commonform.dataprovider.ReferValuesRequester;
import wa.android.libs.commonform.view.refer.adapter.MaterialReferListAdapter;
import wa.android.libs.listview.WALoadListView;

public class MaterialReferValuesActivity extends SerarchListActivity{

	private TextView textView;// footer
	private Button leftButton;
	private Button rightButton;
	private List<ArchiveVO> referList = new ArrayList<ArchiveVO>();
	/**
	 * Rebuilt from the adapter by addMaterialVO before each return, so it holds only entries with
	 * a non-zero quantity.
	 */
	private ArrayList<MaterialArchiveVO> selectedrefer = new ArrayList<MaterialArchiveVO>();
	private MaterialReferListAdapter adapter;
	private String referto="";
	private String itemname;
	private String orgid;
	private boolean isRelateFilter;
	private ElementDataVO num;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_activity_referlist);
		// Every case, errors included, still feeds the map to updateList and ends the progress and
		// refresh state; cases 4 and 5 first show the first server message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Map resultMap = null;
				Map mapforerror = null;
				Map mapforflag = null;
				switch (msg.what) {
				case 0:
					resultMap = (Map) msg.obj;
					updateList(resultMap);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case -10:
					resultMap = (Map) msg.obj;
					updateList(resultMap);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 4:
					mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateList(mapforerror);
					progress.dismiss();
					staffListView.onRefreshComplete();
					break;
				case 5:
					mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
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

	private void updateList(Map map) {
		ArchiveListVO mlbv = (ArchiveListVO) map.get("inventory");
		// An empty or missing "inventory" list shows the no-data view and leaves the current
		// entries as they were.
		if(mlbv == null || mlbv.getArchivelist() == null || mlbv.getArchivelist().size()==0){
			showNoDataView();
			return;
		}
		List<ArchiveVO> templist = mlbv.getArchivelist();
	    // Replaces the entries rather than appending, since each request returns the whole list.
	    referList.clear();
		referList.addAll(templist);
		adapter.notifyDataSetChanged();
		staffListView.setCanLoad(false);
		// The footer is removed only when more than one footer is attached, so re-rendering does
		// not stack it.
		if (staffListView.getFooterViewsCount() > 1) {
			staffListView.removeFooterView(textView);
		}
		
		// Example: 51 entries add the footer, while 50 do not.
		if (referList.size() > 50) {
			staffListView.addFooterView(textView, null, false);
		}
		staffListView.setVisibility(View.VISIBLE);
		noDataPanel.setVisibility(View.GONE);
	}
	

	@Override
	public void onBackPressed() {
		alert();
	}

	private void initListener() {
		backButton.setVisibility(View.GONE);
		leftButton = (Button) findViewById(R.id.tasktitlepanel_left2Btn);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (Button) findViewById(R.id.titlepanel_rightBtn);
		textView = (TextView) View.inflate(this,	R.layout.footview_more_to_pc, null);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addMaterialVO();
				backWithData();

			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				alert();
			}
		});

		staffListView.setCanDrag(false);
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(staffListView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Resets up before requesting, as searchOnKeyListener does, and reuses the same
				// org, referto and condition.
				up = false;

				ReferValuesRequester rvr = new ReferValuesRequester(MaterialReferValuesActivity.this,componentid,handler,isRelateFilter);
				rvr.getMarterialReferValues(orgid,referto,condition);
				
			}

			@Override
			public void onDownRefresh() {
			}

		});
	}

	private void alert() {
		addMaterialVO();
		// addMaterialVO rebuilds the selection on every call, so calling it again does not repeat entries.
		if (selectedrefer.size()==0) {
			// With no quantities entered, the activity returns an empty list at once without
			// asking.
			Intent intent = getIntent();
			intent.putExtra("refervalue", selectedrefer);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			// Neutral saves and returns the selection, negative finishes without returning it
			// here, and positive only closes the dialog so the user stays on the list.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.alter_save);
			builder.setNeutralButton(
					MaterialReferValuesActivity.this.getResources().getString(
							R.string.save),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							 backWithData();
						}
					});
			builder.setNegativeButton(R.string.alter_confirm_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							MaterialReferValuesActivity.this.finish();
						}
					});
			builder.setPositiveButton(R.string.alter_not_cancel, null);
			builder.create().show();
		}
	}

	private void initData() {
		String username = PreferencesUtil.readPreference(this, "USER_NAME");
		String server = Network.getInstance(this).getLoginManager().getServerUrl();
		Intent intent = getIntent();
		referto = intent.getStringExtra("referto");
		orgid = intent.getStringExtra("orgid");
		itemname = intent.getStringExtra("itemname");
		componentid = intent.getStringExtra("componentid");
		
		// The key is the hash of server, user name and referto as a decimal string, which may
		// begin with "-".
		storyKey = server + username + referto;
		storyKey = storyKey.hashCode() + "";
		searchEditText.setHint(R.string.searchHint);


		condition = intent.getStringExtra("condition");
		isRelateFilter = intent.getBooleanExtra("hasRelateFilter", false);
		
		titleview.setText(getText(R.string.choose) + itemname);
		num = (ElementDataVO) intent.getSerializableExtra("numVO");
	    adapter = new MaterialReferListAdapter(MaterialReferValuesActivity.this, referList,num);
		staffListView.setAdapter(adapter);
		//下列是从本地缓存记载历史数据
		Map map = new HashMap();
		ArchiveListVO archivelist = new ArchiveListVO();
		List<ArchiveVO> list = getSavedReciversHistry(referto);
		// The type of the whole list is taken from the first cached entry.
		if (list != null && list.size() > 0) {
			archivelist.setType(list.get(0).getType());
		}
		archivelist.setArchivelist(list);
		map.put("inventory", archivelist);
		updateList(map);

	}


	
	
	private List<ArchiveVO> getSavedReciversHistry(
			String category) {
		List<ArchiveVO> personForSave = null;
		try {
			// The history is a Base64 string holding a serialized ArchiveVO list, stored under the
			// category key in the preferences named by getKey("histrymaterial").
			String personBase64 = this.getSharedPreferences(
					getKey("histrymaterial"), 0).getString(category, "");

			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64
						.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				personForSave = (List<ArchiveVO>) ois
						.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (personForSave != null) {
			// Cached entries always start unselected.
			for (ArchiveVO p : personForSave) {
				p.setIsSelected(false);
			}
		}

		return personForSave;
	}

	private void backWithData() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(leftButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		Intent intent = getIntent();
		// Returns selectedrefer as it stands, so addMaterialVO must run first, as both callers
		// ensure.
		intent.putExtra("refervalue", selectedrefer);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void searchOnKeyListener() {
		up = false;
		// A new search starts again from the first page, with the progress dialog shown until the
		// handler answers.
		pageCount = 1;
		progress.show();
		searchEditText.requestFocus();
		ReferValuesRequester rvr = new ReferValuesRequester(MaterialReferValuesActivity.this,componentid,handler,isRelateFilter);
		rvr.getMarterialReferValues(orgid,referto,condition);
		
	}
	private void addMaterialVO(){
		selectedrefer.clear();
		for(int i = 0;i<adapter.getCount();i++){
			MaterialArchiveVO materialArchiveVO = adapter.getItem(i);
			// Example: a quantity of "" or "0" is skipped, while "2" is kept.
			if(!TextUtils.isEmpty(materialArchiveVO.getStr_num())&&!"0".equals(materialArchiveVO.getStr_num())){
				selectedrefer.add(materialArchiveVO);
			}
		}
	}
}
