/*
 * Shows a searchable, paged list of departments, each of which expands to show its users, and lets
 * the caller pick one user or several. Requests go through PersonnalScreeningProvider with the
 * search text, a start row and a funcode parameter. Replies come back on mHandler, which hands the
 * result map to updateDataUI. The chosen user IDs live in mUserList, which starts from the
 * "userlist" extra, is changed by the department and user rows, and is returned with result code
 * 101 together with the incoming filter id.
 */
package wa.android.crm.object.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.PersonnalDepartmentVO;
import wa.android.crm.object.data.PersonnalUserVO;
import wa.android.crm.object.data.PersonnalVO;
import wa.android.crm.object.dataprovider.PersonnalScreeningProvider;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.listview.WALoadListView;
import wa.android.yonyoucrm.R;

public class PersonnalListActivity extends ObjectListActivity implements View.OnClickListener{

	/**
	 * IDs of the currently selected users, seeded from the caller and returned to it; the row
	 * click handlers keep it free of duplicates.
	 */
	private ArrayList<String> mUserList;
	/**
	 * Not used for filtering here; it is only passed back unchanged in the result intent so the
	 * caller can tell which filter the selection belongs to.
	 */
	private String mFilterId;
	private String titleStr;
	private boolean mIsMultiselect;
	private PersonnalScreeningProvider mProvider;
	/**
	 * Holds the last reply; its version is sent with every later request, so it starts as an empty
	 * object to give the first request a version to read.
	 */
	private PersonnalVO mPersonnalVO;
	private Handler mHandler;
	
	/**
	 * Extra request parameters; it holds only the funcode item, built once in onCreate.
	 */
	private List<ParamItem> mParamItemList;
	private String mFunCode;
	
	private List<PersonnalDepartmentVO> mDepartmentList;
	private DepartmentAdapter mDepartmentAdapter;
	
	private Button mConfirmBtn;
	
	private ImageView mNoDataImg;
	private TextView mNoDataText;
	
	// 请求的起始行号，每次加载 25 条
	private int mPageCount = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnal_list);

		Intent intent = getIntent();
		titleStr = intent.getStringExtra("title");
		mIsMultiselect = intent.getBooleanExtra("ismultiselected", false);// 默认为单选
		mFilterId = intent.getStringExtra("filterid");
		mUserList = intent.getStringArrayListExtra("userlist");
		if (mUserList == null) {
			mUserList = new ArrayList<String>();
		} 
		mFunCode = intent.getStringExtra("funcode");
		
		mPersonnalVO= new PersonnalVO();
		mDepartmentList = new ArrayList<PersonnalDepartmentVO>();
		mDepartmentAdapter = new DepartmentAdapter(this, mDepartmentList);
		
		mParamItemList = new ArrayList<ParamItem>();
		ParamItem item = new ParamItem();
		item.setId("funcode");
		item.setValue(mFunCode);
		mParamItemList.add(item);
		// Message codes: 0 carries a result map keyed "personnallist", 4 carries an
		// ExceptionEncapsulationVO under "exception" and 5 one under "flagexception". Only the
		// first message of each list is shown.
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// A success message whose map lacks "personnallist" leaves the list and
						// progress dialog untouched.
						Map map = (Map)msg.obj;
						if(map!=null)
						{
							if(map.get("personnallist")!=null)
							{
								updateDataUI(map);
								listViewComplete();
							}
						}
						break;
					case 4:
					{
						Map mapex = (Map)msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapex.get("exception");
						toastMsg(ex.getMessageList().get(0));
						listViewComplete();
						break;
					}
					case 5:
					{
						Map mapex = (Map)msg.obj;
						ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapex.get("flagexception");
						toastMsg(exflge.getFlagmessageList().get(0));
						listViewComplete();
					}
					default:
						break;
				}
			}
			
			// Runs after every handled reply to end the pull-to-refresh state, redraw the
			// departments and close the progress dialog if it is open.
			private void listViewComplete()
			{
				staffListView.onRefreshComplete();
				mDepartmentAdapter.notifyDataSetChanged();
				staffListView.setSelection(mPageCount);//每次完成刷新后再把列表定位到刷新前的位置 
				if(progressDlg.isShowing())
				{
					try {
						progressDlg.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i("dialog", "the dialogdismiss failed.");
						progressDlg.show();
						mProvider.getNewPersonnalList(condition, mPageCount+"", mParamItemList, mPersonnalVO.getVersion());
					}
				}
			}
		};
		mProvider = new PersonnalScreeningProvider(this, mHandler);
		// The first request uses an empty condition and start row 1, so the list opens unfiltered.
		mProvider.getNewPersonnalList("", "1", mParamItemList, mPersonnalVO.getVersion());
		
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		titleText.setText(titleStr);
		mConfirmBtn = (Button)findViewById(R.id.confirm_rightBtn);
		mNoDataImg = (ImageView)findViewById(R.id.noDataImg);
		mNoDataText = (TextView)findViewById(R.id.noDataLabel);
		// The confirm button is only needed in multi-select mode, because a single choice returns
		// as soon as a user is tapped.
		if(mIsMultiselect)
		{
			mConfirmBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			mConfirmBtn.setVisibility(View.GONE);
		}
		mConfirmBtn.setOnClickListener(this);
		backButton.setOnClickListener(this);
		initHistoryListView();
	}
	
	@SuppressWarnings("unchecked")
	public void updateDataUI(Map map) {
		searchEditText.clearFocus();
		searchState.setVisibility(View.GONE);
		
		mPersonnalVO = (PersonnalVO)map.get("personnallist");
		
		if(25 > mPersonnalVO.getDepartmentList().size()) {
    		staffListView.setCanLoad(false);
    	}
		else {
			staffListView.setCanLoad(true);
		}
		
		if(1 == mPageCount) {
    		mDepartmentList.clear();
    	}
        
		mDepartmentList.addAll(mPersonnalVO.getDepartmentList());
		
		// On a fresh first page, only the first department opens automatically.
		if(1 == mPageCount && mDepartmentList.size() > 0) {
			mDepartmentList.get(0).setExpand(true);
		}
		
		// Selection is rebuilt from mUserList each time because every reply brings new user
		// objects. A department is flagged as all selected only when every one of its users is in
		// mUserList. Because isAllSelected starts true, a department with no users is also
		// flagged.
		if(mUserList.size() > 0) {
			if(mIsMultiselect)
				mConfirmBtn.setText("确定(" + mUserList.size() + ")");
			for(PersonnalDepartmentVO departmentVO : mDepartmentList) {
				boolean isAllSelected = true;
				for(PersonnalUserVO userVO : departmentVO.getUserList()) {
					if(mUserList.contains(userVO.getId())) {
						userVO.setSelected(true);
					}
					else {
						isAllSelected = false;
					}
				}
				if(isAllSelected) {
					departmentVO.setAllSelected(true);
				}
			}
		}
		
		// An empty page shows the no-data view only on the first page. On later pages it just
		// stops further loading and keeps the rows already shown.
		if (mPersonnalVO.getDepartmentList().size() > 0) {
			initData();
			if (staffListView.getVisibility() != View.VISIBLE) {
				staffListView.setVisibility(View.VISIBLE);
				noDataPanel.setVisibility(View.GONE);
			}
		} else {
			if (mPageCount == 1) {
				showNoDataView();
			} else {
				staffListView.setCanLoad(false);
			}
		}
	}
	
	/**
	 * Attaches the adapter and the refresh callbacks; it is called again on every non-empty reply,
	 * so the listener is simply replaced each time.
	 */
	private void initData() {

		staffListView.setAdapter(mDepartmentAdapter);
		staffListView.setOnRefreshListener(new WALoadListView.OnRefreshListener() {

			@Override
			public void onUpRefresh() {
				mPageCount = 1;
		    	condition = searchEditText.getText().toString();
		    	mProvider.getNewPersonnalList(condition, mPageCount+"", mParamItemList, mPersonnalVO.getVersion());
			}

			@Override
			public void onDownRefresh() {
				mPageCount = mPageCount + 25;
		    	condition = searchEditText.getText().toString();	
		    	mProvider.getNewPersonnalList(condition, mPageCount+"", mParamItemList, mPersonnalVO.getVersion());
			}
		});
	}
	/**
	 * Sets up the search-history list and the search box's focus, click, key and clear handlers.
	 * The block runs only while listadapter is still null, so repeated calls do not rebuild the
	 * history adapter.
	 */
	private void initHistoryListView()
	{
	    if(listadapter == null)
	    {	
	        listadapter = new ArrayAdapter<String>(getBaseContext(),R.layout.layout_searchhistorylist, historyData);
	        histryListView.setAdapter(listadapter);
	    
	        initSearchHistory();
	        initHistoryListView();
	        
	        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	            
	            @Override
	            public void onFocusChange(View v, boolean hasFocus) {
	                ctrSearchEdit();
	            }
	        });
	        
	        searchEditText.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                ctrSearchEdit();
	            }
	        });
	        //监听软键盘中的动作键
	        searchEditText.setOnKeyListener(new View.OnKeyListener() {
	            
	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	               switch(event.getAction()) {
	               case KeyEvent.ACTION_DOWN:
	                   // A search runs only on key down and only when the box holds text;
	                   // returning false lets the key event continue to the text field.
	                   if((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || (keyCode == 99)) && (!searchEditText.getText().toString().equals(""))) {
	                       searchBtnClick();
	                   }                 

	               case KeyEvent.ACTION_UP:   

	               default:
	                   break;
	               }
	                return false;
	            }
	        });
	        
	        staffsearch_delete = (ImageView)findViewById(R.id.staffsearch_delete);
	        staffsearch_delete.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View arg0) {
	                staffsearch_delete.setImageResource(wa.android.yonyoucrm.R.drawable.search_delete_touch);
	                String beforStr = searchEditText.getText().toString();
	                int beforleng = beforStr.length();
	                if(beforleng > 0){
	                    searchEditText.setText("");
	                    staffsearch_delete.setImageResource(R.drawable.search_delete);
	                }
	            }
	        });
	    }
	    
	  //增加对输入框的监听
	    searchEditText.addTextChangedListener(textWatcher);
	    
	    histryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                showStaffListview();
                // Every history entry except the last becomes the search condition. The last entry
                // clears it; for example, with three entries, tapping the third searches with "".
                if((int)arg3 < (listadapter.getCount()-1)) 
                {
                    condition = listadapter.getItem((int)arg3);
                }
                else
                {
                    condition = "";
                }
                progressDlg.show();

                // A new search always starts from row 1 so that updateDataUI replaces the list.
                mPageCount = 1;
                mProvider.getNewPersonnalList(condition, mPageCount+"", mParamItemList, mPersonnalVO.getVersion());
                                
                searchEditText.setText(condition);
                
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            
	    });
	}
	
	@Override
	protected void searchOnKeyListener() {
        progressDlg.show();
        
        mPageCount = 1;
    	mProvider.getNewPersonnalList(condition, mPageCount+"", mParamItemList, mPersonnalVO.getVersion());
	}
	
	@Override
	protected void clickAddBtn() {
	}

	@Override
	protected void pickScheme() {
	}
	
	@Override
	protected void switchSearchMode(String scheme) {
	}
	
	@Override
	protected void clickDuplicateCheckButton() {
	}
	
	/**
	 * Callback from a user row to its department row, giving the department position, the user's
	 * index inside it and the new selected state.
	 */
	private interface onClickSelectedListener {
		public void onItemSelectedListener(int section, int index, boolean selected);
	}
	
	/**
	 * Not a list adapter: each instance builds a single user row view and owns that user's
	 * selection toggle. Section and index must be set before the row is clicked so the callback
	 * can find the user again.
	 */
	private class PersonnalAdapter {
		
		private PersonnalUserVO mUserVO; 
		private TextView mTitleView;
		private ImageView mSelectImg;
		private LayoutInflater mInflater;
		
		private onClickSelectedListener mListener;
		private int mSection;
		private int mIndex;
		
		public int getSection() {
			return mSection;
		}

		public void setSection(int section) {
			this.mSection = section;
		}
	
		public int getIndex() {
			return mIndex;
		}

		public void setIndex(int index) {
			this.mIndex = index;
		}
		
		public PersonnalAdapter(BaseActivity context, PersonnalUserVO userVO) {
			mUserVO = userVO;
			this.mInflater = LayoutInflater.from(context);
		}
		
		public void setClickSelectedListener(onClickSelectedListener listener) {
			mListener = listener;
		}
		
		/**
		 * Inflates a new row every time with no reuse, because the department row rebuilds all its
		 * child rows on each bind.
		 */
		public View getView() {
			LinearLayout convertView = (LinearLayout) mInflater
					.inflate(R.layout.personnallist_item_level_2, null);
	

			mSelectImg = (ImageView)convertView.findViewById(R.id.selected_child);
			mTitleView = (TextView)convertView.findViewById(R.id.title_child);
			
			if(mUserVO.isSelected()) {
				if(mIsMultiselect) 
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_multi_sel);
				else
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_only_sel);
			}
			else {
				mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_norm);
			}
			
			mSelectImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelectedState();
				}
			});
			
			mTitleView.setText(mUserVO.getName());
			
			return convertView;
		}
		
		/**
		 * Changes the icon first, then flips the model flag, then reports the new state, so the
		 * listener always receives the value after the toggle.
		 */
		private void setSelectedState() {
			
			if(!mUserVO.isSelected()) {
				if(mIsMultiselect) 
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_multi_sel);
				else {
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_only_sel);
				}
			}
			else {
				mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_norm);
			}
			
			mUserVO.setSelected(!mUserVO.isSelected());
			
			if(mListener != null) {
				mListener.onItemSelectedListener(mSection, mIndex, mUserVO.isSelected());
			}
		}
	}
	
	/**
	 * Adapter for the department rows. One click handler serves every department row, and the
	 * row's position travels in the tag of the clicked view.
	 */
	private class DepartmentAdapter extends BaseAdapter implements View.OnClickListener {
		private List<PersonnalDepartmentVO> mDepartmentList;
		private LayoutInflater mInflater;
		private BaseActivity mContext;
		
		public DepartmentAdapter(BaseActivity context, List<PersonnalDepartmentVO> list) {
			mContext = context;
			mDepartmentList = list;
			this.mInflater = LayoutInflater.from(context);
		} 
		
		@Override
		public int getCount() {
			return mDepartmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDepartmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(R.layout.personnallist_item_level_1, null);
				holder.mSelectImg = (ImageView)convertView.findViewById(R.id.selected_parent);
				holder.mTitleView = (TextView)convertView.findViewById(R.id.title_parent);
				holder.mCountView = (TextView)convertView.findViewById(R.id.personnal_count_parent);
				holder.mArrowImg = (ImageView)convertView.findViewById(R.id.arrow_parent);
				holder.mUserListView = (LinearLayout) convertView.findViewById(R.id.personnal_userlist);
				
				// The department-level select-all control appears and responds only in
				// multi-select mode.
				if(mIsMultiselect) {
					holder.mSelectImg.setVisibility(View.VISIBLE);
					holder.mSelectImg.setOnClickListener(this);
				}
				else {
					holder.mSelectImg.setVisibility(View.GONE);
				}
				holder.mArrowImg.setOnClickListener(this);
				
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			PersonnalDepartmentVO departmentVO = mDepartmentList.get(position);
			holder.setArrbuites(position, departmentVO);
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.selected_parent: {
					// The position tag is set in setArrbuites, so it matches the row that was
					// bound most recently.
					PersonnalDepartmentVO departmentVO = mDepartmentList.get((Integer)v.getTag());
					boolean isAllSelected = departmentVO.isAllSelected();
					if(!isAllSelected)
						v.setBackgroundResource(R.drawable.list_btn_choose_multi_sel);
					else
						v.setBackgroundResource(R.drawable.list_btn_choose_norm);
					// Select-all sets every user to the opposite of the department's previous
					// flag. IDs are added without duplicates, or removed by value. For example, a
					// fully selected department of three removes all three IDs.
					departmentVO.setAllSelected(!isAllSelected);
					
					for(PersonnalUserVO userVO : departmentVO.getUserList()) {
						userVO.setSelected(!isAllSelected);
						if(!isAllSelected) {
							if(!mUserList.contains(userVO.getId())) 
								mUserList.add(userVO.getId());
						} else {
							try{
								mUserList.remove(userVO.getId());
							} catch(Exception e) {
								e.getStackTrace();
							}
						}
					}
					// A redraw is needed so each child row and the count label pick up the new
					// user states.
					notifyDataSetChanged();
					
					mConfirmBtn.setText("确定(" + mUserList.size() + ")");
					
					break;
				}
					
				case R.id.arrow_parent: {
					PersonnalDepartmentVO departmentVO = mDepartmentList.get((Integer)v.getTag());
					// Expanding only flips the flag; setArrbuites shows or hides the user list
					// from it on the next bind.
					departmentVO.setExpand(!departmentVO.isExpand());
					
					notifyDataSetChanged();
					
					break;
				}
			}
		}
		
		/**
		 * Caches the views of one department row. setArrbuites must run on every bind, because it
		 * resets the tags, icons and child rows for the current position.
		 */
		private class Holder {
			
			private ImageView mSelectImg;
			private TextView mTitleView;
			private TextView mCountView;
			private ImageView mArrowImg;
			private LinearLayout mUserListView;
			
			/**
			 * Rebuilds all user rows of the department on each bind and counts the selected users
			 * for the label, which reads "未选" when none are selected.
			 */
			public void setArrbuites(final int position, PersonnalDepartmentVO departmentVO) {
				mSelectImg.setTag(position);
				mArrowImg.setTag(position);
				
				mTitleView.setText(departmentVO.getName());
		 		
				if(departmentVO.isAllSelected() && mIsMultiselect) {
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_multi_sel);
				} else {
					mSelectImg.setBackgroundResource(R.drawable.list_btn_choose_norm);
				}
				if (departmentVO.isExpand()) {
					mArrowImg.setBackgroundResource(R.drawable.list_btn_up);
					mUserListView.setVisibility(View.VISIBLE);
				} else {
					mArrowImg.setBackgroundResource(R.drawable.list_btn_down);
					mUserListView.setVisibility(View.GONE);
				}
				
				mUserListView.removeAllViews();
				int userSelectedCount = 0;
				for(int idx = 0; idx < departmentVO.getUserList().size(); idx++) {
					PersonnalUserVO userVO = departmentVO.getUserList().get(idx);
					if(userVO.isSelected()) {
						userSelectedCount++;
					}
					PersonnalAdapter adapter = new PersonnalAdapter(mContext, userVO);
					adapter.setSection(position);
					adapter.setIndex(idx);
					mUserListView.addView(adapter.getView());
					adapter.setClickSelectedListener(new onClickSelectedListener() {
						
						@Override
						public void onItemSelectedListener(int section, int index, boolean selected) {
							PersonnalDepartmentVO departmentVO = mDepartmentList.get(section);
							PersonnalUserVO userVO = departmentVO.getUserList().get(index);
							userVO.setSelected(selected);
							
							// In single-select mode any tap ends the screen. Selecting replaces
							// mUserList with just this ID. Deselecting removes the ID, so the
							// result can be an empty list, and code 101 is returned either way.
							if(!mIsMultiselect) {
								if(selected) {
									mUserList.clear();
									if(!mUserList.contains(userVO.getId())) 
										mUserList.add(userVO.getId());
								} else {
									try{
										mUserList.remove(userVO.getId());
									} catch(Exception e) {
										e.getStackTrace();
									}
								}
								if(mUserList.size() == 0) {
									mCountView.setText("未选");
								}
								else {
									mCountView.setText(String.valueOf(mUserList.size()));
								}
								
								Intent intent = new Intent();
								intent.putExtra("filterid", mFilterId);
								intent.putStringArrayListExtra("userlist", mUserList);
								setResult(101, intent);
								
								PersonnalListActivity.this.finish();
							}
							else {
								// In multi-select mode the department's all-selected flag and
								// count label are recomputed from its users. The ID is then added
								// without duplicates or removed, and the confirm button shows the
								// new total.
								boolean isAllSelected = true;
								int selectCount = 0;
								for(PersonnalUserVO userVO2 : departmentVO.getUserList()) {
									if(!userVO2.isSelected()) {
										departmentVO.setAllSelected(false);
										isAllSelected = false;
									}
									else {
										selectCount++;
									}
								}
								if(isAllSelected) {
									departmentVO.setAllSelected(true);
								}
								if(selectCount == 0) {
									mCountView.setText("未选");
								}
								else {
									mCountView.setText(String.valueOf(selectCount));
								}
								
								if(selected) 
								{
									if(!mUserList.contains(userVO.getId())) 
										mUserList.add(userVO.getId());
								}
								else {
									try{
										mUserList.remove(userVO.getId());
									} catch(Exception e) {
										e.getStackTrace();
									}
								}
								mConfirmBtn.setText("确定(" + mUserList.size() + ")");
							}
							
						}
					});
				}
				
				if(userSelectedCount == 0) {
					mCountView.setText("未选");
				}
				else {
					mCountView.setText(String.valueOf(userSelectedCount));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Going back finishes without setting a result, so the caller gets no selection.
			case R.id.tasktitlepanel_leftBtn:
				finish();
				break;
				
			case R.id.confirm_rightBtn: {
				
				// Confirm returns only a non-empty selection; otherwise it asks the user to choose
				// someone and stays open.
				if(mUserList.size() > 0)
				{
					Intent intent = new Intent();
					intent.putExtra("filterid", mFilterId);
					intent.putStringArrayListExtra("userlist", mUserList);
					setResult(101, intent);
					
					finish();
				}
				else
				{
					toastMsg("请选择人员!");
				}
				
			}
				break;
		}
		
	}
	
	/**
	 * Only onTextChanged affects the screen: the clear icon is shown while the search box has text
	 * and hidden when it is empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {


		@Override
		public void afterTextChanged(Editable s) {
			/**
			 * 编辑框内容改变之后
			 */
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			/**
			 * 编辑框内容改变之前
			 */
			Log.d("TAG", "beforeTextChanged--------------->");
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			/**
			 * 编辑框内容改变时
			 */
			Log.d("TAG", "onTextChanged--------------->");
			String beforStr = searchEditText.getText().toString();
			int beforleng = beforStr.length();
			if(beforStr != null && beforleng >0){
				staffsearch_delete.setVisibility(View.VISIBLE);
			}
			else{
				staffsearch_delete.setVisibility(View.GONE);
			}
		}

	};
}
